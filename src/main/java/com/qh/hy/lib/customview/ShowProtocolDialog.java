/*
 * Shows a full-screen dialog whose WebView loads the given address and offers two ways to close
 * it. The cancel image closes it with no callback. Tapping the footer reports agreement as true to
 * AgreeProtocolListener and then closes it.
 */
package com.qh.hy.lib.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qh.hy.lib.R;

public class ShowProtocolDialog extends Dialog implements View.OnClickListener {
    private LinearLayout ll_agreeProtocol;
    private ImageView iv_cancel;
    private LinearLayout ll_foot;

    private WebView wv_protocol;

    /**
     * Public, and also replaceable later through setAgreeProtocolListener; it may be null, in
     * which case agreeing just closes the dialog.
     */
    public AgreeProtocolListener agreeProtocolListener;

    private Context mCtx;
    private String loadingUrl;


    public ShowProtocolDialog(Context context, String url, AgreeProtocolListener agreeProtocolListener) {
        super(context, R.style.New_Dialog_Fullscreen);
        this.loadingUrl = url;
        this.agreeProtocolListener = agreeProtocolListener;
        this.mCtx = context;
        init();
    }

    private void init() {
        @SuppressLint("InflateParams") View view = View.inflate(mCtx, R.layout.new_alert_protocol_content, null);
        setContentView(view);
        wv_protocol = (WebView) view.findViewById(R.id.wv_protocol);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ll_foot = (LinearLayout) view.findViewById(R.id.ll_foot);

        // A null or empty address leaves the WebView blank rather than loading anything.
        if (!TextUtils.isEmpty(loadingUrl)) {
            wv_protocol.loadUrl(loadingUrl);
        }
        iv_cancel.setOnClickListener(this);
        ll_foot.setOnClickListener(this);

        // The back key and outside taps no longer close the dialog, so only the two controls can
        // end it.
        setCancelable(false);
    }

    public void setAgreeProtocolListener(AgreeProtocolListener agreeProtocolListener) {
        this.agreeProtocolListener = agreeProtocolListener;
    }

    public interface AgreeProtocolListener {
        /**
         * The code here only ever calls it with true; declining is signalled by no call at all.
         */
        void protocolAgreedStatusChange(boolean agreeProtocol);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancel) {
            ShowProtocolDialog.this.dismiss();
        } else if (v.getId() == R.id.ll_foot) {
            if (agreeProtocolListener != null) {
                agreeProtocolListener.protocolAgreedStatusChange(true);
            }
            ShowProtocolDialog.this.dismiss();
        }

    }
}
