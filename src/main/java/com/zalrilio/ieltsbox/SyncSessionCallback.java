package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

class SyncSessionCallback extends com.a.a.a.f {
	
	final TutorinfoActivity activity;
	
	SyncSessionCallback(TutorinfoActivity activity){
		super();
		this.activity=activity;
	}

    /**
     * Opens TutorWebActivity with buyUrl whatever s holds. s is only logged.
     */
    @Override
    public void a(String s) {
    		Log.i("syncappsession",s);
            Intent intent = new Intent(activity.getApplication(), TutorWebActivity.class);
            intent.putExtra("url", activity.buyUrl);
            intent.putExtra("title", "购买TUTOR");
            activity.startActivity(intent);
    }

	

    @Override
    public void d() {
        super.d();
        // The dialog is dismissed here and in a(Throwable), not in a(String).
        activity.dismissLoadingDialog();
    }

    @Override
    public void a(Throwable e) {
    				activity.dismissLoadingDialog();
    				activity.showToast("网络异常");
    }   
}
