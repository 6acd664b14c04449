/*
 * Checks that showMessageCenter starts the message-centre activity, and that the intent it sends
 * is enough to build and set up that activity under Robolectric.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Intent;

import com.branoro.activity.MsgCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MideaMessageCenterTest {

    @Test
    public void showMessageCenterOpensTheMessageCentre() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PluginHost host = new PluginHost(activity, "MideaMessageCenter");

        host.exec("showMessageCenter", "[]");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), started.getComponent().getClassName());
        // The activity is set up from the very intent the plug-in sent, so the test fails if that
        // intent cannot start it.
        assertNotNull(Robolectric.buildActivity(MsgCenterActivity.class, started).setup().get());
    }
}
