/*
 * Lists question types from Question objects; each row shows a name, a question count and a second
 * count, and rows are recycled through a QuestionTypesViewHolder kept in the tag.
 */
package com.zalrilio.ielts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrilio.ielts.bean.Question;
import com.zalrilio.ieltsbox.R;

import java.util.List;

public class QuestionTypesAdapter extends BaseAdapter {

    private Context context;
    private List items;

    public QuestionTypesAdapter(Context context, List items) {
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

        QuestionTypesViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when none is given for recycling; its three TextViews are
            // looked up once.
            convertView = View.inflate(context, R.layout.questiontypes_item, null);
            viewHolder = new QuestionTypesViewHolder(this);
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.questiontypes_item_name));
            viewHolder.numView = ((TextView) convertView.findViewById(R.id.questiontypes_item_num));
            viewHolder.useNumView = ((TextView) convertView.findViewById(R.id.questiontypes_item_usenum));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuestionTypesViewHolder) convertView.getTag();
        }

        // getAnswerB is the type name, getAnswerD the question count and getExplanation the count
        // shown before a fixed label.
        viewHolder.nameView.setText(((Question) items.get(position)).getAnswerB());

        // Values are joined as text, so a getAnswerD of "12" shows "12 questions".
        viewHolder.numView.setText(((Question) items.get(position)).getAnswerD() + " questions");
        viewHolder.useNumView.setText(((Question) items.get(position)).getExplanation() + " 人练习");


        return convertView;

    }

}
