/*
 * Checks that ModuleChecker.checkAndShowBanDialog refuses a module flagged as deprecated. The
 * refusal shows as a false return plus an alert carrying the module_is_ban text, and the alert's
 * positive button must finish the hosting activity.
 */
package com.branoro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.branoro.config2.R;
import com.branoro.map.sdk.model.ModuleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModuleCheckerTest {

    @Test
    public void aWithdrawnModuleIsRefusedAndOkCloses() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ModuleInfo module = new ModuleInfo();
        module.setDeprecated(true);
        // The refusal is read from the false return before any dialog is inspected; the third
        // argument is passed as true.
        assertFalse(ModuleChecker.checkAndShowBanDialog(activity, module, true));
        // Idling the main looper runs posted work, so the alert is showing before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.module_is_ban),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle again so the click's handler has run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
