/*
 * Lists Article objects as rows with an image loaded from a path, a title, an author line and a
 * count; rows are recycled through a WeiclassViewHolder kept in the tag. The getters are used as
 * columns: getContent is the title, getTitle the author, getAuthor the count and getTime the image
 * path.
 */
package com.zalrilio.ielts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.ielts.bean.Article;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ieltsbox.R;

import java.util.List;

public class WeiclassAdapter extends BaseAdapter {

    private Context context;
    private List items;

    public WeiclassAdapter(Context context, List items) {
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

        WeiclassViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when none is given for recycling; its four child views are
            // looked up once.
            convertView = View.inflate(context, R.layout.weiclass_item, null);
            viewHolder = new WeiclassViewHolder(this);
            viewHolder.imageView = ((ImageView) convertView.findViewById(R.id.weiclass_imageView));
            viewHolder.titleView = ((TextView) convertView.findViewById(R.id.weiclass_title));
            viewHolder.authorView = ((TextView) convertView.findViewById(R.id.weiclass_by));
            viewHolder.countView = ((TextView) convertView.findViewById(R.id.weiclass_num));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WeiclassViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(((Article)items.get(position)).getContent());
        // The author text gets "by" and two spaces in front, so a getTitle of "abc" shows "by
        // abc".
        viewHolder.authorView.setText("by  " + ((Article)items.get(position)).getTitle());
        viewHolder.countView.setText(((Article) items.get(position)).getAuthor() + "次播放");
        String path = ((Article) items.get(position)).getTime();
        // A new ImageLoader is made for every bind, and tmpavatar is passed as the placeholder
        // image.
        ImageLoader imageLoader=new ImageLoader();
        imageLoader.displayImage(viewHolder.imageView, path, R.drawable.tmpavatar);

        return convertView;

    }

}
