/*
 * Checks BaseActivity's custom action bar, loading dialog and reaction to a FinishEvent; each test
 * builds its own activity, resumed and visible through setup.
 */
package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.branoro.config2.R;
import com.branoro.holder.FinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void customBarShowsTheTitleAndItsBackButtonCloses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getCustomActionBar().setTitle("Files");
        assertEquals("Files", ((TextView) activity.getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_title)).getText().toString());
        // The back view in the custom bar finishes the activity; isFinishing shows finish was
        // called.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void iconMenuItemTakesANewIconFromAResourceOrABitmap() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The PopupMenu serves only to obtain a Menu. Item id 7 is also the id of the icon view
        // buildMenuItems adds, which is how it is looked up below.
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        menu.add(Menu.NONE, 7, Menu.NONE, "Next").setIcon(R.drawable.pdf_ic_next);
        activity.getCustomActionBar().buildMenuItems(menu);
        ImageView icon = activity.getSupportActionBar().getCustomView().findViewById(7);
        activity.getCustomActionBar().setMenuItemIconRes(7, R.drawable.pdf_ic_pre);
        // getCreatedFromResId proves the new drawable was loaded from the given resource, not kept
        // from the item's first icon.
        assertEquals(R.drawable.pdf_ic_pre, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        activity.getCustomActionBar().setMenuItemIcon(7, bitmap);
        // assertSame: the drawable wraps the very bitmap passed in.
        assertSame(bitmap, ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.showLoading(false);
        // Idled after showing and after hiding so anything posted to the main thread has run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.loading),
                ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        activity.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishEventClosesEveryScreen() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        EventBus.getDefault().postSticky(new FinishEvent());
        // Both activities are subscribed, so one idle delivers the event to each.
        shadowOf(Looper.getMainLooper()).idle();
        // A sticky event is handed to every later subscriber on registration, so it is removed
        // before other tests build activities that would then finish at once.
        EventBus.getDefault().removeStickyEvent(FinishEvent.class);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
