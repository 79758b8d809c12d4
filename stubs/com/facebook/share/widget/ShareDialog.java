/*
 * Stand-in for the Facebook SDK's ShareDialog: no Facebook app here. show() starts an activity of
 * the stand-in's own action for result; the result must come back through the host's
 * onActivityResult into CallbackManager.onActivityResult(SHARE_REQUEST_CODE, ...).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public static final int SHARE_REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.standin.SHARE";
    /** String extras on the share intent: the content URL and the quote (link content only). */
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_QUOTE = "quote";
    /** Int extra on the share intent: the number of photos (photo content only). */
    public static final String EXTRA_PHOTO_COUNT = "photo_count";
    /** String extra on the result: the post id (with RESULT_OK). */
    public static final String EXTRA_POST_ID = "post_id";
    /** String extra on the result: an error message; it makes the share fail with onError. */
    public static final String EXTRA_ERROR = "error";

    /** The content of the last show() call, for tests (null when none). */
    public static volatile ShareContent lastShownContent;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Decided from the content class alone, so photo content always passes here, unlike the SDK,
     * which also needs the Facebook app installed to share photos.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public static void show(Activity activity, ShareContent content) {
        if (content == null || !canShow(content.getClass())) {
            throw new IllegalArgumentException("cannot show this content");
        }
        Intent intent = new Intent(ACTION_SHARE);
        if (content.getContentUrl() != null) {
            intent.putExtra(EXTRA_CONTENT_URL, content.getContentUrl().toString());
        }
        if (content instanceof ShareLinkContent) {
            intent.putExtra(EXTRA_QUOTE, ((ShareLinkContent) content).getQuote());
        } else {
            intent.putExtra(EXTRA_PHOTO_COUNT, ((SharePhotoContent) content).getPhotos().size());
        }
        lastShownContent = content;
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }
}
