/*
 * A WebChromeClient with the default behaviour that only holds the activity passed to it.
 */
package sdk.core.platform.ui.web;

import android.app.Activity;
import android.webkit.WebChromeClient;

public class CustomWebChromeClient extends WebChromeClient {
    public final Activity activity;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
