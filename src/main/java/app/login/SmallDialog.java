/*
 * A message dialog that passes a fixed style and small layout to MessageDialog along with the
 * message.
 */
package app.login;

import android.content.Context;
import app.cache.dialog.MessageDialog;
import sdk.util.ResourceUtil;

/**
 * 小Dialog
 */
public class SmallDialog extends MessageDialog{
    public SmallDialog(Context context, String message) {
        super(context, ResourceUtil.getResourceId( context, "style", "lsdafjdsjs_ksksks_style_myDialog"), ResourceUtil.getResourceId( context, "layout", "lsdafjdsjs_ksksks_layout_small_dailog"), message);
    }
}
