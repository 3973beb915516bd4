/*
 * Fixes the start-up order of an activity: init, then the layout from getLayoutId, then
 * getIntentData, initView and initEvent, with every step except the layout left as an empty hook
 * for subclasses.
 */
package cn.dorderel.androidbase.activities.base;

import android.os.Bundle;

public abstract class ABBaseAbstractActivity extends ABBaseRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
        // Goes through ABBaseRootActivity's setContentView, which registers the activity and binds
        // ButterKnife, so views are bound before initView runs but not yet during init.
        super.setContentView(getLayoutId());
        //获取传参
        this.getIntentData();
        this.initView();
        this.initEvent();
    }

    /**
     * 获取传参
     */
    protected void getIntentData() {

    }

    /**
     * 抽象的布局文件
     *
     * @return 布局资源id
     */
    protected abstract int getLayoutId();

    /**
     * activity初始化方法
     */
    protected void init() {

    }

    /**
     * activity初始化布局
     */
    protected void initView() {

    }

    /**
     * activity初始化事件
     */
    protected void initEvent() {

    }


}
