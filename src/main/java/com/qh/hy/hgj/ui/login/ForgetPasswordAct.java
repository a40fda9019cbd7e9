/*
 * Runs a three-step password reset in one container: an SMS step, a list of the merchant records
 * found for the phone number, and a new-password form. setFragment puts the current step into
 * fl_content and records its tag in fragmentType. The Next button and the fragments' onGoToNext
 * and onGoToPre callbacks read that tag to pick the next step. Network replies arrive as EventBus
 * events on the main thread and go to the fragment that made the request. The last merchant list
 * is kept here so that going back from the form can show it again.
 */
package com.qh.hy.hgj.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.GetMerInfoByMpEvent;
import com.qh.hy.hgj.event.MessageEvent;
import com.qh.hy.hgj.event.ResetPasswordEvent;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.ui.login.bean.ForgetPwdMerInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordAct extends BaseActivity implements ForgetPwdFragmentListener {

    /**
     * Step tags serve as fragment manager tags, as fragmentType values and as the names fragments
     * pass to onGoToNext, and they are compared ignoring case.
     */
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_SHOW_MERINFOS = "showInfos";
    public static final String TAG_RESSET_PWD = "ressetPwd";
    @BindView(R.id.btn_forget_next)
    Button btn_forget_next;

    /**
     * Holds the tag of the step setFragment last showed, and stays null until init shows the SMS
     * step.
     */
    private String fragmentType;
    // Fragments
    private ForgetPwdSendSMSFragment messageFragment;
    private ForgetPwdMerInfosFragment merInfosFragment;
    private ForgetPwdRessetPwdFragment resetPwdFragment;

    private FragmentManager fm;

    private ForgetPwdMerInfo currMerObj;
    /**
     * Kept from onGoToNext so that onGoToPre can refill the merchant list after the fragment
     * holding it was destroyed.
     */
    private List<ForgetPwdMerInfo> currMerInfos;

    private Bundle mBundle;

    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = getString(R.string.forget_password_title);
        headerConfig.back = true;
        headerConfig.eventBus = true;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = true;
        return headerConfig;
    }

    /**
     * The action bar's own title is blanked and tv_tilte shows the title instead. The navigation
     * arrow calls onBackPressed, so it steps back the same way the Back key does.
     */
    @Override
    protected boolean hasCustomHeader() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_tilte = (TextView) findViewById(R.id.tv_tilte);
        iv_rightButton = (ImageView) findViewById(R.id.iv_rightButton);

        setSupportActionBar(mToolbar);//动作栏标题要手动设置
        mToolbar.setTitle("");//标题头是用另一个控件来显示的，用到actionBar上会覆盖的
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        tv_tilte.setText(headerConfig.title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    /**
     * Each fragment is created once here, and all three share mHandler and mBundle. Later step
     * switches reuse these same instances.
     */
    @Override
    protected void init() {
        super.init();
        mBundle = new Bundle();
        messageFragment = ForgetPwdSendSMSFragment.getInstance(mHandler, mBundle);
        merInfosFragment = ForgetPwdMerInfosFragment.getInstance(mHandler, mBundle);
        resetPwdFragment = ForgetPwdRessetPwdFragment.getInstance(mHandler, mBundle);
        btn_forget_next.setText("下一步");
        setFragment(R.id.fl_content, messageFragment, TAG_MESSAGE);

    }


    /**
     * Does nothing, and leaves fragmentType unchanged, when the id is 0, the view is missing, the
     * fragment is null or the tag is empty. Otherwise it adds the fragment to an empty container
     * or replaces the one already there.
     */
    private void setFragment(int resViewId, Fragment fragment, String fragType) {
        if (resViewId != 0
                && findViewById(resViewId) != null
                && fragment != null
                && !TextUtils.isEmpty(fragType)) {

            fm = getSupportFragmentManager();

            if (fm.findFragmentById(resViewId) == null) {
                fm.beginTransaction().add(resViewId, fragment, fragType).commit();
            } else {
                fm.beginTransaction().replace(resViewId, fragment, fragType).commit();

            }
            fragmentType = fragType;
        }
    }


    /**
     * On the SMS step Next looks up merchants by phone number, and on the reset step it submits
     * the new password. On the list step it does nothing, because the button is hidden there and
     * tapping a list item advances instead.
     */
    @OnClick(R.id.btn_forget_next)
    public void onNextClick(View view) {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }

        if (TAG_MESSAGE.equalsIgnoreCase(fragmentType)) {
            if (messageFragment != null) {
                messageFragment.getMerInfoByMp();
            }
        } else if (TAG_SHOW_MERINFOS.equalsIgnoreCase(fragmentType)) {

        } else if (TAG_RESSET_PWD.equalsIgnoreCase(fragmentType)) {
            if (resetPwdFragment != null) {
                resetPwdFragment.startRessetPwd();
            }
        }
    }


    /**
     * Events are delivered on the main thread, so the fragment handlers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent msg) {
        messageFragment.onMessageEvent(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetMerInfoByMpEvent msg) {
        messageFragment.onGetMerInfoByMp(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetPasswordEvent msg) {
        resetPwdFragment.onResetPwdBack(msg);
    }


    /**
     * Empty or unknown tags change nothing. data must be a List of ForgetPwdMerInfo for the list
     * step, or a single ForgetPwdMerInfo for the reset step. If the cast fails, the error is only
     * printed and the step still switches, keeping the fragment's earlier data.
     */
    @Override
    public void onGoToNext(String nextFragType, Object data) {
        if (TextUtils.isEmpty(nextFragType)) return;

        if (TAG_MESSAGE.equalsIgnoreCase(nextFragType)) {
            btn_forget_next.setVisibility(View.VISIBLE);
            btn_forget_next.setText("下一步");
            setFragment(R.id.fl_content, messageFragment, TAG_MESSAGE);
        } else if (TAG_SHOW_MERINFOS.equalsIgnoreCase(nextFragType)) {
            if (data != null) {
                try {
                    currMerInfos = (List<ForgetPwdMerInfo>) data;
                    merInfosFragment.setMerinfos(currMerInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            btn_forget_next.setVisibility(View.GONE);

            setFragment(R.id.fl_content, merInfosFragment, TAG_SHOW_MERINFOS);
        } else if (TAG_RESSET_PWD.equalsIgnoreCase(nextFragType)) {
            if (data != null) {
                try {
                    currMerObj = (ForgetPwdMerInfo) data;
                    resetPwdFragment.setMerObject(currMerObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On the reset step, Next is relabelled "确定" (confirm), and the other steps put back
            // "下一步" (next).
            btn_forget_next.setVisibility(View.VISIBLE);
            btn_forget_next.setText("确定");

            setFragment(R.id.fl_content, resetPwdFragment, TAG_RESSET_PWD);
        }
    }

    /**
     * The arguments are ignored, and the current step alone decides the result. From the reset
     * form it returns to the stored merchant list, or to the SMS step if there is none. From the
     * list it returns to the SMS step, and from the SMS step it opens LoginActivity in a cleared
     * task.
     */
    @Override
    public void onGoToPre(String prevFragType, Object data) {

        if (TAG_RESSET_PWD.equalsIgnoreCase(fragmentType)) {
            if (currMerInfos == null || fragmentType.isEmpty()) {

                btn_forget_next.setVisibility(View.VISIBLE);
                btn_forget_next.setText("下一步");
                setFragment(R.id.fl_content, messageFragment, TAG_MESSAGE);
            } else {

                merInfosFragment.setMerinfos(currMerInfos);
                btn_forget_next.setVisibility(View.GONE);
                setFragment(R.id.fl_content, merInfosFragment, TAG_SHOW_MERINFOS);
            }
        } else if (TAG_SHOW_MERINFOS.equalsIgnoreCase(fragmentType)) {
            btn_forget_next.setVisibility(View.VISIBLE);
            btn_forget_next.setText("下一步");
            setFragment(R.id.fl_content, messageFragment, TAG_MESSAGE);
        } else if (TAG_MESSAGE.equalsIgnoreCase(fragmentType)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    /**
     * With this override the Back key closes the activity only from the SMS step.
     */
    @Override
    public void onBackPressed() {

        onGoToPre("", "");

        return;
    }

}
