package com.zalrilio.ieltsbox;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RecommendRefreshListener 
  implements PullToRefreshBase.OnRefreshListener
{
  final OpenRecords records;

  RecommendRefreshListener(OpenRecords records)
  {
    this.records = records;
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView)
  {
    // page and allPage are numeric strings; a non-number throws NumberFormatException.
    // While the last page has not been reached, the page advances and the current tab reloads.
    if (Integer.parseInt(this.records.page) < Integer.parseInt(this.records.allPage))
    {
      this.records.page = String.valueOf(1 + Integer.parseInt(this.records.page));
      if (this.records.currentTab == 1)
        this.records.loadTests();
      if (this.records.currentTab == 2)
      {
        this.records.recommendListLayout.removeAllViews();
        this.records.loadTaskTypes();
      }
      if (this.records.currentTab == 3)
        this.records.loadRelationTypes();
      this.records.scrollView.onRefreshComplete();
      return;
    }
    this.records.scrollView.onRefreshComplete();
    this.records.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
    this.records.showToast("已经是最后一页内容了");
  }
}
