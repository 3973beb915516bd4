package cn.dorderel.androidbase.fragments.base;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;

/**
 * Fragment界面容器，父类是QMUIFragmentActivity
 */
public abstract class BaseFragmentActivity extends QMUIFragmentActivity
{

}
