/*
 * A LinearLayout holding one numeric password EditText that accepts at most six characters. It
 * calls a registered listener each time the text reaches exactly six characters. Callers register
 * with setInputCompleteListener and then read the digits with getStrPassword.
 */
package com.calrolia.ashuangsuyun.asactivity;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 六位支付密码输入框
 */
public class ItemPasswordLayout extends LinearLayout {

	public interface InputCompleteListener {
		void inputComplete();
	}

	private static final int MAX_LENGTH = 6;

	private EditText editText;
	private InputCompleteListener inputCompleteListener;

	public ItemPasswordLayout(Context context) {
		this(context, null);
	}

	public ItemPasswordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		// The number class brings up a numeric keyboard, and the password variation masks the
		// digits as they are typed.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter rejects input beyond six characters, so the check in afterTextChanged
		// can reach six but never more.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入满六位时回调
				if (s.length() == MAX_LENGTH && inputCompleteListener != null) {
					// Fires on every edit that leaves six characters, so deleting and retyping the
					// last digit calls the listener again. A listener set after the sixth digit is
					// typed misses that completion.
					inputCompleteListener.inputComplete();
				}
			}
		});
		addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
		this.inputCompleteListener = inputCompleteListener;
	}

	public String getStrPassword() {
		// Returns whatever has been typed so far, which may be fewer than six digits or empty.
		return editText.getText().toString();
	}
}
