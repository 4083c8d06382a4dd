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
    // currentPage and allPage are numeric strings; a non-number throws NumberFormatException.
    // While the last page has not been passed, the page advances and the current tab reloads.
    if (Integer.parseInt(this.records.currentPage) <= Integer.parseInt(this.records.allPage))
    {
      this.records.currentPage = String.valueOf(1 + Integer.parseInt(this.records.currentPage));
      if (this.records.tabType == 1)
        this.records.loadFirstTab();
      if (this.records.tabType == 2)
      {
        this.records.secondTabLayout.removeAllViews();
        this.records.loadSecondTab();
      }
      if (this.records.tabType == 3)
        this.records.loadThirdTab();
      this.records.pullToRefreshView.onRefreshComplete();
      return;
    }
    this.records.pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
    this.records.showToast("已经是最后一页内容了");
  }
}
