/*
 * Runs login by phone number and SMS code. The user enters a phone number, requests a code, then
 * submits the number and the code. The JSON reply's result code decides whether session data is
 * stored and the main screen opened. The screen toggles between a logo state (with buttons to
 * start logging in or to browse without logging in) and an input state, and back presses step from
 * input to logo before asking to exit. After a code is sent, a Timer counts down seconds using the
 * shared timer fields and count, which clearTimer resets. Two dialogs edit the web and backend
 * server addresses and save them to local config.
 */
package cn.dorderel.dcapp.index.activities.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorderel.androidbase.managers.broadcast.ABBroadCastManager;
import cn.dorderel.androidbase.utilities.ABCommonUtility;
import cn.dorderel.androidbase.utilities.ABLocalConfig;
import cn.dorderel.androidbase.utilities.json.JsonTool;
import cn.dorderel.androidbase.utilities.request.ABRequestUtility;
import cn.dorderel.dcapp.index.R;
import cn.dorderel.dcapp.index.activities.common.DCBaseActivity;
import cn.dorderel.dcapp.index.activities.login.bean.LoginRequest;
import cn.dorderel.dcapp.index.activities.login.bean.LoginResponse;
import cn.dorderel.dcapp.index.activities.main.DCMainActivity;
import cn.dorderel.dcapp.index.common.DCSessionManager;
import cn.dorderel.dcapp.index.constants.DCAPIConstants;
import cn.dorderel.dcapp.index.constants.DCGlobalConstants;
import cn.dorderel.dcapp.index.constants.DCWebConstants;

import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Timer;
import java.util.TimerTask;

