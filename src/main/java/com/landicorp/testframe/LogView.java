package com.landicorp.testframe;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The test frame's log: a scrolling text of lines, the last of which can be rewritten in place.
 */
public class LogView extends TextView {

    public LogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(new ScrollingMovementMethod());
    }

    /** Adds msg as a new line, or puts it in place of the last line when sameLine is set. */
    public void addLine(String msg, boolean sameLine) {
        String text = getText().toString();
        int end = text.lastIndexOf('\n');
        if (sameLine && text.length() > 0) {
            setText(text.substring(0, end + 1) + msg);
        } else {
            setText(text.length() == 0 ? msg : text + "\n" + msg);
        }
    }
}
