/*
 * Builds the "mine" screen: it inflates its layout, binds its views, and renders a grouped list
 * with a student section, a section of fixed entries, and a logout section. Student rows come from
 * the list returned by DCApplication.getApplication().getStudentList(); onResume may fetch that
 * list from the server, and a successful response refills it and re-renders the whole list. Rows
 * that need a session call checkLogin first, then open DCWebBrowserActivity with a page URL that
 * carries userId and token as query parameters. Logout asks for confirmation, posts to the server,
 * and clears the local session on both success and failure, then broadcasts
 * NOTIFICATION_LOGOUT_SUCCESS. The version label and the new-version indicator are driven by
 * DCVersionChecker.
 */
package cn.dorderel.dcapp.index.fragments.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorderel.androidbase.managers.broadcast.ABBroadCastManager;
import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABPxUtility;
import cn.dorderel.androidbase.utilities.json.JsonTool;
import cn.dorderel.androidbase.utilities.request.ABRequestUtility;
import cn.dorderel.dcapp.index.DCApplication;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.web.DCWebBrowserActivity;
import cn.dorderel.dcapp.index.bean.VersionCheckBean;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.common.DCVersionChecker;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;
import cn.dorderel.dcapp.index.constants.DCGlobalConstants;
import cn.dorderel.dcapp.index.constants.DCWebConstants;
import cn.dorderel.dcapp.index.fragments.common.DCBaseController;
import cn.dorderel.dcapp.index.fragments.common.bean.BaseRequestParams;
import cn.dorderel.dcapp.index.fragments.mine.bean.StudentListResponse;
import cn.dorderel.dcapp.index.fragments.mine.bean.StudentVo;
import cn.dorderel.dcapp.index.views.group.DCCommonListItemView;
import cn.dorderel.dcapp.index.views.group.DCGroupListView;
import cn.dorderel.dcapp.index.vo.DCMenuVo;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

public class DCMineController extends DCBaseController {
    //listview
    @BindView(R.id.groupListView)
    DCGroupListView mGroupListView;
    /**
     * Clickable version row; clicks reach onClickVersion through the binding class.
     */
    @BindView(R.id.ll_new_version)
    LinearLayout ll_new_version;
    @BindView(R.id.tv_version)
    TextView tv_version;
    /**
     * Its visibility doubles as the "new version found" flag: checkVersion sets it, and
     * onClickVersion reads it to choose between downloading and checking again.
     */
    @BindView(R.id.tv_new_version)
    TextView tv_new_version;


    /**
     * The order matters here: inflating into this must come before ButterKnife.bind so the ids can
     * be found, and initView uses tv_version, so it must run after binding. The first render uses
     * whatever student list is already cached, and it can be empty.
     */
    public DCMineController(Context context, DCMenuVo menuVo) {
        super(context,menuVo);
        View root  = LayoutInflater.from(context).inflate(R.layout.fragment_mine_layout, this);
        ButterKnife.bind(this);
        initView(root);
        renderListView();
    }


    /**
     * Three cases. If the cached list is empty and the user is logged in, the list is fetched. If
     * it is empty and the user is not logged in, the list is rendered locally, which shows the "no
     * student" row and no logout section. If the list is not empty, it is fetched again whatever
     * the login state. A fetch re-renders only when it succeeds with data, so on failure the
     * screen keeps its previous rows.
     */
    @Override
    public void onResume() {
        //获取学生信息
        List<StudentVo> studentList = DCApplication.getApplication().getStudentList();
        if(studentList.size()==0){
            if(DCSessionManager.isLogin(getContext())){
                requestStudentList(false);
            }else{
                renderListView();
            }
        }else{
            requestStudentList(false);
        }
    }

    /*----------------------------------各view初始化----------------------------------*/
    private void renderListView(){
        // renderListView is called repeatedly (constructor, onResume, fetch success,
        // logoutSuccess), so the old sections must be removed or every call would append
        // duplicates.
        mGroupListView.removeAllViews();
        initStudentListView();
        initStaticcItems();
    }

