/*
 * Robolectric tests that drive PullToLoadMoreRecyclerView with synthetic touches on a laid-out
 * list of 20 rows. A 600 px pull from the top shows the header and reaches the release-to-refresh
 * state. Lifting the finger and running a second of main-looper time then calls the listener once,
 * and onRefreshComplete hides the header again. Without a listener, and after a shorter pull, the
 * list springs back to a translation of 0.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToLoadMoreRecyclerViewTest {

    @Test
    public void pullAtTopShowsHeaderCallsListenerAndCompleteHidesIt() {
        final PullToLoadMoreRecyclerView view = list();
        final int[] calls = {0};
        view.setOnRefreshListener(new PullToLoadMoreRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDownLoadMore() {
                calls[0]++;
            }
        });
        // The header is the view's first child and starts hidden.
        View header = view.getChildAt(0);
        assertEquals(View.GONE, header.getVisibility());

        touch(view, MotionEvent.ACTION_DOWN, 10);
        // The finger moves from y=10 to 300 and then to 610, a 600 px pull down while the list is
        // at its top.
        touch(view, MotionEvent.ACTION_MOVE, 300);
        touch(view, MotionEvent.ACTION_MOVE, 610);
        assertEquals(View.VISIBLE, header.getVisibility());
        // mRefreshStatus is read directly to check that the pull went far enough to refresh on
        // release.
        assertEquals(PullToLoadMoreRecyclerView.REFRESH_STATUS_RELEASE_REFRESH, view.mRefreshStatus);
        touch(view, MotionEvent.ACTION_UP, 610);
        // Advances the main looper's clock by one second, so posted work and animations have run
        // before the listener count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls[0]);

        view.onRefreshComplete();
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void withoutAListenerOrAPullTheListReturnsToPlace() {
        PullToLoadMoreRecyclerView view = list();
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 300);
        touch(view, MotionEvent.ACTION_MOVE, 610);
        touch(view, MotionEvent.ACTION_UP, 610);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no listener set, the same full pull leaves the list back at a translation of 0.
        assertEquals(0f, view.getRecyclerView().getTranslationY(), 0f);
        // A fresh down at y=10 is not intercepted after the pull has settled.
        assertFalse(view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0)));

        PullToLoadMoreRecyclerView released = list();
        touch(released, MotionEvent.ACTION_DOWN, 10);
        touch(released, MotionEvent.ACTION_MOVE, 300);
        // This pull is released at y=300, a 290 px pull, and the list still returns to 0.
        touch(released, MotionEvent.ACTION_UP, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, released.getRecyclerView().getTranslationY(), 0f);
    }

    /** A list of 20 rows, laid out at 480 x 800. */
    private static PullToLoadMoreRecyclerView list() {
        PullToLoadMoreRecyclerView view = new PullToLoadMoreRecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView list = view.getRecyclerView();
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the current uptime as both down time and event time, at a fixed x of
        // 100.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // Events come from MotionEvent's pool, so each is recycled once dispatched.
        event.recycle();
    }
}
