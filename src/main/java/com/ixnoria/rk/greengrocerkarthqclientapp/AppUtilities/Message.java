/*
 * Shows a one-message popup in the app's Lora fonts, with a transparent window background, that
 * does not close when the user touches outside it. Each showMessage call builds a new Dialog from
 * alert_dialog_box and stores it and its three buttons in the static fields, replacing those of
 * the previous call. OK and No dismiss the dialog. Yes is looked up but gets no listener here, so
 * it does whatever code sets on dialogYesButton after the call.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.R;

public class Message {

    /**
     * These are static, so they point at the buttons and dialog of the most recent showMessage
     * call.
     */
    public static Button dialogButton;
    public static Button dialogYesButton;
    public static Button dialogNoButton;
    public static Dialog dialog;

    /**
     * Keeps nothing from the context; showMessage is static and needs no instance.
     */
    public Message(Context context) {

    }

    public static void showMessage(Context context, String message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_box);
        dialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) dialog.findViewById(R.id.textview_massage);
        // Both fonts are read from the assets again on every call.
        Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf");
        textView.setTypeface(regular);
        textView.setText(message);
        dialogButton = (Button) dialog.findViewById(R.id.button_dialog_ok);
        dialogYesButton = (Button) dialog.findViewById(R.id.button_dialog_yes);
        dialogNoButton = (Button) dialog.findViewById(R.id.button_dialog_no);
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Bold.ttf");
        dialogButton.setTypeface(bold);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
