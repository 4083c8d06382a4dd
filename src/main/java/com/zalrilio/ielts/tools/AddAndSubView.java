/*
 * Builds a horizontal row of a minus button, a number field and a plus button, all created in
 * code, and keeps the current count in amount, which getNum reads. The field starts out showing
 * the constructor's amount as text.
 */
package com.zalrilio.ielts.tools;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A number between a "-" and a "+" button, made in code. The buttons are told apart by their
 * tags (AddAndSubClickListener); typing goes through AmountTextWatcher.
 */
public class AddAndSubView extends LinearLayout {

	Context context;
	EditText editText;
	int amount;
	OnValueChangedListener valueChangedListener;

	public AddAndSubView(Context context, int amount) {
		super(context);
		this.context = context;
		this.amount = amount;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// One listener instance serves both buttons and is handed this view.
		AddAndSubClickListener clickListener = new AddAndSubClickListener(this);
		Button subButton = new Button(context);
		subButton.setText("-");
		subButton.setTag("-");
		subButton.setOnClickListener(clickListener);

		editText = new EditText(context);
		// Numeric input brings up a digits keyboard for the field.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setGravity(Gravity.CENTER);
		editText.setText(String.valueOf(amount));
		editText.addTextChangedListener(new AmountTextWatcher(this));

		Button addButton = new Button(context);
		addButton.setText("+");
		addButton.setTag("+");
		addButton.setOnClickListener(clickListener);

		// The order of the addView calls sets the left-to-right order: minus, field, plus.
		addView(subButton);
		addView(editText);
		addView(addButton);
	}

	/**
	 * Returns the stored amount, not a fresh parse of the field's text.
	 */
	public int getNum() {
		return amount;
	}
}
