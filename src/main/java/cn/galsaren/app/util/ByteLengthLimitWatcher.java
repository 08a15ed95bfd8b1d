/*
 * Caps an EditText's content at a byte length measured in the GBK encoding, so a Chinese character
 * counts as two bytes against the limit. onTextChanged stores the GBK length of the whole field in
 * byteCount, and afterTextChanged reads it. When that length exceeds maxBytes, the text is cut
 * back to the longest prefix that still fits, and the optional hint is shown in a reused toast.
 */
package cn.galsaren.app.util;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

public class ByteLengthLimitWatcher implements TextWatcher {
    private final int        maxBytes;
    private Toast            toast;
    private Context          context;
    private String           hintMessage;
    private EditText         editText;
    /**
     * Written by onTextChanged and read by afterTextChanged, so its value only has meaning between
     * the two callbacks of one edit.
     */
    private int              byteCount;   // 当前字节数

    public ByteLengthLimitWatcher(Context context, EditText editText, int maxBytes, String hintMessage) {
        this.context = context;
        this.maxBytes = maxBytes;
        this.hintMessage = hintMessage;
        this.editText = editText;
    }

    /**
     * Keeps one Toast and reuses it, so repeated overflows replace the message instead of stacking
     * new toasts.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This interim sum only decides whether to move the cursor to the end. It is replaced a
        // few steps below by the real GBK length.
        byteCount = before + count;
        if (byteCount >= maxBytes) {
            editText.setSelection(editText.length());
        }
        try {
            // Measures the entire field, not just the changed span. For example, "ab中" gives 4.
            byteCount = editText.getText().toString().getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (byteCount > maxBytes) {
            CharSequence newStr = null;
            // Walks prefixes of growing length and stops at the first one whose next character
            // would exceed maxBytes. With maxBytes 4 and "ab中文", the prefix "ab中" is 4 bytes and
            // adding "文" makes 6, so the field is set to "ab中". setText re-enters this watcher,
            // but the shortened text is within the limit, so the nested pass changes nothing.
            for (int i = 0; i < s.length(); i++) {
                newStr = s.subSequence(0, i);
                try {
                    if (s.subSequence(0, i + 1).toString().getBytes("GBK").length > maxBytes) {
                        editText.setText(newStr.toString());
                        break;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            if (!TextUtils.isEmpty(hintMessage)) {
                showToast(hintMessage);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                editText.setText(newStr.toString());
            }
        }
    }

}
