/*
 * Keeps an AddAndSubView's amount in step with what is typed into its edit text. It notifies
 * valueChangedListener, if one is set, each time amount is updated.
 */
package com.zalrilio.ielts.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class AmountTextWatcher implements TextWatcher {
	
	final AddAndSubView addAndSubView;

	AmountTextWatcher(AddAndSubView addAndSubView) {
		this.addAndSubView = addAndSubView;
	}

	@Override
	public void afterTextChanged(Editable editable) {

		String valueText = editable.toString();

		// Cleared text sets amount to 0 and notifies, even though typed values under 5 are refused
		// below.
		if (valueText == null || valueText.equals("")) {
			addAndSubView.amount = 0;
			if (addAndSubView.valueChangedListener != null)
				addAndSubView.valueChangedListener.onValueChanged(addAndSubView, addAndSubView.amount);
			return;
		}

		// Non-numeric or too-large text is ignored, so amount keeps its previous value.
		int value;
		try {
			value = Integer.parseInt(valueText);
		} catch (NumberFormatException e) {
			return;
		}

		// A value below 5, such as "3" or "-3", only shows a toast; amount keeps its old value and
		// no listener is called.
		if (value < 5) {
			Toast.makeText(addAndSubView.context, "请输入一个至少为5的数字", 0).show();
			return;
		}
		addAndSubView.editText.setSelection(addAndSubView.editText.getText().toString().length());

		addAndSubView.amount = value;

		if (addAndSubView.valueChangedListener != null)
			addAndSubView.valueChangedListener.onValueChanged(addAndSubView, addAndSubView.amount);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
