/*
 * Keeps every link the page opens inside the same WebView. Before loading, it tells the activity
 * whether the link is a video page.
 */
package app.cache.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbevel.solvatec.ui.activity.GMWebActivity;

public class GameWebViewClient extends WebViewClient {

    public final GMWebActivity activity;

    public GameWebViewClient(GMWebActivity activity) {
        this.activity = activity;
    }

    /**
     * 在当前WebView中加载链接
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //告诉页面链接是否为视频页
        if (!TextUtils.isEmpty(url)){
           // Video mode is set only when the URL contains "vedio". Any other non-empty URL turns
           // it off, while an empty URL leaves it unchanged.
           GMWebActivity.setVideoMode(activity, url.contains("vedio"));
        }
        view.loadUrl(url);
        // Returning true tells the WebView this method has handled the link, and loadUrl above has
        // already loaded it.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The message is logged only when progress reports the page as fully loaded.
        if (view.getProgress() == 100) {
            Log.v("WebLoader", "页面加载完成");
        }
    }
}