public class DCLoginActivity extends DCBaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.tv_welcome)
    TextView tv_welcome;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.btn_getCode)
    Button btn_getCode;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_sendto)
    TextView tv_sendto;
    @BindView(R.id.ll_inputs)
    QMUILinearLayout ll_inputs;
    @BindView(R.id.btn_toLogin)
    Button btn_toLogin;
    @BindView(R.id.btn_browseReport)
    Button btn_browseReport;
    @BindView(R.id.ll_debug)
    LinearLayout ll_debug;
    @BindView(R.id.ll_logoLayout)
    LinearLayout ll_logoLayout;
    @BindView(R.id.rl_logoLayout)
    RelativeLayout rl_logoLayout;
    @BindView(R.id.iv_logo_bg)
    ImageView iv_logo_bg;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.rl_topBar)
    RelativeLayout rl_topBar;

    /**
     * timer and timerTask are created together in startCodeTimer and cleared together in
     * clearTimer, so both are either null or set.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private int COUNT_DOWN_SECONDS = 60;
    /**
     * count holds the seconds still to show on btn_getCode and is reset to COUNT_DOWN_SECONDS each
     * time a countdown starts.
     */
    private int count = COUNT_DOWN_SECONDS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 绑定ButterKnife
        ButterKnife.bind(this);
        // The bind above must follow setContentView, since it looks up views in that content. A
        // stored login skips this screen: DCMainActivity opens, this activity finishes, and
        // initView never runs.
        if (isLogin()) {
            toActivity(DCMainActivity.class);
            finish();
        } else {
            initView();
            // ll_debug is hidden on every normal start, right after initView.
            ll_debug.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops queued ticks from updating the views of a destroyed activity.
        clearTimer();
    }

    // 初始化界面View
    private void initView() {
        // The remembered phone number is the one stored by a successful login; it prefills the
        // field.
        String phone = DCSessionManager.getRememberUsername(this);
        et_phone.setText(phone);

        // fitSize is given 320 by 218 and returns the width at index 0 and the height at index 1.
        // The same size goes on the background image and on its container rl_logoLayout, so the
        // two match. The casts require iv_logo_bg to sit in a RelativeLayout and rl_logoLayout in
        // a LinearLayout.
        int[] iv_logo_bg_size = ABCommonUtility.fitSize(this, 320, 218);
        RelativeLayout.LayoutParams iv_logo_bg_params = (RelativeLayout.LayoutParams) iv_logo_bg.getLayoutParams();
        LinearLayout.LayoutParams rl_logoLayout_params = (LinearLayout.LayoutParams) rl_logoLayout.getLayoutParams();
        iv_logo_bg_params.width = iv_logo_bg_size[0];
        iv_logo_bg_params.height = iv_logo_bg_size[1];
        rl_logoLayout_params.width = iv_logo_bg_size[0];
        rl_logoLayout_params.height = iv_logo_bg_size[1];
        iv_logo_bg.setLayoutParams(iv_logo_bg_params);
        rl_logoLayout.setLayoutParams(rl_logoLayout_params);

        // The logo gets its own size from 180 by 180, applied the same way.
        int[] iv_logo_size = ABCommonUtility.fitSize(this, 180, 180);
        RelativeLayout.LayoutParams iv_logo_params = (RelativeLayout.LayoutParams) iv_logo.getLayoutParams();
        iv_logo_params.width = iv_logo_size[0];
        iv_logo_params.height = iv_logo_size[1];
        iv_logo.setLayoutParams(iv_logo_params);
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Both inputs are trimmed, so whitespace-only input counts as empty. Checks run in order
        // (empty phone, bad phone format, empty code); only the first failure is shown, and no
        // request is sent.
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (ABCommonUtility.stringIsEmpty(phone)) {
            showAlert(getResources().getString(R.string.str_input_phone));
        } else if (!ABCommonUtility.matchPhone(phone)) {
            showAlert(getResources().getString(R.string.str_input_error_phone));
        } else if (ABCommonUtility.stringIsEmpty(code)) {
            showAlert(getResources().getString(R.string.str_input_code));
        } else {
            // The loading indicator opens before the request and is hidden first thing in both
            // callbacks.
            showLoading(getResources().getString(R.string.str_logining), false);

            LoginRequest requestParams = new LoginRequest();
            requestParams.setPhone(phone);
            requestParams.setCode(code);
            ABRequestUtility.doPostBody(DCAPIConstants.LOGIN, JsonTool.toJson(requestParams), new ABRequestUtility.ReqeuestCallback() {
                @Override
                public void onSuccess(String response) {
                    hideLoading();
                    // A reply that parses to null and a non-success code both end in an alert. The
                    // server's message is preferred, with the generic login error as fallback.
                    LoginResponse result = JsonTool.fromJson(response, LoginResponse.class);
                    if (result != null) {
                        if (result.getCode() == DCGlobalConstants.ResultCode.SUCCESS) {
                            // Stores the user id and token from the reply's data plus the phone
                            // number, and marks this phone as logged in. The countdown is stopped
                            // before leaving. The broadcast is sent after the main screen starts,
                            // then finish removes this screen from the back stack.
                            DCSessionManager.setCurrentUserId(DCLoginActivity.this, result.getData().getUserId());
                            DCSessionManager.setCurrentToken(DCLoginActivity.this, result.getData().getToken());
                            DCSessionManager.setCurrentUsername(DCLoginActivity.this, phone);
                            DCSessionManager.setRememberUsername(DCLoginActivity.this, phone);
                            DCSessionManager.setIsLogin(DCLoginActivity.this, phone, true);
                            clearTimer();
                            toActivity(DCMainActivity.class);
                            ABBroadCastManager.getInstance(DCLoginActivity.this).sendBroadcast("NOTIFICATION_LOGIN_SUCCESS");
                            finish();
                        } else {
                            showAlert(!ABCommonUtility.stringIsEmpty(result.getMessage()) ? result.getMessage() : getResources().getString(R.string.str_login_error));
                        }
                    } else {
                        showAlert(getResources().getString(R.string.str_login_error));
                    }
                }

                @Override
                public void onFail() {
                    hideLoading();
                    // A failed request only shows the generic error; both inputs keep their text,
                    // so the user can retry.
                    showAlert(getResources().getString(R.string.str_login_error));
                }
            });
        }
    }

    @OnClick(R.id.btn_getCode)
    public void getCode() {
        // Runs the same two phone checks as login, but no code is needed; the request body carries
        // only the phone number.
        String phone = et_phone.getText().toString().trim();
        if (ABCommonUtility.stringIsEmpty(phone)) {
            showAlert(getResources().getString(R.string.str_input_phone));
        } else if (!ABCommonUtility.matchPhone(phone)) {
            showAlert(getResources().getString(R.string.str_input_error_phone));
        } else {
            showLoading(getResources().getString(R.string.str_getting), false);

            LoginRequest requestParams = new LoginRequest();
            requestParams.setPhone(phone);
            ABRequestUtility.doPostBody(DCAPIConstants.GET_CODE, JsonTool.toJson(requestParams), new ABRequestUtility.ReqeuestCallback() {
                @Override
                public void onSuccess(String response) {
                    hideLoading();
                    // The reply is read as a LoginResponse, and only its code and message are used
                    // here.
                    LoginResponse result = JsonTool.fromJson(response, LoginResponse.class);
                    if (result != null) {
                        if (result.getCode() == DCGlobalConstants.ResultCode.SUCCESS) {
                            showSuccess(getResources().getString(R.string.str_already_send));
                            // The countdown starts only after the server confirms sending, so a
                            // failed request leaves btn_getCode enabled.
                            startCodeTimer(true);
                        } else {
                            showAlert(!ABCommonUtility.stringIsEmpty(result.getMessage()) ? result.getMessage() : getResources().getString(R.string.str_getCode_error));
                        }
                    } else {
                        showAlert(getResources().getString(R.string.str_getCode_error));
                    }
                }

                @Override
                public void onFail() {
                    hideLoading();
                    showAlert(getResources().getString(R.string.str_getCode_error));
                }
            });
        }
    }

    @OnClick(R.id.btn_toLogin)
    public void toLogin() {
        // Switches to the input state. The two buttons become INVISIBLE and keep their layout
        // space, while the logo becomes GONE and frees its space. onBackPressed sets these exact
        // views back, so any change here must be mirrored there.
        rl_topBar.setVisibility(View.VISIBLE);
        tv_welcome.setVisibility(View.VISIBLE);
        ll_inputs.setVisibility(View.VISIBLE);
        btn_login.setVisibility(View.VISIBLE);
        tv_sendto.setVisibility(View.VISIBLE);
        ll_logoLayout.setVisibility(View.GONE);
        btn_toLogin.setVisibility(View.INVISIBLE);
        btn_browseReport.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.btn_browseReport)
    public void browseReport() {
        // Opens the main screen with no session stored; the timer is cleared first because this
        // activity finishes.
        clearTimer();
        toActivity(DCMainActivity.class);
        finish();
    }

    @OnClick(R.id.btn_configWeb)
    public void configWebIP() {
        // The current address is read from local config key WEB_SERVER_URL, with
        // DCWebConstants.getServer() as the default when nothing is saved, and prefills the
        // dialog. The confirm listener uses the captured builder to read the typed text.
        String url = (String) ABLocalConfig.readConfig(this, "WEB_SERVER_URL", DCWebConstants.getServer(), ABLocalConfig.TYPE_STRING);
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("配置Web服务地址：");
        builder.setDefaultText(url);
        builder.setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        String text = builder.getEditText().getText().toString().trim();
                        // Empty or blank input keeps the old address. The trimmed value is saved and
                        // also applied to DCWebConstants at once.
                        if (text != null && text.length() > 0) {
                            ABLocalConfig.saveConfig(DCLoginActivity.this, "WEB_SERVER_URL", text.trim(), ABLocalConfig.TYPE_STRING);
                            DCWebConstants.setServer(text.trim());
                        }
                        dialog.dismiss();
                    }
                });
        builder.create(R.style.QMUI_Dialog).show();
    }

    @OnClick(R.id.btn_configCore)
    public void configCoreIP() {
        // Same flow as configWebIP, but with key CORE_SERVER_URL and DCAPIConstants; confirmed
        // non-empty input is saved and applied at once.
        String url = (String) ABLocalConfig.readConfig(this, "CORE_SERVER_URL", DCAPIConstants.getServer(), ABLocalConfig.TYPE_STRING);
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("配置后台服务地址：");
        builder.setDefaultText(url);
        builder.setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        String text = builder.getEditText().getText().toString().trim();
                        if (text != null && text.length() > 0) {
                            ABLocalConfig.saveConfig(DCLoginActivity.this, "CORE_SERVER_URL", text.trim(), ABLocalConfig.TYPE_STRING);
                            DCAPIConstants.setServer(text.trim());
                        }
                        dialog.dismiss();
                    }
                });
        builder.create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void onBackPressed() {
        // ll_inputs being visible marks the input state, so back returns to the logo state instead
        // of leaving.
        if (ll_inputs.getVisibility() == View.VISIBLE) {
            rl_topBar.setVisibility(View.GONE);
            tv_welcome.setVisibility(View.INVISIBLE);
            ll_inputs.setVisibility(View.INVISIBLE);
            btn_login.setVisibility(View.INVISIBLE);
            tv_sendto.setVisibility(View.INVISIBLE);
            ll_logoLayout.setVisibility(View.VISIBLE);
            btn_toLogin.setVisibility(View.VISIBLE);
            btn_browseReport.setVisibility(View.VISIBLE);
        } else {
            // In the logo state, back asks for confirmation; only the confirm action, styled as
            // negative, finishes the activity.
            final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder
                    .setTitle(getResources().getString(R.string.str_tips))
                    .setMessage(getResources().getString(R.string.str_confirm_exit))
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
                            finish();
                        }
                    })
                    .create(R.style.QMUI_Dialog)
                    .show();
        }
    }

    // 开启计时器 重复获取验证码
    private void startCodeTimer(boolean startOrStop) {
        // true starts a new countdown; false ends it and restores btn_getCode and tv_sendto.
        if (startOrStop) {
            btn_getCode.setEnabled(false);
            // Any running timer is cancelled first, so two tasks never decrement count at once.
            clearTimer();

            count = COUNT_DOWN_SECONDS;
            timer = new Timer();
            tv_sendto.setText(getResources().getString(R.string.str_msg_sendto) + et_phone.getText().toString().trim());
            // The button shows 60S at once; the first tick comes after 1000 ms and then every 1000
            // ms.
            btn_getCode.setText(count + "S");
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own background thread, so count and the
                    // views change on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Starting from 60, the sixtieth tick brings count to 0 and shows 0S,
                            // then the stop branch re-enables the button about 60 seconds after
                            // the start.
                            count--;
                            btn_getCode.setText(count + "S");
                            if (count <= 0) {
                                startCodeTimer(false);
                            }
                        }
                    });
                }
            };
            timer.schedule(timerTask, 1000, 1000);
        } else {
            // Stopping also empties the sent-to line that the start branch filled.
            clearTimer();
            btn_getCode.setEnabled(true);
            btn_getCode.setText(R.string.str_get_code);
            tv_sendto.setText("");
        }
    }

    private void clearTimer() {
        // Does nothing when no countdown runs, so onDestroy, login and browseReport may call it at
        // any time. A cancelled java.util.Timer cannot be scheduled again, so both fields are
        // nulled and the next start creates new ones.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timer.cancel(); //退出计时器
            timerTask = null;
            timer = null;
        }
    }

    @OnClick(R.id.ll_navBackLayout)
    void clickBack() {
        onBackPressed();
    }

}
