/*
 * Hosts the two-step phone change: a verify panel and a new-phone panel swapped into fl_content.
 * verifyOldPhoneSucc hands the ID number and old phone to the second panel, and
 * startChangeNewPhone shows it; Back from the second panel returns to the first. The activity
 * holds the EventBus subscriptions, routing ChangePhoneEvent replies by tag to the matching panel
 * and MessageEvent replies to the new-phone panel.
 */
package com.qh.hy.hgj.ui.setting;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.event.ChangePhoneEvent;
import com.qh.hy.hgj.event.MessageEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.lib.widget.LoadingView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改绑定手机号：先验证原手机号和身份证号，再输入新手机号和短信验证码。网络结果由本界面转给两个面板。
 */
public class ActivityChangePhoneNum extends BaseActivity implements FragmentVerifyOldPhone.VerifyOldPhoneSuccListener {

    /**
     * 原手机号验证通过后，把身份证号和原手机号交给新手机号面板
     */
    interface GetIndentityStrListener {
        void setIdentityToNewPhone(String idNum, String oldPhone);
    }

    /**
     * Tags compared with ChangePhoneEvent.getTag to choose which panel receives the reply.
     */
    private static final String URL_VERIFY_IDENTITY = "/mtp/cloud/verifyIdentity.do";
    private static final String URL_CHANGE_PHONE = "/mtp/cloud/changePhoneNumber.do";

    private FragmentVerifyOldPhone verifyOldPhoneFragment;
    private FragmentChangeNewPhone changeNewPhoneFragment;
    /**
     * Created with the activity and passed to the new-phone panel when that panel is built.
     */
    private Handler mHandler = new Handler();

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.change_phone_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    protected void init() {
        super.init();
        // Both panels share one empty Bundle and are created up front, so the new-phone panel
        // already exists when verifyOldPhoneSucc calls into it.
        Bundle bundle = new Bundle();
        verifyOldPhoneFragment = FragmentVerifyOldPhone.getInstance(bundle);
        changeNewPhoneFragment = FragmentChangeNewPhone.getInstance(bundle, mHandler);
        setFragment(verifyOldPhoneFragment);
    }

    private void setFragment(Fragment fragment) {
        // The replace is not added to the back stack, which is why onBackPressed switches panels
        // by hand.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    public void verifyOldPhoneSucc(String idNum, String oldPhone) {
        changeNewPhoneFragment.setIdentityToNewPhone(idNum, oldPhone);
    }

    @Override
    public void startChangeNewPhone() {
        setFragment(changeNewPhoneFragment);
    }

    @Override
    public void onBackPressed() {
        if (changeNewPhoneFragment.isVisible()) {
            setFragment(verifyOldPhoneFragment);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangePhoneEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(this, event);
        // A null result ends handling here; the loading view was dismissed first, so it never
        // stays up.
        if (result == null) {
            return;
        }
        if (URL_VERIFY_IDENTITY.equals(event.getTag())) {
            verifyOldPhoneFragment.onVerityIndentityBack(result);
        } else if (URL_CHANGE_PHONE.equals(event.getTag())) {
            changeNewPhoneFragment.onChangeNewPhoneBack(result);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // An error status dismisses the loading view and shows the error; every other status goes
        // to the new-phone panel.
        if (event.getStatus() == BaseEvent.EVENT_STATUS.EVENT_ERROR) {
            LoadingView.dismiss();
            NetUtils.showError(this, event);
            return;
        }
        changeNewPhoneFragment.onMessageBack(event);
    }
}
