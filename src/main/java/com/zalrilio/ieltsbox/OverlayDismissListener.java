/*
 * Hides the activity's shareLayout overlay when it is tapped. ThumbnailClickListener attaches this
 * listener after putting a full image in the overlay.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class OverlayDismissListener
    implements android.view.View.OnClickListener
{
    final ThumbnailClickListener listener;

    OverlayDismissListener(ThumbnailClickListener thumbnailclicklistener)
    {
        super();
        listener = thumbnailclicklistener;
    }

    @Override
    public void onClick(View view)
    {
        listener.activity.shareLayout.setVisibility(View.GONE);
    }
}
