/*
 * Shows a tapped comment thumbnail full size. The image JSON is taken from the view's tag,
 * shareLayout is cleared and made visible, and imgsrc is loaded into a new wrap-content ImageView
 * centered in it. An OverlayDismissListener is then set, so tapping the overlay hides it again.
 */
package com.zalrilio.ieltsbox;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

class ThumbnailClickListener
    implements android.view.View.OnClickListener
{
    final ListenLectureActivity activity;

    ThumbnailClickListener(ListenLectureActivity listenlectureactivity)
    {
        activity = listenlectureactivity;
    }

    @Override
    public void onClick(View view)
    {
        JSONObject jsonobject = (JSONObject)view.getTag();
        try
        {
            activity.shareLayout.removeAllViews();
            activity.shareLayout.setVisibility(View.VISIBLE);
            String s = jsonobject.getString("imgsrc");
            ImageView imageview = new ImageView(activity);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            activity.loadImage(s, imageview);
            activity.shareLayout.setGravity(Gravity.CENTER);
            activity.shareLayout.addView(imageview, layoutparams);
            // A new dismiss listener is set on each tap and replaces the one from the tap before.
            activity.shareLayout.setOnClickListener(new OverlayDismissListener(this));
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
