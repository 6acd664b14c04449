/*
 * Tests GuidePageActivity in the two modes its "from" extra chooses: "splash" hides back, shows
 * skip, and both the button and skip open the guide module and finish; any other value, or none,
 * shows back, hides skip, and the button or back only finish.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.branoro.bean.ConfigBean;
import com.branoro.config.ModuleWebIntents;
import com.branoro.config2.R;
import com.branoro.database.GxtConfigDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    /**
     * Each test gets a new Application while this helper is reached through a static getter, so it
     * is closed after every test.
     */
    @After
    public void closeDatabase() {
        GxtConfigDatabaseHelper.getHelper().close();
    }

    /**
     * A null from leaves the extra out altogether.
     */
    private GuidePageActivity guide(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePageActivity.class);
        if (from != null) {
            intent.putExtra("from", from);
        }
        return Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
    }

    private static void assertModuleStarted(GuidePageActivity guide) {
        // getNextStartedActivity consumes the Intent, so each call checks a fresh start.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ModuleWebIntents.ACTIVITY_CLASS_NAME, next.getComponent().getClassName());
        assertEquals("com.skyworth.guide.h5", next.getStringExtra(ModuleWebIntents.EXTRA_IDENTIFIER));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void fromSplashBothButtonsOpenTheModule() {
        GuidePageActivity guide = guide("splash");
        assertEquals(View.GONE, guide.findViewById(R.id.back_tv).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_skip).getVisibility());
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Opening from splash leaves the version code stored in ConfigBean as a string.
        assertEquals(String.valueOf(1003), ConfigBean.getInstance().get("sys_version_code"));
        guide.findViewById(R.id.guide_button).performClick();
        assertModuleStarted(guide);

        // A second activity for the skip path, since the first has finished.
        GuidePageActivity second = guide("splash");
        second.findViewById(R.id.guide_skip).performClick();
        assertModuleStarted(second);
    }

    @Test
    public void openedElsewhereTheButtonAndBackOnlyClose() {
        GuidePageActivity guide = guide(null);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.back_tv).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.guide_skip).getVisibility());
        guide.findViewById(R.id.guide_button).performClick();
        // Null: the button started nothing.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());

        // Any value other than splash behaves as no value.
        GuidePageActivity back = guide("settings");
        back.findViewById(R.id.back_tv).performClick();
        assertNull(shadowOf(back).getNextStartedActivity());
        assertTrue(back.isFinishing());
    }
}
