/*
 * A list adapter that shows ExamRoomActivity's roomList using the city_item row layout. It reads
 * the list through the activity on every call, so the count and items follow its current contents.
 * Rows are recycled through an ExamRoomViewHolder kept in each view's tag. The image is hidden and
 * the text is set from each room's getAvatar value.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ExamRoomListAdapter extends BaseAdapter{
	
	
	
	    final ExamRoomActivity activity;

		ExamRoomListAdapter(ExamRoomActivity activity) {
		super();
		this.activity = activity;
	}

		@Override
	    public int getCount() {
			 return activity.roomList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return activity.roomList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The position doubles as the id, so an item's id changes if the list is reordered.
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    		ExamRoomViewHolder holder;
	        // A row is inflated and its two child views cached only when no recycled view is
	        // supplied. Otherwise the cached holder is read back from the tag.
	        if (convertView == null) {
	        convertView = View.inflate(activity.getApplication(), R.layout.city_item, null);
		   		holder = new ExamRoomViewHolder(this);
		   		holder.textView = (TextView) convertView.findViewById(R.id.city_text);	
		   		holder.imageView = (ImageView) convertView.findViewById(R.id.city_image);   			
            convertView.setTag(holder);           
        } else {
        	holder = (ExamRoomViewHolder) convertView.getTag();
        }
		// Set on every bind, because a recycled row keeps whatever state it was last given.
		holder.imageView.setVisibility(View.GONE);
		holder.textView.setText(activity.roomList.get(position).getAvatar());
		return convertView;
	}
	}
