/*
 * Shows a list of strings with one TextView row each, and reuses recycled rows through a
 * MyArrayViewHolder stored in the view's tag.
 */
package com.zalrilio.ielts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrilio.ieltsbox.R;

import java.util.List;

public class MyArrayAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public MyArrayAdapter(Context context, List items) {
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
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyArrayViewHolder viewHolder;
        // A row is inflated only when none is given for recycling; its TextView is looked up once
        // and cached in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.myarrayadapter, null);
            viewHolder = new MyArrayViewHolder(this);

            viewHolder.textView = ((TextView) convertView.findViewById(R.id.myarrayadapter_textview));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyArrayViewHolder) convertView.getTag();
        }
        // Each element must be a CharSequence, or this cast throws ClassCastException.
        viewHolder.textView.setText(((CharSequence) items.get(position)));
        return convertView;

    }

}
