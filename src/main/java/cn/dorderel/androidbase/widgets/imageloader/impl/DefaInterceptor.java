/*
 * Supplies the default image URL interceptor, which returns the given URL unchanged.
 */
package cn.dorderel.androidbase.widgets.imageloader.impl;

import cn.dorderel.androidbase.widgets.imageloader.config.ImageInterceptor;

/**
 默认URL拦截器，原样返回地址
 */
public class DefaInterceptor implements ImageInterceptor {
    @Override
    public String InterceptorUrl(String oldUrl) {
        return oldUrl;
    }
}
