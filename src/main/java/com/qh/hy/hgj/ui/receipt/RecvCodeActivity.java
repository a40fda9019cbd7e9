/*
 * Requests a payment code URL for the logged-in user and shows it as a QR code that fills most of
 * the screen width. init starts the request, which shows the loading dialog and posts the reply as
 * a RecvCodeEvent. Because getHeaderConfig turns on the event bus, onEventMainThread receives that
 * reply on the main thread, dismisses the dialog, parses it and hands CODEURL to setTwoDCode. A
 * long press on the content area saves a screenshot to the gallery, and opening the screen raises
 * music volume to at least half of its maximum.
 */
package com.qh.hy.hgj.ui.receipt;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.zxing.WriterException;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.RecvCodeEvent;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.ImageUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.login.bean.LoginBean;
import com.qh.hy.hgj.widget.LoadingDialog;
import com.qh.hy.hgj.widget.zxing.encoding.EncodingHandler;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.ScreenUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.utils.TipDialogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RecvCodeActivity extends BaseActivity {
    @BindView(R.id.iv_recv_code)
    ImageView mRecvCodeIv;
    @BindView(R.id.rl_content)
    RelativeLayout mContentRl;
    /**
     * Created in init before requestRecvCode shows it, and dismissed only when the reply event
     * arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_recv_code;
    }

    @Override
    protected void init() {
        loadingDialog = new LoadingDialog(this);
        requestRecvCode();
        //长按二维码保存图片
        mContentRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Bitmap bitmap = ScreenUtils.snapShotWithoutStatusBar(RecvCodeActivity.this);
                ImageUtil.saveImageToGallery(RecvCodeActivity.this, bitmap, "recvcode");
                TipDialogUtils.showCustomTip(RecvCodeActivity.this, "保存成功");
                // Returning false leaves the long press unconsumed, so other handlers still see
                // it.
                return false;
            }
        });
        //当前音量低于最大音量的一半时，调到最大音量的一半
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        int MAXVOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d("Volume", "MAXVOLUME = " + MAXVOLUME + "  currentVolume = " + currentVolume);
        // Integer division rounds down: with a maximum of 15, half is 7, so a current volume of 5
        // is raised to 7 while 9 is left alone.
        int halfVolume = MAXVOLUME / 2;
        if (currentVolume < halfVolume)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, halfVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * 请求收款码
     */
    private void requestRecvCode() {
        // Reads the customer and operator ids of the stored user to say whose code is requested.
        LoginBean loginBean = UserHelper.getUser();
        RequestParam param = new RequestParam();
        param.put("CUSTID", loginBean.getCUSTID());
        param.put("OPERID", loginBean.getOPERID());
        param.put("REMARK", "APP");
        loadingDialog.show();
        NetUtils.requestDataNoDeal(param, "/mps/regist/registCode", new RecvCodeEvent());
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = true;
        config.statusBarColor = getResources().getColor(R.color.yellow2);
        return config;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecvCodeEvent event) {
        loadingDialog.dismiss();
        // The reply is cast to String, and an empty or null message is shown as a network error.
        String object = (String) event.getMsg();
        if (TextUtils.isEmpty(object)) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }

        // The first eight characters are dropped before the rest is parsed as JSON.
        String json2 = object.substring(8);
        Log.d("RecvCodeEvent", json2);

        try {
            JSONObject jsonObject = new JSONObject(json2);
            // Only a RESPCODE of "000" counts as success; any other code goes to the shared
            // error-message helper.
            if ("000".equals(jsonObject.optString("RESPCODE"))) {
                String codeUrl = jsonObject.optString("CODEURL");
                setTwoDCode(codeUrl);
            } else {
                StringUtil.getMtpErrMsg(this, jsonObject);
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and shown to the user as the network error tip.
            e.printStackTrace();
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
        }
    }


    /**
     * 根据工具生成二维码
     */
    private void setTwoDCode(String url) {
        if (TextUtils.isEmpty(url)) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }
        try {
            // The QR side is 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
            Bitmap bm2 = EncodingHandler.createQRCode(
                    url,
                    (int) (ScreenUtils.getScreenWidth(this) * 0.8));
            mRecvCodeIv.setImageBitmap(bm2);
        } catch (WriterException e) {
            // On an encoding failure the trace is printed and the image view keeps its previous
            // content.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean hasCustomHeader() {
        return true;
    }
}
