/*
 * Hosts the bottom-tab main screen. A static list of default menus drives both the tab bar and a
 * set of page controllers; the controllers are views kept in mPages and handed to the ViewPager by
 * mPagerAdapter. Tabs and pages are matched by position. Tab selection, onResume and onStop reach
 * only the selected controller, while onDestroy reaches every one. Logout and add-student requests
 * go to positions 0 and 1, which initPagers fills with the home and mine pages.
 */
package cn.dorderel.dcapp.index.fragments.main;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;
import cn.dorderel.dcapp.index.fragments.common.DCBaseFragment;
import cn.dorderel.dcapp.index.fragments.home.DCHomeController;
import cn.dorderel.dcapp.index.fragments.mine.DCMineController;
import cn.dorderel.dcapp.index.fragments.web.DCWebController;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DCMainFragment extends DCBaseFragment {

    private static final String TAG = DCMainFragment.class.getSimpleName();
    @BindView(R.id.pager)
    ViewPager mViewPager;

    /**
     * 默认子项
     */
    private static List<DCMenuVo> menuVoList = DCMainFragment.getDefaultMenus();

    /**
     * 主页管理的页面，包含 首页、我的
     */
    private HashMap<Integer, DCBaseController> mPages = new HashMap<Integer, DCBaseController>();
    /**
     * 默认底部选项卡
     */
    public static List<DCMenuVo> getDefaultMenus() {
        // Returns a new list on each call: a home entry at index 0 with a URL, and a mine entry at
        // index 1 with an empty URL, both marked as root. Their image sources are empty because
        // initTabs takes the icons from resources.
        List<DCMenuVo> menuVos = new ArrayList<DCMenuVo>();
        DCMenuVo home = new DCMenuVo();
        home.setMenuID("1");
        home.setMenuIndex(0);
        home.setMenuName("首页");
        home.setMenuType("HOME");
        home.setMenuUrl("http://school.example");
        home.setMenuNormalImgSrc("");
        home.setMenuSelectedImgSrc("");
        home.setRoot(true);
        menuVos.add(home);

        DCMenuVo mine = new DCMenuVo();
        mine.setMenuID("2");
        mine.setMenuIndex(1);
        mine.setMenuName("我的");
        mine.setMenuType("MINE");
        mine.setMenuUrl("");
        mine.setMenuNormalImgSrc("");
        mine.setMenuSelectedImgSrc("");
        mine.setRoot(true);
        menuVos.add(mine);

        return menuVos;
    }

    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;

    @Override
    protected View onCreateView() {
        FrameLayout layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main, null);
        ButterKnife.bind(this, layout);
        // initTabs must run before initPagers, because setupWithViewPager links the tabs already
        // added here to the pager.
        initTabs();
        initPagers();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This works like resuming mPages.get(selected) when the selected index lies in 0..size-1.
        // With two pages and tab 1 selected, the loop passes i=0 and then resumes page 1; an index
        // outside that range resumes nothing.
        for (int i = 0; i < mPages.size(); i++) {
            if (i == mTabSegment.getSelectedIndex()) {
                DCBaseController controller = mPages.get(i);
                controller.onResume();
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (int i = 0; i < mPages.size(); i++) {
            if (i == mTabSegment.getSelectedIndex()) {
                DCBaseController controller = mPages.get(i);
                controller.onStop();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Every controller is destroyed, not only the selected one, before the fragment's own
        // teardown.
        Set<Integer> keys = mPages.keySet();
        for (Integer key : keys) {
            DCBaseController controller = mPages.get(key);
            controller.onDestroy();
        }
        super.onDestroy();
    }

    private void initTabs() {
        mTabSegment.setDefaultNormalColor(getResources().getColor(R.color.darkGray));
        mTabSegment.setDefaultSelectedColor(getResources().getColor(R.color.orange));
        for (int i = 0; i < menuVoList.size(); i++) {
            DCMenuVo menuVo = menuVoList.get(i);
            QMUITabSegment.Tab tab;
            // Icons are chosen by position, not by menu type: 0 gets the cube pair, 1 the user
            // pair, and any later entry the component pair.
            if (i == 0) {
                tab = new QMUITabSegment.Tab(ContextCompat.getDrawable(getContext(), R.mipmap.icon_cube), ContextCompat.getDrawable(getContext(), R.mipmap.icon_cube1), menuVo.getMenuName(), false, true);
            } else if (i == 1) {
                tab = new QMUITabSegment.Tab(ContextCompat.getDrawable(getContext(), R.mipmap.icon_user), ContextCompat.getDrawable(getContext(), R.mipmap.icon_user1), menuVo.getMenuName(), false, true);
            } else {
                tab = new QMUITabSegment.Tab(ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_component), ContextCompat.getDrawable(getContext(), R.mipmap.icon_tabbar_component_selected), menuVo.getMenuName(), false, true);
            }

            mTabSegment.addTab(tab);
        }

        mTabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Selecting a tab resumes only its page, and unselecting a tab stops only its
                // page. Switching from tab 0 to tab 1 therefore stops page 0 and resumes page 1.
                for (int i = 0; i < mPages.size(); i++) {
                    if (i == index) {
                        DCBaseController controller = mPages.get(i);
                        controller.onResume();
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(int index) {
                for (int i = 0; i < mPages.size(); i++) {
                    if (i == index) {
                        DCBaseController controller = mPages.get(i);
                        controller.onStop();
                        break;
                    }
                }
            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    private void initPagers() {
        // 初始化页面
        for (int i = 0; i < menuVoList.size(); i++) {
            DCMenuVo menuVo = menuVoList.get(i);
            DCBaseController pagerController;
            // The controller type is also chosen by position: 0 is the home page, 1 the mine page,
            // and any later menu becomes a web page built from its entry.
            if (i == 0) {
                pagerController = new DCHomeController(getActivity(), menuVo);
            } else if (i == 1) {
                pagerController = new DCMineController(getActivity(), menuVo);
            } else {
                pagerController = new DCWebController(getActivity(), menuVo);
            }
            pagerController.setParentTabSegment(mTabSegment);
            mPages.put(menuVo.getMenuIndex(), pagerController);
        }

        // 绑定数据
        mViewPager.setAdapter(mPagerAdapter);
        // Passing false keeps the adapter from supplying tab titles, so the tabs built in initTabs
        // stay as they are.
        mTabSegment.setupWithViewPager(mViewPager, false);
    }

    private android.support.v4.view.PagerAdapter mPagerAdapter = new android.support.v4.view.PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the controller view itself, so the page key and the view are
            // the same object.
            return view == object;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same controller view is reused each time. destroyItem only detaches it from the
            // container while mPages keeps it, so a page keeps its state after it scrolls out.
            View view = mPages.get(position);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, params);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        // Page count as of the last notifyDataSetChanged; it starts at 0 and changes nowhere else.
        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // While mChildCount is 0, every page reports POSITION_NONE, so the pager drops the
            // page and adds it again. After a notify with two pages, mChildCount is 2 and the base
            // class answer, POSITION_UNCHANGED, is used.
            if (mChildCount == 0) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    };

    /**
     * 退出登录
     */
    public void logoutSuccess() {
        // These casts assume initPagers put the home page at 0 and the mine page at 1.
        DCHomeController homeController = (DCHomeController) mPages.get(0);
        DCMineController mineController = (DCMineController) mPages.get(1);
        homeController.logoutSuccess();
        mineController.logoutSuccess();
    }

    public void toAddStudent() {
        // Nothing happens unless checkLogin returns true. Cancel only closes the dialog, and only
        // the confirm action switches pages.
        if(checkLogin()) {
            new QMUIDialog.MessageDialogBuilder(getContext()).setTitle(getResources().getString(R.string.str_tips)).setMessage(getResources().getString(R.string.str_tip_add_student))
                    .addAction(getResources().getString(R.string.str_cancel), new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }).addAction(0, getResources().getString(R.string.str_confirm), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    // Switches the visible tab to the mine page before asking it to start adding a
                    // student.
                    mTabSegment.selectTab(1);
                    DCMineController controller = (DCMineController) mPages.get(1);
                    controller.toAddStudent();
                }
            }).create(R.style.QMUI_Dialog).show();
        }

    }

    public void toAddStudentDirectly() {
        if(checkLogin()) {
            // Takes the same path as the confirm action in toAddStudent, without the dialog.
            mTabSegment.selectTab(1);
            DCMineController controller = (DCMineController) mPages.get(1);
            controller.toAddStudent();
        }
    }

    public boolean onBackPressed() {
        // The back press goes to the page of the selected tab, and that page's return value is
        // passed straight back.
        DCBaseController controller = mPages.get(mTabSegment.getSelectedIndex());
        return controller.onBackPressed();
    }

}
