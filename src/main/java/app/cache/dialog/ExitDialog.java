/*
 * Builds and shows the exit dialog from layout and view ids that are looked up by name at runtime.
 * show inflates the layout, creates a dialog that the back key cannot cancel, finds its buttons
 * and stores three of them in static fields. A dismiss listener clears those fields. Click
 * listeners are attached after the dialog is shown.
 */
package app.cache.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorbevel.solvatec.model.callback.InitCallBack;

import sdk.util.ResourceUtil;
import sdk.config.SdkConfigurator;

public class ExitDialog extends View {

	/**
	 * These static fields hold the buttons of the most recently shown dialog; each call to show
	 * replaces them, and they are released when that dialog closes.
	 */
	public static Button exitButton;
	public static Button giftButton;
	public static ImageView closeButton;

	public ExitDialog(Context context) {
		super(context);
	}

	/**
	 * 弹出退出dialog
	 */
	public static void show(final Context context,final InitCallBack exitCallback) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(
				ResourceUtil.getResourceId(context, "layout", "lsdafjdsjs_ksksks_layout_exit_dialog"), null);
		final Dialog dialog = new Dialog(context,ResourceUtil.getResourceId(context, "style", "lsdafjdsjs_ksksks_style_AlertDialogStyle"));
		// Because the dialog cannot be cancelled, it closes only through its own buttons.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		
		exitButton=(Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_exit_exit"));
		giftButton=(Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_exit_gift"));
		Button moreButton=(Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "exit_more"));
		closeButton=(ImageView) view.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_iv_clear"));
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Clearing the static fields here means they hold views only while a dialog is
				// open.
				exitButton = null;
				giftButton = null;
				closeButton = null;
			}
		});
		dialog.show();
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no callback is given, the exit button does nothing and the dialog stays
				// open.
				if(exitCallback!=null){
					// Defaults are configured before the game is told to exit, and the dialog is
					// dismissed last.
					SdkConfigurator.getInstance().configureDefaults();
					exitCallback.doExitGame();
					dialog.dismiss();
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The gift button only closes the dialog, just as the close icon does.
		giftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
