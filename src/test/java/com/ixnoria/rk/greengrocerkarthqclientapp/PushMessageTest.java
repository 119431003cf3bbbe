/*
 * Checks the push path: a message is started on the messaging service, which must start the
 * notification pop-up activity showing that text. The pop-up has two close controls, and each is
 * checked on a fresh delivery, since a click dismisses the dialog and finishes the activity.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixnoria.rk.greengrocerkarthqclientapp.pushnotification.NotificationDialog;
import com.ixnoria.rk.greengrocerkarthqclientapp.pushnotification.PushMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A pushed message reaches the app's messaging service, which shows it in the pop-up; either button closes it. */
public class PushMessageTest extends AppTestBase {

    @Test
    public void pushedMessageShowsInPopUpAndBothButtonsCloseIt() {
        // Each button gets its own delivery and pop-up, because the first click closes the one
        // before.
        for (int button : new int[] {R.id.button_cancel, R.id.imagebutton_notification_cancel}) {
            Activity popUp = deliver("Fresh mangoes are in");
            Dialog dialog = dialogWith(R.id.textview_message_notification);
            assertEquals("Fresh mangoes are in",
                    ((TextView) dialog.findViewById(R.id.textview_message_notification)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(popUp.isFinishing());
        }
    }

    private static Activity deliver(String message) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushMessagingService.class).putExtra("message", message);
        // This builds the service and delivers the intent through startCommand with no flags and
        // start id 1.
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        Intent shown = nextStarted();
        // The service must start the NotificationDialog activity, not show the dialog itself.
        assertEquals(NotificationDialog.class.getName(), shown.getComponent().getClassName());
        return launch(shown);
    }
}
