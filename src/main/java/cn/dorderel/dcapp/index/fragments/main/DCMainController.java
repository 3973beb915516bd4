/*
 * Abstract base for pages that use the main layout. The constructor inflates fragment_main_layout
 * into this view, binds the top bar and sets its title from the subclass's getTitle.
 */
package cn.dorderel.dcapp.index.fragments.main;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public abstract class DCMainController extends DCBaseController {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    public DCMainController(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.fragment_main_layout, this);
        ButterKnife.bind(this);
        // getTitle runs while this constructor is still executing, before any subclass field
        // initializers run, so a subclass must not rely on its own fields there.
        initTopBar();
    }

    private void initTopBar() {
        mTopBar.setTitle(getTitle());
    }

    /**
     * 获取顶部标题
     */
    @Override
    protected abstract String getTitle();


    /**
     * These empty overrides keep the child views from saving or restoring their state through this
     * view.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {

    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {

    }
}
