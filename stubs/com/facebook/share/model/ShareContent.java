/* Stand-in for the Facebook SDK's ShareContent: no Facebook here; the common base of the stand-in share contents. */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    /**
     * Only the content URL is kept, unlike the SDK's ShareContent, which also carries people,
     * place, page, ref and hashtag.
     */
    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
