/*
 * Turns the task-type list reply into the icon grid on Part2TypesActivity. Each tasktypelist entry
 * becomes a Question that is appended to activity.items. Then one map per item, holding an asset
 * icon and the item's name, feeds a SimpleAdapter on gridView, and ImageViewBinder puts the
 * Drawables into the image cells. The same list object is also passed to
 * MyApplication.setRecentItems. The loading dialog is dismissed on failure and in onFinish.
 */
package com.zalrilio.ieltsbox;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.SimpleAdapter;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.bean.Question;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Part2TypesCallback extends TextHttpResponseHandler {
    final Part2TypesActivity activity;

    Part2TypesCallback(Part2TypesActivity parttypesactivity) {
        super();
        activity = parttypesactivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("ielts_tasktype2", s);
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("ret");
            JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
            if(i == 0)
                activity.showToast(jsonobject1.getString("errormsg"));
            if(i == 1) {
                JSONArray jsonarray = jsonobject1.getJSONArray("tasktypelist");
                for(int j = 0; j < jsonarray.length(); j++) {
                    Question question = new Question();
                    JSONObject jsonobject2 = jsonarray.getJSONObject(j);
                    // Question's setters are used as plain slots: Question holds the id, AnswerA
                    // the name, AnswerB display, AnswerC shortname, AnswerD tasknum, Explanation
                    // usenum, and Answer the icon file name. Part2ItemClickListener reads AnswerB
                    // and AnswerC back, so this mapping must stay in step with it.
                    question.setQuestion(jsonobject2.getString("id"));
                    question.setAnswerA(jsonobject2.getString("name"));
                    question.setAnswerB(jsonobject2.getString("display"));
                    question.setAnswerC(jsonobject2.getString("shortname"));
                    question.setAnswerD(jsonobject2.getString("tasknum"));
                    question.setExplanation(jsonobject2.getString("usenum"));
                    question.setAnswer(jsonobject2.getString("icon"));
                    activity.items.add(question);
                }

                // typeList is rebuilt from all of items, which is appended to and never
                // cleared, so repeated replies duplicate grid cells.
                activity.typeList = new ArrayList();
                for(int k = 0; k < activity.items.size(); k++) {
                    HashMap map = new HashMap();
                    Drawable drawable = null;
                    AssetManager assetmanager = activity.getResources().getAssets();
                    try {
                        Log.i("imagepath", (new StringBuilder("zalrilio90icons/")).append(((Question) activity.items.get(k)).getAnswer()).toString());
                        // Icons come from the assets folder zalrilio90icons/, named by the icon
                        // field kept in Answer. A missing file is logged and leaves a null
                        // drawable in the map.
                        InputStream inputstream = assetmanager.open((new StringBuilder("zalrilio90icons/")).append(((Question) activity.items.get(k)).getAnswer()).toString());
                        // The icon file name also serves as the Drawable's source name.
                        // createFromStream returns null when the stream cannot be decoded.
                        drawable = Drawable.createFromStream(inputstream, ((Question) activity.items.get(k)).getAnswer());
                        inputstream.close();
                    }
                    catch(IOException e) {
                        e.printStackTrace();
                    }
                    // ItemImage and ItemText are the keys the adapter below maps to R.id.ItemImage
                    // and R.id.ItemText. The grid text is name (AnswerA), not display.
                    map.put("ItemImage", drawable);
                    map.put("ItemText", ((Question) activity.items.get(k)).getAnswerA());
                    activity.typeList.add(map);
                }

                Log.i("image", (new StringBuilder(String.valueOf(activity.typeList.size()))).append("...1").toString());
                ((MyApplication) activity.getApplicationContext()).setRecentItems(activity.typeList);
                // A new adapter is built over typeList on every successful reply and replaces the
                // grid's previous one.
                SimpleAdapter simpleadapter = new SimpleAdapter(activity, activity.typeList, R.layout.gridview_item, new String[] {
                    "ItemImage", "ItemText"
                }, new int[] {
                    R.id.ItemImage, R.id.ItemText
                });
                // SimpleAdapter cannot place Drawable values on its own, so this binder handles
                // them.
                simpleadapter.setViewBinder(new ImageViewBinder(this));
                activity.gridView.setAdapter(simpleadapter);
            }
        }
        catch(JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The toast text here is fixed, unlike the ret 0 path, which shows the server's errormsg.
        activity.dismissLoadingDialog();
        activity.showToast("\u7F51\u7EDC\u5F02\u5E38");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoadingDialog();
    }
}
