/*
 * Builds and shows a modal alert whose title, message, optional input field and up to two buttons
 * each appear only when set. Builder setters store text, sizes and listeners. create() inflates
 * the layout from XmlViewFactory, hides every part left null, wires the stored listeners, shows
 * the dialog at once and returns it. Button setters called after create() update the live buttons
 * through the containers it saved. The positive button dismisses the dialog after its listener
 * runs; the negative one leaves that to its listener.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.platform.bridge.XmlViewFactory;
import sdk.util.DeviceInfo;
import sdk.util.ResourceUtil;

public class PopUpWindowDialog extends Dialog {

    public PopUpWindowDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public static class Builder {
        public Context context;
        /**
         * inputText has no setter here. If it is non-null at create(), it fills the edit field and
         * from then on tracks the field's trimmed text.
         */
        public String titleText, messageText, positiveText, negativeText, inputText;
        /**
         * A value of 0 keeps the layout's own text size, because create() calls setTextSize only
         * for values above 0.
         */
        public int titleSize, messageSize;
        public DialogInterface.OnClickListener positiveListener, negativeListener;
        /**
         * These stay null until create() runs. The button setters use that to tell whether the
         * views exist yet.
         */
        public View negativeContainer, positiveContainer;
        /**
         * Set by create(), so click handlers, including those added by later setter calls, pass
         * this dialog to the listeners.
         */
        public PopUpWindowDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message, int size) {
            this.messageText = message;
            // Sizes of 0 or less are ignored. For example, setMessage(text, 0) keeps the size from
            // an earlier call, or 0 if none was set.
            if (size > 0) {
                this.messageSize = size;
            }
            return this;
        }

        public Builder setTitle(String title, int size) {
            this.titleText = title;
            if (size > 0) {
                this.titleSize = size;
            }
            return this;
        }

        public Builder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            // The containers are null until create() has run, so before that only the text and
            // listener are stored. After it, the button is shown with them.
            if (positiveContainer != null) {
                positiveContainer.setVisibility(View.VISIBLE);
                Button button = positiveContainer.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_positiveButton"));
                button.setVisibility(View.VISIBLE);
                button.setText(text);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                });
            }
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            if (negativeContainer != null) {
                negativeContainer.setVisibility(View.VISIBLE);
                Button button = negativeContainer.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_negativeButton"));
                button.setVisibility(View.VISIBLE);
                button.setText(text);
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            this.negativeListener = listener;
            return this;
        }

        public PopUpWindowDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final PopUpWindowDialog dialog = new PopUpWindowDialog(context, ResourceUtil.getResourceId(context, "style", "lsdafjdsjs_ksksks_style_my_dialog"));
            this.dialog = dialog;
            View layout = XmlViewFactory.getInstance().getPopupAlertView(context,null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Saved so that setPositiveButton and setNegativeButton calls made after create()
            // change these same views.
            negativeContainer = layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_ll_left"));
            positiveContainer = layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_ll_right"));

            // set the title
            if (titleText != null) {
                TextView titleView = layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_tv_title"));
                titleView.setText(titleText);
                if (titleSize > 0) {
                    titleView.setTextSize(titleSize);
                }
                titleView.setVisibility(View.VISIBLE);
            } else {
                // A null title hides the title view.
                View titleView = layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_tv_title"));
                titleView.setVisibility(View.GONE);
            }

            if (inputText != null) {
                EditText editText = layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_et_content"));
                editText.setVisibility(View.VISIBLE);
                editText.setText(inputText);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Trimmed on every change, so typing " abc " leaves inputText as "abc".
                        inputText = s.toString().trim();
                    }
                });
            } else {
                View editText = layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_et_content"));
                editText.setVisibility(View.GONE);
            }

            // set the positive button
            if (positiveText != null) {
                positiveContainer.setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_positiveButton"))).setText(positiveText);
                // With text but no listener, the button is shown but tapping it does nothing.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_positiveButton")))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // When no text was set, both the button and its container are hidden.
                layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_positiveButton")).setVisibility(View.GONE);
                positiveContainer.setVisibility(View.GONE);
            }
            // set the negative button
            if (negativeText != null) {
                negativeContainer.setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_negativeButton"))).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_negativeButton")))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_negativeButton")).setVisibility(View.GONE);
                negativeContainer.setVisibility(View.GONE);
            }
            // set the xmlview message
            if (messageText != null) {
                // When there is no message, the whole content container is hidden, not just the
                // text view.
                TextView tvContent = layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_tv_message"));
                tvContent.setText(messageText);
                if (messageSize > 0) {
                    tvContent.setTextSize(messageSize);
                }
            } else {
                ((LinearLayout) layout.findViewById(ResourceUtil.getResourceId(context, "id", "lsdafjdsjs_ksksks_id_content"))).setVisibility(View.GONE);
            }
            // Back presses do not cancel the dialog, so it closes only through the positive
            // button, a listener or code.
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            // create() shows the dialog itself, so the dialog it returns is already on screen.
            showPopUp(dialog);

            return dialog;

        }

        public final void showPopUp(PopUpWindowDialog dialog) {
            Log.e("PopUpWindowAlertDialog", "popUpWindow show");
            dialog.show();
            // Sizing is applied after show(). Width and height are set to the screen dimensions
            // from DeviceInfo, so the window covers the screen.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DeviceInfo.getScreenWidth(context);
            lp.height = DeviceInfo.getScreenHeight(context);
            dialogWindow.setAttributes(lp);//立即对对话框参数进行设置
        }

    }

}
