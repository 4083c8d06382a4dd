/*
 * Opens the comment box as a reply to the comment whose JSON is in the tapped view's tag. If
 * getMid returns "0", a login toast is shown and LoginActivity starts for a result with request
 * code 1. Otherwise commentMode is set, the play layout and recText2 are hidden, and the edit text
 * is focused. It is prefilled with a To:#userid#: prefix, for example To:#u42#: for userid u42,
 * with the cursor placed after it, and the soft keyboard is toggled.
 */
package com.zalrilio.ieltsbox;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyClickListener
    implements android.view.View.OnClickListener
{
    final ListenLectureActivity activity;

    ReplyClickListener(ListenLectureActivity listenlectureactivity)
    {
        activity = listenlectureactivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.getMid().equals("0"))
        {
            activity.showToast("\u8BF7\u767B\u5F55\u540E\u518D\u53D1\u8868\u56DE\u590D");
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1);
        } else
        {
            JSONObject jsonobject = (JSONObject)view.getTag();
            try
            {
                // If userinfo or userid is missing, the JSONException is logged and the form is
                // left untouched, because this read comes before any change.
                String s = jsonobject.getJSONObject("userinfo").getString("userid");
                activity.commentMode = true;
                activity.commentLayout.setVisibility(View.VISIBLE);
                activity.playLayout.setVisibility(View.GONE);
                activity.recText2.setVisibility(View.GONE);
                activity.commentEdit.setFocusable(true);
                activity.commentEdit.setFocusableInTouchMode(true);
                activity.commentEdit.requestFocus();
                activity.commentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                String s1 = (new StringBuilder("To:#")).append(s).append("#:").toString();
                activity.commentEdit.setText(s1);
                activity.commentEdit.setSelection(s1.length());
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }
}
