/*
 * Handles taps on the keyword tabs built by Part3KeywordsCallback; each tab's tag holds that
 * keyword's JSON. It moves the red text and underline highlight from the previous tab to the
 * tapped one. For a different keyword id, it resets the activity's paging and lists and calls
 * refreshPart3.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class Part3ItemListener implements android.view.View.OnClickListener {
    final Part3Activity activity;

    Part3ItemListener(Part3Activity part3activity) {
        activity = part3activity;
    }

    @Override
    public void onClick(View view) {
        Log.i("click", "layout\u88AB\u70B9\u51FB\u4E86");
        JSONObject jsonobject = (JSONObject) view.getTag();
        try {
            // selectedText and selectedLine must already be set, which Part3KeywordsCallback does
            // for the first tab. The old tab is greyed out before the fields are repointed.
            activity.selectedText.setTextColor(Color.parseColor("#4c5466"));
            activity.selectedLine.setVisibility(View.GONE);
            activity.selectedText = (TextView) view.findViewById(R.id.select_item_text);
            activity.selectedLine = (TextView) view.findViewById(R.id.select_item_line);
            activity.selectedText.setTextColor(Color.parseColor("#e65757"));
            activity.selectedLine.setVisibility(View.VISIBLE);
            String s = jsonobject.getString("id");
            // Clicking the selected keyword only restyles it. A new id resets to page 1 and
            // empties items, listResIds and untestedResIds before reloading.
            if(!s.equals(activity.selectedId)) {
            activity.selectedId = s;
            // keyword takes the name field, while the tab itself shows shortname.
            activity.keyword = jsonobject.getString("name");
            activity.page = "1";
            activity.items.removeAll(activity.items);
            activity.listResIds.removeAll(activity.listResIds);
            activity.untestedResIds.removeAll(activity.untestedResIds);
            activity.refreshPart3();
        }
    }
    catch(JSONException jsonexception) {
        jsonexception.printStackTrace();
    }
}
}
