/*
 * Shows question items (UserProfile objects) with content, a time line, favourite and practice
 * counts, a test marker and a star, and sends the favourite requests. getView binds each row and
 * attaches a CollectClickListener. That listener reads items and the shared fields currentId,
 * favorited and prefsEditor, then calls addFavorite or deleteFavorite, whose replies go to
 * AddFavorCallback or DeleteFavorCallback. The activity passed in must be a BaseActivity, since
 * requests and toasts go through it.
 */
package com.zalrilio.ielts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.bean.UserProfile;
import com.zalrilio.ielts.tools.RequestSender;
import com.zalrilio.ieltsbox.BaseActivity;
import com.zalrilio.ieltsbox.R;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
    Activity activity;
    Context context;
    private String action;
    private String type;
    List items;
    /**
     * Id of the item last tapped, set by CollectClickListener before a request is sent.
     */
    String currentId;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Overwritten by each bind and each tap, so it holds the state of the last row bound or
     * tapped, not of any one item.
     */
    boolean favorited;

    public QuestionListAdapter(Activity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Asks the server to add the given task to the user's favourites.
    final void addFavorite(String id) {
        Log.i("klklklkl", "dhkdhudh");

        action = "ielts_addfavor";
        type = "task";
        RequestParams request = ((BaseActivity) activity).buildRequest(action);
        request.put("rtype", type);
        request.put("contentid", id);
        // AddFavorCallback only shows toasts; the star and count are redrawn by
        // CollectClickListener.
        RequestSender.send(request, new AddFavorCallback(this));
    }

    // Asks the server to remove the given task from the user's favourites.
    final void deleteFavorite(String id) {
        action = "ielts_deletefavor";
        type = "task";

        RequestParams request = ((BaseActivity) activity).buildRequest(action);
        request.put("rtype", type);
        request.put("contentid", id);
        // DeleteFavorCallback shows the reply as a toast and, on ret 1, clears favorited.
        RequestSender.send(request, new DeleteFavorCallback(this));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder viewHolder;
        // A row is inflated only when none is given for recycling; its seven child views are
        // looked up once and kept in the tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.question_list_item, null);
            viewHolder = new QuestionViewHolder(this);
            viewHolder.collectLayout = ((LinearLayout) convertView.findViewById(R.id.question_collect));
            viewHolder.contentView = ((TextView) convertView.findViewById(R.id.question_content));
            viewHolder.timeView = ((TextView) convertView.findViewById(R.id.question_time));
            viewHolder.collectTextView = ((TextView) convertView.findViewById(R.id.question_collecttext));
            viewHolder.testTextView = ((TextView) convertView.findViewById(R.id.question_testtext));
            viewHolder.heartImage = ((ImageView) convertView.findViewById(R.id.question_heart));
            viewHolder.testImage = ((ImageView) convertView.findViewById(R.id.question_istest));

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (QuestionViewHolder) convertView.getTag();
        }
        if (items.size() != 0) {
            String path = ((UserProfile) items.get(position)).getCode();
            // getCode is shown when non-empty; null or "" falls back to getName.
            if (path == null || path.length() == 0) {
                viewHolder.contentView.setText(((UserProfile) items.get(position)).getName());
            } else {
                viewHolder.contentView.setText(path);
            }
            viewHolder.timeView.setText(((UserProfile) items.get(position)).getNickname());
            // getCity is the favourite count that CollectClickListener later shifts by one, and
            // getAddress is the practice count.
            viewHolder.collectTextView.setText("收藏 " + ((UserProfile) items.get(position)).getCity());
            viewHolder.testTextView.setText("练习 " + ((UserProfile) items.get(position)).getAddress());

            // getAge 0 hides the test marker and any other value shows it. Both cases are set, so
            // a recycled row never keeps the old state.
            if (((UserProfile) items.get(position)).getAge() == 0) {
                viewHolder.testImage.setVisibility(View.GONE);
            } else {
                viewHolder.testImage.setVisibility(View.VISIBLE);
            }
            String fav = ((UserProfile) items.get(position)).getGender();

            // getGender "0" or "false" means not favourited and gives an empty star; any other
            // value, such as "1" or "true", gives a filled star. fav must not be null.
            if (fav.equals("0") || fav.equals("false")) {
                viewHolder.heartImage.setImageResource(R.drawable.star_kong);
                favorited = false;
            } else {
                viewHolder.heartImage.setImageResource(R.drawable.star_shi);
                favorited = true;
            }


            // The editor is replaced on every bind and is shared by all click listeners.
            prefs = activity.getSharedPreferences("clickstate", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

            // A new listener is set on every bind, so a recycled row acts on its current position.
            viewHolder.collectLayout.setOnClickListener(new CollectClickListener(this, position));
        }
        return convertView;
    }


}
