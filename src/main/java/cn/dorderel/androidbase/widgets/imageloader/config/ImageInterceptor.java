package cn.dorderel.androidbase.widgets.imageloader.config;

/**
 * 图片url地址 偶有情况截取主要到
 * 导入加载框架 取决于加载的原始图片的地址单位的不同(非标准)
 *
 */
public interface ImageInterceptor {
    /**
     * 处理url
     *
     * @param oldUrl
     * @return 处理后的链接地址
     */
    public String InterceptorUrl(String oldUrl);
}
