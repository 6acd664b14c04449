/*
 * Schedules a one-shot task that finishes the activity after five minutes. restartTimer cancels
 * any pending task and starts the countdown again, and stop cancels it and shuts down the
 * executor. The constructor starts the first countdown.
 */
package com.branoro.brcode.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * <p>Finishes an activity after a period of inactivity.</p>
 * 
 * 实现定时关闭Activity
 * 
 */
public final class InactivityTimer {

  /**
   * 5 * 60 = 300 seconds.
   */
  private static final int TIMEOUT_SECONDS = 5 * 60;// 5分钟

  private final Activity activity;
  private final ScheduledExecutorService executor ;
  private ScheduledFuture<?> timerFuture = null;

  public InactivityTimer(Activity activity) {
    this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    this.activity = activity;
    restartTimer();
  }

  /**
   * 重新计时,5分钟后结束当前的窗体。
   */
  public void restartTimer() {
    cancelTimer();
    timerFuture = executor.schedule(new ActivityFinisher(activity),TIMEOUT_SECONDS,TimeUnit.SECONDS);
  }

  private void cancelTimer() {
    if (timerFuture != null) {
      // Passing true interrupts the finishing task if it is already running.
      timerFuture.cancel(true);
      timerFuture = null;
    }
  }

  public void stop() {
    cancelTimer();
    // After shutdown the executor rejects new tasks, so restartTimer must not be called after
    // stop.
    executor.shutdown();
  }

  private static final class DaemonThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      thread.setDaemon(true);
      return thread;
    }
  }

}
