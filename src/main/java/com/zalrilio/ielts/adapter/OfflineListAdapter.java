/*
 * Lists Record objects as two-line rows: a content line and a line that joins three fields. Rows
 * are reused through an OfflineListViewHolder kept in the tag.
 */
package com.zalrilio.ielts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrilio.ielts.bean.Record;
import com.zalrilio.ieltsbox.R;

import java.util.List;

public class OfflineListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public OfflineListAdapter(Context context, List items) {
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
        OfflineListViewHolder viewHolder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.offline_list_item, null);
            viewHolder = new OfflineListViewHolder(this);
            viewHolder.contentView = ((TextView) convertView.findViewById(R.id.question_content));
            viewHolder.timeView = ((TextView) convertView.findViewById(R.id.question_time));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OfflineListViewHolder) convertView.getTag();
        }
        // With an empty list the row is returned without any text set.
        if (items.size() != 0) {
            String path = ((Record) items.get(position)).getComment();

            // getComment must not be null. An empty comment falls back to getUserAvatar; for
            // example, comment "" and avatar "abc" shows "abc".
            if (path.length() != 0) {
                viewHolder.contentView.setText(path);
            } else {
                viewHolder.contentView.setText(((Record) items.get(position)).getUserAvatar());
            }

            // Joins getUserName, getUpdateTime and getCreateTime with two spaces, so "a", "b" and
            // "c" give "a  b  c".
            viewHolder.timeView.setText(((Record) items.get(position)).getUserName()
                    + "  " + ((Record) items.get(position)).getUpdateTime()
                    + "  " + ((Record) items.get(position)).getCreateTime());
        }
        return convertView;
    }

}
