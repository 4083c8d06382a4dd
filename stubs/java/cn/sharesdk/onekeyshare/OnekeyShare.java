// Stand-in: ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), the share menu. Sharing to the
// third-party platforms is not rebuilt, so the menu offers none: show() lists only the app's own
// entries (setCustomerLogo) and calls the app's listener for the one picked. Closing it without a
// pick reports onCancel to the app's callback, with no platform.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;

public class OnekeyShare {

	// ShareSDK's action code for "share"
	private static final int ACTION_SHARE = 9;

	private String title;
	private PlatformActionListener callback;
	private final ArrayList<String> labels = new ArrayList<String>();
	private final ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizer) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	// each call adds one entry to the menu
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label,
			View.OnClickListener listener) {
		labels.add(label);
		listeners.add(listener);
	}

	public void show(Context context) {
		String[] items = labels.toArray(new String[labels.size()]);
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listeners.get(which).onClick(((AlertDialog) dialog).getListView());
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (callback != null) {
							callback.onCancel(null, ACTION_SHARE);
						}
					}
				}).show();
	}
}
