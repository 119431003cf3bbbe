/*
 * An activity that sets its own layout and then shows a pop-up over it. The pop-up cannot be
 * dismissed by the back key or by an outside touch. Both the cancel button and the close image
 * button dismiss the pop-up and finish the activity. onDestroy dismisses the pop-up as well, so
 * its window closes together with the activity.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.pushnotification;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.R;

/**
 * Shows the notification message passed in the intent as a pop-up dialog.
 */
public class NotificationDialog extends Activity {
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_popup_layout);
        // Full screen width, with the height fitting the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Clears the dim flag, so the activity's layout behind the pop-up is not darkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        Button mCancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        ImageButton mCloseImageButton=(ImageButton)dialog.findViewById(R.id.imagebutton_notification_cancel);
        TextView popup_Message=(TextView)dialog.findViewById(R.id.textview_message_notification);

        // If the intent has no "message" extra, the text view is left empty.
        popup_Message.setText(getIntent().getStringExtra("message"));

        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                finish();
            }
        });

        mCloseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });


        dialog.show();

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it does not outlive the activity that
        // owns it.
        dialog.dismiss();
        super.onDestroy();
    }


}
