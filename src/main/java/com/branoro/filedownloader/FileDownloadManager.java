/*
 * Sets up FileDownloader over OkHttp with an MD5-checking interceptor and one connection per task,
 * then runs tasks through a serial queue owned by a lazily created singleton. init or
 * initWithClient must run before tasks are created. Unfinished tasks can be kept in pausedTasks by
 * takePausedTasks or addPausedTask and put back in the queue by resumePausedTasks. pause discards
 * them.
 */
package com.branoro.filedownloader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadSerialQueue;

import com.branoro.filedownloader.http.Md5Interceptor;
import com.branoro.filedownloader.http.OkHttpConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class FileDownloadManager {
    private static final int CONNECT_TIMEOUT_SECONDS = 30;
    private static final int READ_TIMEOUT_SECONDS = 30;


    /**
     * Builds the default client with 30-second timeouts and applies it.
     */
    public static void init(Context context, boolean debug) {
        OkHttpClient.Builder clientBuilder = createHttpClientBuilder();
        initWithClient(context, clientBuilder, debug);
    }

    /**
     * The interceptors are added to the builder passed in, so a caller's own builder is changed.
     */
    public static void initWithClient(Context context, OkHttpClient.Builder httpClientBuilder, boolean debug) {
        // The MD5 interceptor is added as a network interceptor, so it sees each answer that comes
        // over the network.
        httpClientBuilder.addNetworkInterceptor(new Md5Interceptor(context.getApplicationContext()));
        if (debug) {
            httpClientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }
        // The application context is passed so the downloader holds no reference to an activity.
        FileDownloader.init(context.getApplicationContext(),
                new DownloadMgrInitialParams.InitCustomMaker()
                        .connectionCreator(new OkHttpConnection.OkHttpConnectionCreator(httpClientBuilder))
                        .connectionCountAdapter(new FileDownloadHelper.ConnectionCountAdapter() {
                            @Override
                            public int determineConnectionCount(int downloadId, String url, String path, long totalLength) {
                                // One answer from byte 0 to the end, which the MD5 interceptor checks whole.
                                return 1;
                            }
                        })
        );
    }

    /**
     * Each call returns a new builder, already set with the read and connect timeouts.
     */
    public static OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS).connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return clientBuilder;
    }

    private static FileDownloadManager instance;

    /**
     * The instance is created on first use and dropped again by destroy.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                instance = new FileDownloadManager();
            }
        }
        return instance;
    }

    /**
     * Null until the first enqueue and set back to null after each shutdown.
     */
    private FileDownloadSerialQueue downloadQueue;
    /**
     * Null, or the tasks saved from a shutdown queue or added by addPausedTask, waiting for
     * resumePausedTasks.
     */
    private List<BaseDownloadTask> pausedTasks;


    /**
     * The task is only built and gets an MD5-checking listener. Nothing runs until it is passed to
     * enqueue.
     */
    public BaseDownloadTask createTask(String url, String path, Md5VerifyDownloadListener listener) {
        return FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setListener(listener);
    }


    /**
     * True only while a queue exists and a task is working in it. An empty or missing queue counts
     * as idle.
     */
    public boolean isRunning() {
        return downloadQueue != null && downloadQueue.getWorkingTaskId() != FileDownloadSerialQueue.ID_INVALID;
    }

    public boolean hasPausedTasks() {
        return pausedTasks != null && pausedTasks.size() > 0;
    }

    /**
     * A new queue is created on the first call and after any pause or take. Tasks in it run one
     * after another.
     */
    public void enqueue(BaseDownloadTask task) {
        if (downloadQueue == null) {
            downloadQueue = new FileDownloadSerialQueue();
        }
        downloadQueue.enqueue(task);
    }

    /**
     * 暂停当前所有下载任务
     */
    public void pause() {
        // The unfinished tasks returned by shutdown are thrown away, and stored paused tasks are
        // cleared too, so nothing is left to resume.
        if (downloadQueue != null) {
            downloadQueue.shutdown();
            downloadQueue = null;
        }
        if (pausedTasks != null) {
            pausedTasks.clear();
            pausedTasks = null;
        }
    }


    /**
     * 暂停，取出未完成下载任务进行缓存
     */
    @Nullable
    public List<BaseDownloadTask> takePausedTasks() {
        List<BaseDownloadTask> ret;
        // With no queue it returns null, even when pausedTasks already holds tasks.
        if (downloadQueue != null) {
            if (pausedTasks != null) {
                // The local list shadows the field. Its tasks are added to the stored list, so 2
                // stored tasks plus 3 unfinished ones give 5.
                List<BaseDownloadTask> pausedTasks = downloadQueue.shutdown();
                this.pausedTasks.addAll(pausedTasks);
            } else {
                pausedTasks = downloadQueue.shutdown();
            }
            downloadQueue = null;
            // The returned list is the one kept in the field, so resumePausedTasks can still
            // enqueue it.
            ret = pausedTasks;
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * The list is created on first use. Tasks added here wait for resumePausedTasks.
     */
    public void addPausedTask(BaseDownloadTask task) {
        if (pausedTasks == null) {
            pausedTasks = new ArrayList<>();
        }
        pausedTasks.add(task);
    }

    /**
     * 继续未完成的任务
     */
    public void resumePausedTasks() {
        // The tasks are enqueued in the order they are stored, into the current queue or a new
        // one, and the list is dropped. A null list makes this a no-op.
        if (pausedTasks != null) {
            for (BaseDownloadTask task : pausedTasks) {
                enqueue(task);
            }
            pausedTasks = null;
        }
    }

    /**
     * Shuts down the queue, pauses every task FileDownloader is running and drops the singleton,
     * so the next getInstance builds a new manager.
     */
    public void destroy() {
        if (downloadQueue != null)
            downloadQueue.shutdown();
        FileDownloader.getImpl().pauseAll();
        instance = null;
    }
}
