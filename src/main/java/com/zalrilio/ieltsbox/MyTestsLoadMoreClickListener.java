/*
 * Bumps MyTestedActivity's page string by one, for example "2" to "3", then calls loadTests to
 * fetch that page.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class MyTestsLoadMoreClickListener implements View.OnClickListener {
    final MyTestsResponseCallback parent;

    MyTestsLoadMoreClickListener(MyTestsResponseCallback myTestsResponseCallback) {
        this.parent = myTestsResponseCallback;
    }

    @Override
    public void onClick(View view) {
        parent.activity.page = String.valueOf(Integer
                .parseInt(parent.activity.page) + 1);
        // 异步获取数据
        parent.activity.loadTests();
    }

}