    /**
     * Posts a JSON body with the session userId and token to GET_STUDENT_LIST.
     */
    private void requestStudentList(final boolean reload){


        BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.setUserId(DCSessionManager.getCurrentUserId(getContext()));
        requestParams.setToken(DCSessionManager.getCurrentToken(getContext()));

        ABRequestUtility.doPostBody(DCAPIConstants.GET_STUDENT_LIST, JsonTool.toJson(requestParams), new ABRequestUtility.ReqeuestCallback() {
            @Override
            public void onFail() {
                if(reload){

                }
            }

            @Override
            public void onSuccess(String response) {
                if(reload){

                }
                // If the parse returns null, the code is not SUCCESS, or data is null, nothing
                // changes and nothing is re-rendered. Otherwise the list from getStudentList is
                // cleared and refilled in place, and initStudentListView reads it back through the
                // same getter.
                StudentListResponse result = JsonTool.fromJson(response, StudentListResponse.class);
                if(result!=null && result.getCode() == DCGlobalConstants.ResultCode.SUCCESS){
                    if(result.getData()!=null){
                        //明细
                        List<StudentVo> studentList = DCApplication.getApplication().getStudentList();
                        studentList.clear();
                        studentList.addAll(result.getData());

                        renderListView();
                    }
                }
            }
        });
    }

    /**
     * Sets the label to the str_version text followed by the app's version name, then starts a
     * version check with tip set to true.
     */
    @Override
    protected void initView(View root) {
        super.initView(root);
        super.showTitle();
        String version = ABCommonUtility.getVersionName(getContext());
        tv_version.setText(getContext().getResources().getString(R.string.str_version)+version);
        checkVersion(true);
    }

    /**
     * Builds one section: a row per student, then a placeholder row if there are none, then the
     * "add student" row last, and attaches the section to mGroupListView. The rows keep this order
     * because each addItemView call appends.
     */
    private void initStudentListView(){

        // Student avatar backgrounds cycle through these four colors by index, for example student
        // 5 gets 5 % 4 = 1, which is blue.
        int[] resColor = new int[]{R.color.orange,R.color.blue,R.color.red,R.color.green};
        final List<StudentVo> studentList = DCApplication.getApplication().getStudentList();

        DCGroupListView.Section mSection = DCGroupListView.newSection(getContext());
        mSection.setTitle(getResources().getString(R.string.str_student_info));
        mSection.setLeftIconSize(ABPxUtility.dip2px(getContext(), 30), ViewGroup.LayoutParams.WRAP_CONTENT);

        //遍历学员
        for (int i = 0; i < studentList.size() ; i++) {
            final StudentVo vo = studentList.get(i);
            // The avatar is the first word of the student name drawn as text on a colored drawable
            // 50dp square; the section then sizes left icons to 30dp wide.
            Drawable icon = ABCommonUtility.textToDrawable(ABCommonUtility.getFirstWord(vo.getStudentName()),
                    90,
                    getResources().getColor(resColor[(i%4)]),
                    getResources().getColor(R.color.white), ABPxUtility.dip2px(getContext(),50),
                    ABPxUtility.dip2px(getContext(),50));
            // The item is created HORIZONTAL and then switched to VERTICAL, so the name and school
            // stack on top of each other.
            final DCCommonListItemView stuItem = mGroupListView.createItemView(icon, vo.getStudentName(), vo.getSchool(), DCCommonListItemView.HORIZONTAL, DCCommonListItemView.ACCESSORY_TYPE_CHEVRON);
            stuItem.setOrientation(DCCommonListItemView.VERTICAL);
            stuItem.setTitleColor(getContext().getResources().getColor(R.color.black));

            // Title and icon size are set again on every pass with the same values used before the
            // loop, so the result does not depend on the number of students.
            mSection.setTitle(getResources().getString(R.string.str_student_info))
                    .setLeftIconSize(ABPxUtility.dip2px(getContext(), 30), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addItemView(stuItem, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(checkLogin()){
                                String userId = DCSessionManager.getCurrentUserId(getContext());
                                String token = DCSessionManager.getCurrentToken(getContext());

                                String url = DCWebConstants.WEB_STUDENT_DETAIL;
                                // studentId tells the detail page which student to show; vo is
                                // final so each row's listener keeps its own student.
                                url += "?userId="+userId+"&token="+token+"&studentId="+vo.getStudentId();
                                Intent i = new Intent(getContext(),DCWebBrowserActivity.class);
                                i.putExtra("title",""+vo.getStudentName());
                                i.putExtra("url", url);
                                i.putExtra("root", false);
                                getContext().startActivity(i);
                            }
                        }
                    });

        }

