/*
 * Loads the next Part 3 page when the list is pulled up, using the page and totalPages strings
 * that the activity keeps.
 */
package com.zalrilio.ieltsbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class Part3RefreshListener implements OnRefreshListener {
    final Part3Activity activity;

    Part3RefreshListener(Part3Activity part3activity) {
        activity = part3activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase pulltorefreshbase) {
        // Past the last page, paging is disabled. Otherwise page is raised by one before
        // loadMorePart3 reads it, e.g. "2" of "3" loads "3".
        if(Integer.parseInt(activity.page) > Integer.parseInt(activity.totalPages)) {
            activity.showToast("\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875\u4E86");
            activity.listView.setMode(Mode.DISABLED);
        }
        // This test is the inverse of the one above, so exactly one branch runs on each pull. Both
        // tests throw NumberFormatException on a non-numeric string.
        if(Integer.parseInt(activity.page) <= Integer.parseInt(activity.totalPages)) {
            activity.page = String.valueOf(1 + Integer.parseInt(activity.page));
            activity.loadMorePart3();
        }
    }
}
