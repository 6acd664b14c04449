package com.branoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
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
        activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.showLoading(false);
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
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeStickyEvent(FinishEvent.class);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
