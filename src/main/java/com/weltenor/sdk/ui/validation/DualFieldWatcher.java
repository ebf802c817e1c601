/*
 * Drives a submit button and a second text control from two input fields. The button is enabled
 * only when both fields hold non-blank text, while codeText is enabled as soon as the first field
 * alone is non-blank. The same watcher is attached to both fields, so an edit in either field
 * re-reads both and updates both controls.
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
 * 仅监听两个输入框，涉及两个按钮
 */
public class DualFieldWatcher implements TextWatcher {

    private Button button;
    private EditText firstEditText;      // 输入的内容
    private EditText secondEditText;      // 输入的内容
    private Context context;
    /**
     * The TextView passed in as textView. Only its enabled state and text colour change, never its
     * background.
     */
    private TextView codeText;

    public DualFieldWatcher(Context context,
                            Button button,
                            TextView textView,
                            EditText first,
                            EditText second) {
        this.button = button;
        this.context = context;
        this.codeText = textView;
        this.firstEditText = first;
        this.secondEditText = second;

        first.addTextChangedListener(this);
        second.addTextChangedListener(this);

        // The initial states come from the fields' current text, so prefilled fields start with
        // the controls enabled.
        updateButton(TextUtils.isEmpty(first.getText().toString().trim()) || TextUtils.isEmpty(second.getText().toString().trim()));
        updateTextView(TextUtils.isEmpty(first.getText().toString().trim()));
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
            codeText.setEnabled(false);
            codeText.setTextColor(Color.parseColor("#AEB0BF"));
        } else {
            codeText.setEnabled(true);
            codeText.setTextColor(Color.parseColor("#00A3EC"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are re-read rather than using s, since the callback does not say which field
        // changed. Example: first "abc" and second "  " leave the button disabled and codeText
        // enabled.
        boolean isFirstNull = TextUtils.isEmpty(firstEditText.getText().toString().trim());
        boolean isSecondNull = TextUtils.isEmpty(secondEditText.getText().toString().trim());

        updateButton(isFirstNull || isSecondNull);
        updateTextView(isFirstNull);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
