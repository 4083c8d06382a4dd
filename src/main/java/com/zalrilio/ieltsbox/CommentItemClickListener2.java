/*
 * Opens the target of a comment row built by TutorCommentsCallback, which stores that row's JSON
 * object as the view tag. A typeid of 0 opens RecordofAnswerActivity with the record id, 1 opens
 * WritingActivity with the item's link, and any other value does nothing.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CommentItemClickListener2 implements View.OnClickListener{

	final TutorCommentsCallback parent;
	
	CommentItemClickListener2(TutorCommentsCallback parent){
		this.parent=parent;
	}
	
	
	@Override
	public void onClick(View view) {
		 Intent intent = new Intent();
		 // Only rows that had userinfo get this listener, and those rows always carry their item
		 // JSON as tag.
		 JSONObject jobj = (JSONObject)view.getTag();
		 
		try {
			 String typeid = jobj.getString("typeid");
			 // A typeid that is not a number makes parseInt throw NumberFormatException, which the
			 // JSONException catch below does not handle.
			 if(Integer.parseInt(typeid)==0){
				 // recordid is also kept in playingRecordId.
				 parent.activity.playingRecordId = jobj.getString("recordid");
				 intent.setClass(parent.activity.getApplication(),RecordofAnswerActivity.class);
				 intent.putExtra("recordid", parent.activity.playingRecordId);
				 parent.activity.startActivity(intent);
			 }
       
		     if(Integer.parseInt(typeid)==1){
		    	 String link = jobj.getString("link");
		    	 intent.putExtra("linkurl", link);
		    	 Log.i("link",link);		    	 
		    	 intent.setClass(parent.activity.getApplication(), WritingActivity.class);
                 intent.putExtra("linkurl", link);
                 parent.activity.startActivity(intent);
		     }
		} catch (JSONException e) {
			e.printStackTrace();
		}
      
	}

}
