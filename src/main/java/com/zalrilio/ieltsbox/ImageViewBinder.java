/*
 * Plugs into a SimpleAdapter so that map values which are Drawables are shown in ImageView cells.
 * The constructor only keeps the callback it is given.
 */
package com.zalrilio.ieltsbox;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class ImageViewBinder implements android.widget.SimpleAdapter.ViewBinder {
    final Part2TypesCallback adapter;

    ImageViewBinder(Part2TypesCallback parttypescallback) {
        adapter = parttypescallback;
    }

    @Override
    public boolean setViewValue(View view, Object obj, String s) {
        boolean flag;
        // Returning false for any other pair lets SimpleAdapter fall back to its default binding,
        // such as setting text for ItemText.
        if((view instanceof ImageView) & (obj instanceof Drawable)) {
            ImageView imageview = (ImageView) view;
            imageview.setImageDrawable((Drawable) obj);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
