/*
 * Sends a message carrying the given what and obj to a handler, using a message from the handler's
 * pool.
 */
package com.qh.hy.hgj.tools;

import android.os.Handler;
import android.os.Message;

/**
 * Handler 工具
 */
public class HandlerUtil {

    public static void sendMsgBack(Handler handler, int what, Object obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
}
