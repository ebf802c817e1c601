/*
 * Keeps a button enabled only while every watched EditText holds non-blank text, and switches its
 * background drawable and text colour with that state. The constructor registers itself on each
 * field and sets the initial state from the fields' current text. After that, a change in any one
 * field re-checks all of them.
 */
package com.weltenor.sdk.ui.validation;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.weltenor.sdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 联合监听多个edittext内容是否存在
 */
public class ButtonStateWatcher implements TextWatcher {

    private Button button;
    private Context context;
    /**
     * Filled only by the constructor, in the order given. A field is blank when its text trims to
     * empty, so "  " counts as blank.
     */
    private List<EditText> editTexts = new ArrayList<>();

    public ButtonStateWatcher(Context context, Button button, EditText... editTexts) {
        this.button = button;
        this.context = context;
        boolean hasNull = false;
        // With null or empty varargs, hasNull stays false and the button starts enabled; since no
        // field is watched, it is never updated again.
        if (editTexts != null && editTexts.length > 0) {
            for (EditText editText : editTexts) {
                this.editTexts.add(editText);
                editText.addTextChangedListener(this);

                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    hasNull = true;
                }
            }
        }
        // The initial call makes prefilled fields start with an enabled button instead of waiting
        // for the first edit.
        updateButton(hasNull);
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean hasNull = false;
        // Stops at the first blank field, because one is enough to disable the button.
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                hasNull = true;
                break;
            }
        }
        // Evaluated in onTextChanged, when each field already holds its new text, so
        // beforeTextChanged and afterTextChanged are left empty.
        updateButton(hasNull);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
