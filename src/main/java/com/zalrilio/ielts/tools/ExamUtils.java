/*
 * Formats a duration as minutes and seconds, and sets a TextView's background from one of four
 * fixed title strings.
 */
package com.zalrilio.ielts.tools;

import android.widget.TextView;

import com.zalrilio.ieltsbox.R;

public class ExamUtils {
	
	public static String formatDuration(long inputTime){
		
		String res = "";
		StringBuffer sb = new StringBuffer();
		
		if (inputTime < 0) {
			res = String.valueOf(inputTime);
		} else {

			// Treats the input as seconds without zero padding, so 125 gives "2'5''" and 45 gives
			// "0'45''"; a negative value is returned as its plain number.
			if (inputTime >= 60) {

				long minutes = inputTime / 60;
				long seconds = inputTime % 60;

				sb.append((int) minutes).append("'").append((int) seconds).append("''");
			} else {
				sb.append("0'").append(inputTime).append("''");
			}
			res = sb.toString();

		}
		return res;
	}

	public static void setTitleBackground(TextView textView,String title) {
		// Any other title leaves the background unchanged, and a null title throws
		// NullPointerException.
		if (title.equals("奋斗达人")) {
			textView.setBackgroundResource(R.drawable.fendoudaren);
		} else if (title.equals("备考达人")) {
			textView.setBackgroundResource(R.drawable.beikaodaren);
		} else if(title.equals("点评达人")){
			textView.setBackgroundResource(R.drawable.dianpingdaren);
		} else if (title.equals("在线达人")) {
			textView.setBackgroundResource(R.drawable.zaixiandaren);
		}

	}

}
