/*
 * Drives the date-wheel plug-in through PluginHost inside a Robolectric activity. One test opens
 * the picker dialog, turns the wheels, confirms, and checks the OK string sent to the callback.
 * The other test passes a date that does not parse and expects an error at once. The host is
 * created in a field initialiser, and JUnit builds a new test instance for each method, so every
 * test gets its own activity.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DateWheelPluginTest {

    private final PluginHost host = new PluginHost(Robolectric.setupActivity(Activity.class), "DateWheelPlugin");

    @Test
    public void chosenDayIsSentBack() {
        String id = host.exec("show", "[{\"mode\":\"date\",\"type\":\"day\",\"date\":\"5/6/2020/10/30\",\"minDate\":946684800000,\"maxDate\":4102444800000}]");
        // The callback stays open and holds no result until the dialog's positive button is
        // pressed.
        assertNull(host.result(id));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 2 comes back as 03 in the callback
        // string, with the time part set to zero.
        findDatePicker(dialog.getWindow().getDecorView()).updateDate(2021, 2, 14);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so whatever the click queued has finished
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PluginResult.Status.OK.ordinal(), host.result(id).getStatus());
        assertEquals("2021-03-14 00:00:00", host.result(id).getStrMessage());
    }

    @Test
    public void dateThatDoesNotParseIsAnError() {
        // No dialog opens here, and the error result is already there right after exec.
        String id = host.exec("show", "[{\"mode\":\"date\",\"date\":\"today\",\"minDate\":0,\"maxDate\":0}]");

        assertEquals(PluginResult.Status.ERROR.ordinal(), host.result(id).getStatus());
        assertEquals("DateFormat error", host.result(id).getStrMessage());
    }

    /**
     * Searches the dialog's view tree depth first and returns the first DatePicker in child order,
     * or null if there is none.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
