/*
 * Hosts the first registration step. A frame shows either SendMessageFragment or
 * ResetLoginNameFragment, and a next button asks the current fragment to validate its input and
 * then check the login name with the server. Server replies arrive as event bus events, and
 * isPhoneAsLogiName routes each one to a fragment, which then posts a result code to mHandler. The
 * handler re-enables the button; on success it stores snNumber and manufacturer in preferences and
 * opens the merchant-info screen. fragmentType records the current fragment and decides both where
 * the button's call goes and how an occupied name is handled.
 */
package com.qh.hy.hgj.ui.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.MessageEvent;
import com.qh.hy.hgj.event.VerifyLoginNameEvent;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ManufacturerUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 类说明：输入手机号和密码注册
 */
public class InputNameAndPasswordActivity extends BaseActivity {
    /**
     * These are Message.what codes handled by mHandler; GOT_DEVICE_INFO carries a String in obj.
     */
    public static final int VERIFY_LOGIN_NAME_F = 0;
    public static final int VERIFY_LOGIN_NAME_SUCC = 1;
    public static final int VERIFY_LOGIN_NAME_EXISTED = 2;
    public static final int VERIFY_LOGIN_NAME_OTHER_ERR = 3;
    public static final int GOT_DEVICE_INFO = 4;

    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * These strings serve both as fragment tags and as the values of fragmentType; the button does
     * nothing when fragmentType holds anything else.
     */
    private static final String SEND_MESSAGE = "sendMesssage";
    private static final String RESET_LOGINNAME = "resetLoginame";
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.btn_regist_next)
    Button btn_regist_next;
    private SendMessageFragment messageFragment;
    private ResetLoginNameFragment loginNameFragment;
    private FragmentManager fm;
    private String fragmentType;
    private Bundle bundle;
    private String snNumber;
    private String manufacturer;
    /**
     * Overriding dispatchMessage means every message is handled here directly, on the thread whose
     * looper this Handler was built on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The button is re-enabled for every message, including VERIFY_LOGIN_NAME_F, which
            // matches no case; this undoes the disable in onClickRegistBtnNext once any result
            // returns.
            btn_regist_next.setEnabled(true);
            switch (msg.what) {
                case VERIFY_LOGIN_NAME_SUCC:
                    // 验证手机号可用后，跳转到填写商户信息页面
                    spUtils.put("snNumber", snNumber);
                    // snNumber is whatever GOT_DEVICE_INFO last delivered and is still null if
                    // none arrived; finish takes this step out of the task so back does not return
                    // to it.
                    spUtils.put("manufacturer", manufacturer);
                    startActivity(new Intent(InputNameAndPasswordActivity.this, InputMerchantInfoActivity.class));
                    finish();
                    break;
                case VERIFY_LOGIN_NAME_EXISTED: // 商户号被占用，重置商户号
                    // An occupied name while the SMS fragment is showing swaps in the reset
                    // fragment so the user can choose another login name; on the reset fragment
                    // only the button is re-enabled.
                    if (SEND_MESSAGE.equals(fragmentType)) {
                        setFragment(loginNameFragment, R.id.fl_content, RESET_LOGINNAME);
                        // This is set again here because setFragment leaves fragmentType unchanged
                        // when the fragment is already added.
                        fragmentType = RESET_LOGINNAME;
                    } else if (RESET_LOGINNAME.equals(fragmentType)) {

                    }
                    break;
                case VERIFY_LOGIN_NAME_OTHER_ERR:

                    break;
                case GOT_DEVICE_INFO:
                    // The serial is cached for the success path and passed on to the SMS fragment
                    // once that fragment exists.
                    snNumber = (String) msg.obj;
                    if (null != messageFragment) {
                        messageFragment.setSnNumber(snNumber);
                    }
                    break;
            }
        }

    };

    @Override
    protected boolean hasCustomHeader() {
        // The title is shown through tv_tilte, and the action bar's own title is hidden.
        mToolbar = findViewById(R.id.toolbar);
        tv_tilte = findViewById(R.id.tv_tilte);
        iv_rightButton = findViewById(R.id.iv_rightButton);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_tilte.setText(headerConfig.title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a quick second tap so that showOrFinish does not run twice.
                if (DoubleClickedUtils.isDoubleClicked()) {
                    return;
                }
                showOrFinish();
            }
        });
        return true;
    }

    /**
     * 返回上一步或关闭页面
     */
    private void showOrFinish() {
        // Back from the reset fragment returns to the SMS fragment instead of closing; from the
        // SMS fragment it finishes the activity.
        if (loginNameFragment.isVisible()) {
            showFragment(0);
        } else {
            finish();
        }
    }

    /**
     * 显示fragment
     */
    private void showFragment(int i) {
        switch (i) {
            case 0:
                setFragment(messageFragment, R.id.fl_content, SEND_MESSAGE);
                break;
            case 1:
                setFragment(loginNameFragment, R.id.fl_content, RESET_LOGINNAME);
                break;
            default:
                break;
        }

    }

    @OnClick(R.id.btn_regist_next)
    public void onClickRegistBtnNext() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
        // The button stays disabled until mHandler receives a result; the else branches re-enable
        // it at once because no request is sent when the input is incomplete.
        btn_regist_next.setEnabled(false);
        if (SEND_MESSAGE.equals(fragmentType)) {
            if (messageFragment.isInfoCompleted()) {
                // The check is asynchronous; its reply comes back through
                // onEventMainThread(VerifyLoginNameEvent).
                messageFragment.isLoginNameExsited();
            } else {
                btn_regist_next.setEnabled(true);
            }
        } else if (RESET_LOGINNAME.equals(fragmentType)) {
            if (loginNameFragment.isInfoCompleted()) {
                loginNameFragment.isLoginNameExsited();
            } else {
                btn_regist_next.setEnabled(true);
            }
        }
    }

    /**
     * 回调的接口
     */
    interface VerifyLoginNameListener {
        void isLoginNameExsited();

        boolean isInfoCompleted();
    }

    @Override
    protected void init() {
        super.init();
        fm = getSupportFragmentManager();
        // Both fragments share one Bundle and the same mHandler, so results from either one reach
        // dispatchMessage.
        bundle = new Bundle();
        messageFragment = SendMessageFragment.getInstance(bundle, mHandler);
        loginNameFragment = ResetLoginNameFragment.getInstance(bundle, mHandler);
        fragmentType = SEND_MESSAGE;
        spUtils = SPHZGUtil.getHZGSputils();
        manufacturer = ManufacturerUtils.getManufacturer();
        setFragment(messageFragment, R.id.fl_content, SEND_MESSAGE);
    }

    /**
     * 显示页面
     */
    private void setFragment(Fragment fragment, int id, String type) {
        // Nothing happens if the fragment is already added or the container is absent. Otherwise
        // add is used when the container is empty and replace when it is not. For example, init
        // adds messageFragment, and an occupied name later replaces it with loginNameFragment.
        if (fragment != null && !fragment.isAdded() && findViewById(id) != null) {
            fm = getSupportFragmentManager();
            if (fm.findFragmentById(id) == null) {
                fm.beginTransaction().add(id, fragment, type).commit();
            } else {
                fm.beginTransaction().replace(id, fragment, type).commit();
            }
            fragmentType = type;
        }
    }

    private void showFragment(String v) {
        if (SEND_MESSAGE.equals(v)) {
            setFragment(messageFragment, R.id.fl_content, SEND_MESSAGE);
        } else if (RESET_LOGINNAME.equals(v)) {
            setFragment(loginNameFragment, R.id.fl_content, RESET_LOGINNAME);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent msg) {
        // Every MessageEvent goes to the SMS fragment, whichever fragment is showing.
        messageFragment.onMessageEvent(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VerifyLoginNameEvent msg) {
        // The reply is routed by the flag its sender set; ResetLoginNameFragment sets it to false,
        // so its replies come back to it.
        if (msg.isPhoneAsLogiName()) {
            messageFragment.onVerifyLoginName(msg);
        } else {
            loginNameFragment.onVerifyLoginName(msg);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig hc = new HeaderConfig();
        hc.title = getString(R.string.regist_title);
        hc.back = true;
        hc.eventBus = true;
        hc.statusBar = true;
        hc.lightStatusBar = false;
        hc.statusBarColor = getResources().getColor(R.color.blue);
        return hc;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_regist_name_password;
    }
}
