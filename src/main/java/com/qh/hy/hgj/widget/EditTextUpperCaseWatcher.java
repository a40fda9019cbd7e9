package com.qh.hy.hgj.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Turns the letters typed into an EditText into capitals (ID card, licence numbers), keeping the
 * cursor where it was.
 */
public class EditTextUpperCaseWatcher implements TextWatcher {
    private final EditText mEditText;

    public EditTextUpperCaseWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String upper = text.toUpperCase(Locale.US);
        if (!text.equals(upper)) {
            int selection = mEditText.getSelectionStart();
            mEditText.setText(upper);
            mEditText.setSelection(selection);
        }
    }
}
