/*
 * Steps an AddAndSubView's shared amount by one when its plus or minus button is clicked, picking
 * the direction from the button's tag. A step that leaves the amount out of range is undone and a
 * toast is shown. Otherwise the new amount is written to the edit text and passed to
 * valueChangedListener, if one is set.
 */
package com.zalrilio.ielts.tools;

import android.view.View;
import android.widget.Toast;

class AddAndSubClickListener implements View.OnClickListener {
	
	final AddAndSubView addAndSubView;
	
	AddAndSubClickListener(AddAndSubView addAndSubView)
	{
		this.addAndSubView = addAndSubView;
	}

	@Override
	public void onClick(View view) {
		
		String valueText=addAndSubView.editText.getText().toString();
		
		// Empty text resets both amount and text to 0 without notifying the listener.
		if(valueText==null||valueText.equals(""))
		{
			addAndSubView.amount = 0;
			addAndSubView.editText.setText("0");
			return;
		}
		
		if(view.getTag().equals("+"))
		{
			addAndSubView.amount++;

			// The step is undone if the result is negative, including Integer.MAX_VALUE + 1
			// wrapping around.
			if (addAndSubView.amount < 0) 
			{
				addAndSubView.amount--;
				Toast.makeText(addAndSubView.context, "请输入一个大于0的数字", 0).show();
			} else {
				addAndSubView.editText.setText(String.valueOf(addAndSubView.amount));

				if(addAndSubView.valueChangedListener!=null)
					addAndSubView.valueChangedListener.onValueChanged(addAndSubView, addAndSubView.amount);
			}

		}else if(view.getTag().equals("-"))
		{

			addAndSubView.amount--;

			// Minus stops at 5: from 5 the step gives 4, which is then undone.
			if (addAndSubView.amount < 5) 
			{
				addAndSubView.amount++;	
				Toast.makeText(addAndSubView.context, "至少设置5个Y币", 0).show();
			} else {
				addAndSubView.editText.setText(String.valueOf(addAndSubView.amount));

				if(addAndSubView.valueChangedListener!=null)
					addAndSubView.valueChangedListener.onValueChanged(addAndSubView, addAndSubView.amount);
			}

		}
		
	}

}
