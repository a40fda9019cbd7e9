package com.landicorp.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.landicorp.log.Logger;

/**
 * Sends a text message through the SMS manager, and hands a picture message to the messaging app.
 */
public class SmsSender {

    private static final String TAG = "landi_tag_andcomlib_SmsSender";
    private final Context context;

    public SmsSender(Context context) {
        this.context = context;
    }

    public boolean sendSms(String to, String text) {
        try {
            context.getSystemService(SmsManager.class).sendTextMessage(to, null, text, null, null);
            return true;
        } catch (RuntimeException e) {
            Logger.error(TAG, "sendSms: " + e);
            return false;
        }
    }

    /** True once the messaging app has been asked to send the picture in fileUri with the subject. */
    public boolean sendMms(String to, String fileUri, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra("address", to);
        intent.putExtra("subject", subject);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri));
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Logger.error(TAG, "sendMms: " + e);
            return false;
        }
    }
}
