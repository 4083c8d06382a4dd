/*
 * Binds a list of Student objects to message rows: a round avatar loaded by path, a name, a
 * content line and a time, with the hint icon always hidden. Rows are recycled through a
 * MyMsgViewHolder kept in the view's tag. The getters are used as columns: getType is the avatar
 * path, getScore the name, getGrade the content and getLevel the time.
 */
package com.zalrilio.ielts.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.ielts.bean.Student;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RoundImageView;
import com.zalrilio.ieltsbox.R;

import java.util.List;

public class MyMsgAdapter extends BaseAdapter {

    private Context context;
    private List items;

    public MyMsgAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // Calls size() on the list, so a null list fails here in the constructor.
        Log.i("list.....",items.size()+"");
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

        MyMsgViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when none is given for recycling; its five child views are
            // looked up once.
            convertView = View.inflate(context, R.layout.mymsg_item, null);
            viewHolder = new MyMsgViewHolder(this);
            viewHolder.headImage = ((RoundImageView) convertView.findViewById(R.id.mymsg_item_head));
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.mymsg_item_name));
            viewHolder.contentView = ((TextView) convertView.findViewById(R.id.mymsg_item_content));
            viewHolder.timeView = ((TextView) convertView.findViewById(R.id.mymsg_item_time));
            viewHolder.hintImage = ((ImageView) convertView.findViewById(R.id.mymsg_item_tishi));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyMsgViewHolder) convertView.getTag();
        }

        String path = ((Student) items.get(position)).getType();
        Log.i("path", path);
        // A new ImageLoader is made for every bind, and tmpavatar is passed with the path as the
        // placeholder.
        ImageLoader imageLoader=new ImageLoader();
        imageLoader.displayImage(viewHolder.headImage, path, R.drawable.tmpavatar);
        viewHolder.contentView.setText(((Student) items.get(position)).getGrade());
        viewHolder.timeView.setText(((Student) items.get(position)).getLevel());
        viewHolder.nameView.setText(((Student) items.get(position)).getScore());
        // Set on every bind, so a recycled row never keeps a visible hint icon.
        viewHolder.hintImage.setVisibility(View.GONE);

        return convertView;

    }

}
