package com.zalrilio.ieltsbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionListRefreshListener
  implements PullToRefreshBase.OnRefreshListener
{
  final QuestionListActivity activity;
  QuestionListRefreshListener(QuestionListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView)
  {
    // totalPages holds the allpage value stored by QuestionPageCallback, and both fields are numeric
    // strings.
    if (Integer.parseInt(this.activity.page) <= Integer.parseInt(this.activity.totalPages))
    {
      this.activity.page = String.valueOf(1 + Integer.parseInt(this.activity.page));
      this.activity.reloadData();
    }
    // Checked after the increment, so pulling is turned off once page has gone past totalPages.
    if (Integer.parseInt(this.activity.page) > Integer.parseInt(this.activity.totalPages))
    {
      this.activity.showToast("已经是最后一页了");
      this.activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }
  }
}
