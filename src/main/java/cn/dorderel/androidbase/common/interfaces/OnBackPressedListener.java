/*
 * Single no-argument callback, onKeyBackPressed, for handling back-key presses.
 */
package cn.dorderel.androidbase.common.interfaces;

/**
 * Fragment点击返回事件
 */
public interface OnBackPressedListener {
    void onKeyBackPressed();
}
