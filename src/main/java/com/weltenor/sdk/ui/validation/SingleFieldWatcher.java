/*
 * Ties a button to one input field: the button is enabled only while the field holds non-blank
 * text, and its background and text colour are switched with it. The extra TextView is set enabled
 * with its active colour at construction and again on every text change, whatever the field
 * contains.
 */
package com.weltenor.sdk.ui.validation;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;

/**
 * 仅监听一个输入框，涉及两个按钮
 */
public class SingleFieldWatcher implements TextWatcher {

    private Button button;
    private EditText editText;      // 输入的内容
    private Context context;
    private TextView textView;

    public SingleFieldWatcher(Context context,
                              Button button,
                              TextView textView,
                              EditText editText) {
        this.button = button;
        this.context = context;
        this.textView = textView;
        this.editText = editText;
        // The watcher registers first and then applies the initial state, so a field that starts
        // blank, or holds only spaces, begins with the button disabled.
        editText.addTextChangedListener(this);
        updateButton(TextUtils.isEmpty(editText.getText().toString().trim()));
        updateTextView(false);
    }

    private void updateButton(boolean isNull) {
        if (isNull) {
            button.setEnabled(false);
            button.setBackgroundResource(ResourceUtil.getResourceId("weltenor_btn_unclickable_bg", "drawable", context));
            button.setTextColor(Color.parseColor("#ffAEB0BF"));
        } else {
            button.setEnabled(true);
            button.setBackgroundResource(ResourceUtil.getResourceId("weltenor_btn_clickable_bg", "drawable", context));
            button.setTextColor(Color.parseColor("#ffffffff"));
        }
    }

    private void updateTextView(boolean isNull) {
        if (isNull) {
            textView.setEnabled(false);
            textView.setTextColor(Color.parseColor("#AEB0BF"));
        } else {
            textView.setEnabled(true);
            textView.setTextColor(Color.parseColor("#00A3EC"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s. Example: typing " " leaves the trimmed text empty,
        // so the button stays disabled while textView stays enabled.
        updateButton(TextUtils.isEmpty(editText.getText().toString().trim()));
        updateTextView(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
