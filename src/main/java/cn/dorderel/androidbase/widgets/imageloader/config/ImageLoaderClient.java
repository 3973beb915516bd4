package cn.dorderel.androidbase.widgets.imageloader.config;

import android.widget.ImageView;

/**
 * ImageLoader 组件的配置接口
 *
 */
public interface ImageLoaderClient {
    /**
     * 对图片加载进行配置
     *
     * @param imageView
     * @param imageUrl
     * @param width
     * @param height
     */
    void loadImage(ImageView imageView, String imageUrl, int width, int height);

    /**
     * 对图片加载进行配置
     *
     * @param imageView
     * @param imageUrl
     * @param width
     * @param height
     * @param radius    圆角参数
     */
    void loadImage(ImageView imageView, String imageUrl, int width, int height,
                   float radius);
}
