/*
 * Shows a fixed web page in a WebView under a custom title bar, and lets the user close it or
 * share it. onCreate inflates the layout and finds the views. It then loads the page with a query
 * carrying the value of getSid(), enables JavaScript, and exposes an AboutMeActivityHolder to page
 * scripts under the name control. A click on the share icon fills the share fields from baseTitle
 * and articleUrl at that moment, then hands them, with a custom logo entry, to showShareDialog.
 */
package com.zalrilio.ieltsbox;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private WebView webView;

    private String shareText;
    private String shareTitle;
    String shareUrl;
    private String shareImageUrl;

    private String articleUrl;

    /**
     * Read only when the share icon is tapped. It is package-private and never assigned in this
     * class, so it must be set before then or the share title is null.
     */
    String baseTitle;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftback:
                finish();
                break;
            case R.id.title_search:
                shareTitle = baseTitle;
                // No separator is added between title and URL, and a null baseTitle becomes the
                // text "null" followed by the URL.
                shareText = baseTitle + articleUrl;
                shareImageUrl = "http://www.studysite.example/images/avatars/default.jpg";
                shareUrl = articleUrl;
                OnekeyShare share = new OnekeyShare();
                share.setCustomerLogo(BitmapFactory.decodeResource(this.getResources(), R.drawable.share_yiou), BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher), "示例好友", new InviteFriendsClickListener3(this));
                showShareDialog(share, shareTitle, shareText, shareImageUrl, shareUrl);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_aboutme);
        // Must run before the WebView calls below, because webView is assigned only inside
        // initViews.
        initViews();

        articleUrl = "https://www.studysite.example/article_726.html";

        webView.loadUrl(articleUrl + "?fromyeeaoobox=1&fromhash=" + getSid());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AboutMeActivityHolder(this), "control");
        webView.setWebViewClient(new AboutMeWebViewClient(this));
        webView.setWebChromeClient(new AboutWebChromeClient(this));

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_leftback);
        shareButton = (ImageView) findViewById(R.id.title_search);
        titleView = (TextView) findViewById(R.id.title_title);
        shareButton.setImageResource(R.drawable.answerofrecord_share2x);
        titleView.setText("关于我们");
        webView = (WebView)findViewById(R.id.aboutme_webview);
        // Shown while the page loads
        showLoadingDialog();
    }

}
