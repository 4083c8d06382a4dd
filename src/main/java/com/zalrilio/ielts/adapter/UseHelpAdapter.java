/*
 * Lists help entries from KeyValue objects, showing only each entry's key in a single TextView,
 * with rows recycled through a UseHelpViewHolder kept in the tag.
 */
package com.zalrilio.ielts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrilio.ielts.bean.KeyValue;
import com.zalrilio.ieltsbox.R;

import java.util.List;

public class UseHelpAdapter extends BaseAdapter {

    private Context context;
    private List items;

    public UseHelpAdapter(Context context, List items) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        UseHelpViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when none is given for recycling; its TextView is looked up
            // once.
            convertView = View.inflate(context, R.layout.usehelp_item, null);
            viewHolder = new UseHelpViewHolder(this);
            viewHolder.textView = ((TextView) convertView.findViewById(R.id.usehelp_item_text));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UseHelpViewHolder) convertView.getTag();
        }

        // Each item must be a KeyValue, or this cast throws ClassCastException.
        viewHolder.textView.setText(((KeyValue) items.get(position)).getKey());

        return convertView;

    }

}