        if(studentList.size()==0) {
            // The placeholder has no click listener and no accessory, so it is only a label.
            final DCCommonListItemView stuNoStudent = mGroupListView.createItemView(null, getResources().getString(R.string.str_no_add_student), null, DCCommonListItemView.HORIZONTAL, DCCommonListItemView.ACCESSORY_TYPE_NONE);
            stuNoStudent.setOrientation(DCCommonListItemView.HORIZONTAL);
            mSection.addItemView(stuNoStudent, null);
            stuNoStudent.setTitleColor(getContext().getResources().getColor(R.color.black));
        }

        //新增学员
        final DCCommonListItemView stuAdd = mGroupListView.createItemView(
                ContextCompat.getDrawable(getContext(),R.mipmap.icon_plus)
                ,getResources().getString(R.string.str_add_student), null,
                DCCommonListItemView.HORIZONTAL, DCCommonListItemView.ACCESSORY_TYPE_NONE);
        stuAdd.setTitleColor(getContext().getResources().getColor(R.color.orange));
        // addTo runs only after the add row is appended, so the section goes in with all of its
        // rows.
        mSection.addItemView(stuAdd, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    String userId = DCSessionManager.getCurrentUserId(getContext());
                    String token = DCSessionManager.getCurrentToken(getContext());

                    String url = DCWebConstants.WEB_ADD_STUDENT_URL;
                    url += "?userId="+userId+"&token="+token;
                    Intent i = new Intent(getContext(),DCWebBrowserActivity.class);
                    i.putExtra("title",getResources().getString(R.string.str_add_student));
                    i.putExtra("url", url);
                    i.putExtra("root", false);
                    getContext().startActivity(i);
                }
            }
        }).addTo(mGroupListView);

    }

    /**
     * Adds two sections after the student section: one with the order and supported-school rows,
     * which need login, and one with the logout row, added only while logged in. Every left icon
     * is 30dp wide.
     */
    private void initStaticcItems(){

        final DCCommonListItemView orderItem = mGroupListView.createItemView(
                ContextCompat.getDrawable(getContext(),R.mipmap.icon_order)
                ,getResources().getString(R.string.str_order), null,
                DCCommonListItemView.HORIZONTAL,
                DCCommonListItemView.ACCESSORY_TYPE_CHEVRON);
        orderItem.setTitleColor(getContext().getResources().getColor(R.color.black));

        final DCCommonListItemView schoolItem = mGroupListView.createItemView(
                ContextCompat.getDrawable(getContext(),R.mipmap.icon_school)
                ,getResources().getString(R.string.str_support_school), null,
                DCCommonListItemView.HORIZONTAL,
                DCCommonListItemView.ACCESSORY_TYPE_CHEVRON);
        schoolItem.setTitleColor(getContext().getResources().getColor(R.color.black));
        // The detail text shows str_report beside the supported-school title.
        schoolItem.setDetailText(getResources().getString(R.string.str_report));


        final DCCommonListItemView logoutItem = mGroupListView.createItemView(
                ContextCompat.getDrawable(getContext(),R.mipmap.icon_power_off)
                ,getResources().getString(R.string.str_logout), null,
                DCCommonListItemView.HORIZONTAL,
                DCCommonListItemView.ACCESSORY_TYPE_NONE);
        logoutItem.setTitleColor(getContext().getResources().getColor(R.color.black));

        int size = ABPxUtility.dip2px(getContext(), 30);

        DCGroupListView.Section section = DCGroupListView.newSection(getContext());
        section.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addItemView(orderItem, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(checkLogin()){
                            String userId = DCSessionManager.getCurrentUserId(getContext());
                            String token = DCSessionManager.getCurrentToken(getContext());
                            String url = DCWebConstants.WEB_ORDER_LIST;
                            url += "?userId="+userId+"&token="+token;
                            Intent i = new Intent(getContext(),DCWebBrowserActivity.class);
                            i.putExtra("title",getResources().getString(R.string.str_order));
                            i.putExtra("url", url);
                            i.putExtra("root", false);
                            getContext().startActivity(i);
                        }
                    }
                }).addItemView(schoolItem, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    String userId = DCSessionManager.getCurrentUserId(getContext());
                    String token = DCSessionManager.getCurrentToken(getContext());
                    String url = DCWebConstants.WEB_SUPPORT_SCHOOL_LIST;
                    url += "?userId="+userId+"&token="+token;
                    Intent i = new Intent(getContext(),DCWebBrowserActivity.class);
                    i.putExtra("title",getResources().getString(R.string.str_support_school));
                    i.putExtra("url", url);
                    i.putExtra("root", false);
                    getContext().startActivity(i);
                }
            }
        }).addTo(mGroupListView);

        // Because this check runs on every render, re-rendering after the session is cleared drops
        // the logout section.
        if(DCSessionManager.isLogin(getContext())){
            DCGroupListView.Section logoutSection = DCGroupListView.newSection(getContext());
            logoutSection.setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .addItemView(logoutItem, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                        }
                    }).addTo(mGroupListView);
        }

    }

    /*----------------------------------业务处理----------------------------------*/
    public void logout(){
        //注销确认
        final QMUIDialog logoutDialog = new QMUIDialog.MessageDialogBuilder(getContext())
                .setTitle(getResources().getString(R.string.str_tips))
                .setMessage(getResources().getString(R.string.str_confirm_logout))
                .addAction(getResources().getString(R.string.str_cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getResources().getString(R.string.str_confirm), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        doLogout();

                    }
                }).create(R.style.QMUI_Dialog);
        logoutDialog.show();
    }

    /**
     * Both callbacks run the same steps in the same order, so the local session is cleared and
     * listeners are notified whether or not the server call succeeds. hideLoading comes first so
     * the spinner never outlives the request.
     */
    private void doLogout(){

        showLoading(getResources().getString(R.string.str_logouting),false);
        BaseRequestParams requestParams = new BaseRequestParams();
        requestParams.setUserId(DCSessionManager.getCurrentUserId(getContext()));
        requestParams.setToken(DCSessionManager.getCurrentToken(getContext()));
        ABRequestUtility.doPostBody(DCAPIConstants.LOGOUT, JsonTool.toJson(requestParams), new ABRequestUtility.ReqeuestCallback() {

            @Override
            public void onFail() {
                hideLoading();
                DCSessionManager.logout(getContext());
                //发送通知，更新页面
                ABBroadCastManager.getInstance(getContext()).sendBroadcast("NOTIFICATION_LOGOUT_SUCCESS");
                checkLogin();
                finish();
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                DCSessionManager.logout(getContext());
                //发送通知，更新页面
                ABBroadCastManager.getInstance(getContext()).sendBroadcast("NOTIFICATION_LOGOUT_SUCCESS");
                checkLogin();
                finish();
            }
        });
    }

    /**
     * Same navigation as the "add student" row, exposed so callers outside the list can open the
     * add page.
     */
    public void toAddStudent(){

        if(checkLogin()){
            String userId = DCSessionManager.getCurrentUserId(getContext());
            String token = DCSessionManager.getCurrentToken(getContext());

            String url = DCWebConstants.WEB_ADD_STUDENT_URL;
            url += "?userId="+userId+"&token="+token;
            Intent i = new Intent(getContext(),DCWebBrowserActivity.class);
            i.putExtra("title",getResources().getString(R.string.str_add_student));
            i.putExtra("url", url);
            i.putExtra("root", false);
            getContext().startActivity(i);
        }

    }

    /**
     * A null result means no new version, so the indicator is hidden; any non-null result shows
     * it.
     */
    private void checkVersion(boolean tip){
        DCVersionChecker.getInstance().startCheckVersion(getContext(), tip, new DCVersionChecker.DCVersionCheckerCallback() {
            @Override
            public void didCheckNewVersion(VersionCheckBean result) {
                tv_new_version.setVisibility(result!=null?VISIBLE:GONE);
            }
        });
    }

    @OnClick(R.id.ll_new_version)
    void onClickVersion() {
        // When a new version was already found, tapping downloads it directly; otherwise the check
        // runs again with tip set to true.
        if(tv_new_version.getVisibility()==View.VISIBLE){
            //有新版本，直接下载
            DCVersionChecker.getInstance().download();
            return;
        }
        checkVersion(true);
    }

    /*---------------------------------------控制器事件处理---------------------------------------*/
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /*---------------------------------------通知事件---------------------------------------*/
    public void logoutSuccess() {
        renderListView();
    }
}
