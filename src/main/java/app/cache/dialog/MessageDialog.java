/*
 * A dialog without a title bar that shows a message in a layout supplied by the subclass. It
 * closes when the user touches outside it.
 */
package app.cache.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import sdk.util.ResourceUtil;

/**
 * 提示框
 *
 */
public abstract class MessageDialog extends Dialog {
	public View contentView;
	public TextView messageText;

	public MessageDialog(Context context, int theme, int layout, String message) {
		super(context, theme);
		// This runs before initContent because a window feature has to be requested before content
		// is set.
		this.setupWindow();
		this.initContent(context, layout, message);
	}

	public final void setupWindow() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(true);
	}

	public final void initContent(Context context, int layout, String message) {
		this.contentView = View.inflate(context, layout, null);
		this.setContentView(contentView);
		// Each layout passed in must contain a TextView with this id, or the setText call that
		// follows fails.
		this.messageText = (TextView) this.contentView.findViewById(ResourceUtil.getResourceId(
				context, "id", "lgame_thes_dialog_content"));
		this.messageText.setText(message);
	}
}
