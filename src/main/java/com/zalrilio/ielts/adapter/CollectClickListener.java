/*
 * Toggles an item's favourite state when its collect area is tapped. It either sends the user to
 * the login screen, or calls the adapter's addFavorite or deleteFavorite and redraws the star and
 * count at once. The item's flag (getGender) and count (getCity) stay as they were loaded, so the
 * per-id "clickstate" preference decides which way the next tap goes. It writes the shared adapter
 * fields currentId and favorited, and commits through the adapter's shared prefsEditor.
 */
package com.zalrilio.ielts.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilio.ielts.bean.UserProfile;
import com.zalrilio.ieltsbox.BaseActivity;
import com.zalrilio.ieltsbox.LoginActivity;
import com.zalrilio.ieltsbox.R;

class CollectClickListener implements View.OnClickListener {
    final QuestionListAdapter adapter;
    /**
     * Index into adapter.items captured when the row was bound; it must still be valid when the
     * tap happens.
     */
    private final int position;


    CollectClickListener(QuestionListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A mid of "0" counts as not logged in, so the login screen opens and nothing is toggled.
        if (((BaseActivity) adapter.activity).getMid().equals("0")) {
            Intent context = new Intent(adapter.context, LoginActivity.class);
            // Lets startActivity work when adapter.context is not an Activity context.
            context.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(context);
        } else {
            // The item's getLevel value is both the content id sent to the server and the
            // preference key.
            adapter.currentId = ((UserProfile) adapter.items.get(position)).getLevel();
            String fav = ((UserProfile) adapter.items.get(position)).getGender();

            if (fav.equals("0") || fav.equals("false")) {
                adapter.favorited = false;
            } else {
                adapter.favorited = true;
            }

            Log.i("click", adapter.currentId + ".." + adapter.favorited);
            // The "clickstate" preference records whether the item was toggled locally since the list was loaded.
            if (adapter.favorited) {
                if (adapter.activity.getSharedPreferences("clickstate", Context.MODE_PRIVATE).getBoolean(adapter.currentId, false)) {
                    // The tapped view's parent must be a RelativeLayout that holds both the heart
                    // image and the count text.
                    RelativeLayout temp = (RelativeLayout) view.getParent();
                    TextView textView = (TextView) temp.findViewById(R.id.question_collecttext);
                    adapter.addFavorite(adapter.currentId);
                    ImageView image = (ImageView) temp.findViewById(R.id.question_heart);
                    image.setImageResource(R.drawable.star_shi);
                    // The count must be an integer string, or parseInt throws
                    // NumberFormatException. The stored count already includes this favourite, so
                    // it is shown unchanged.
                    int temp2 = Integer.parseInt(((UserProfile) adapter.items.get(position)).getCity());
                    textView.setText("收藏 " + temp2);

                    adapter.prefsEditor.putBoolean(adapter.currentId, false);
                    adapter.prefsEditor.commit();
                } else {
                    RelativeLayout temp = (RelativeLayout) view.getParent();
                    TextView textView = (TextView) temp.findViewById(R.id.question_collecttext);
                    adapter.deleteFavorite(adapter.currentId);
                    ImageView image = (ImageView) temp.findViewById(R.id.question_heart);
                    image.setImageResource(R.drawable.star_kong);
                    // The stored count still includes this favourite, so one is taken off for
                    // display.
                    int temp2 = Integer.parseInt(((UserProfile) adapter.items.get(position)).getCity()) - 1;
                    textView.setText("收藏 " + temp2);

                    adapter.prefsEditor.putBoolean(adapter.currentId, true);
                    adapter.prefsEditor.commit();
                }
            } else {
                if (adapter.activity.getSharedPreferences("clickstate", Context.MODE_PRIVATE).getBoolean(adapter.currentId, false)) {

                    RelativeLayout temp = (RelativeLayout) view.getParent();
                    TextView textView = (TextView) temp.findViewById(R.id.question_collecttext);
                    ImageView image = (ImageView) temp.findViewById(R.id.question_heart);
                    adapter.deleteFavorite(adapter.currentId);
                    image.setImageResource(R.drawable.star_kong);
                    // The stored count never included this favourite, so after the local one is
                    // removed it is shown as is.
                    int temp2 = Integer.parseInt(((UserProfile) adapter.items.get(position)).getCity());
                    textView.setText("收藏 " + temp2);

                    adapter.prefsEditor.putBoolean(adapter.currentId, false);
                    adapter.prefsEditor.commit();
                } else {

                    RelativeLayout temp = (RelativeLayout) view.getParent();
                    TextView textView = (TextView) temp.findViewById(R.id.question_collecttext);
                    ImageView image = (ImageView) temp.findViewById(R.id.question_heart);
                    adapter.addFavorite(adapter.currentId);
                    image.setImageResource(R.drawable.star_shi);
                    // The stored count excludes this favourite, so one is added for display.
                    int temp2 = Integer.parseInt(((UserProfile) adapter.items.get(position)).getCity()) + 1;
                    textView.setText("收藏 " + temp2);

                    adapter.prefsEditor.putBoolean(adapter.currentId, true);
                    adapter.prefsEditor.commit();
                }
            }
            Log.i("click", "点击结束");
        }
    }
}
