/*
 * Singleton that manages course downloads: it saves courses and their entities through the DAOs,
 * starts one worker per download on a new thread, and tracks live downloads in a map from file id
 * to state. Progress is kept as a JSON map (size, down_length, state ordinal, date) in each
 * entity's extra field, written by updateState, which also posts an EventBus event. A worker keeps
 * writing only while its map entry is DOWNLOADING, so pauseDownload stops it by replacing that
 * entry. init must run before the other calls, and getInstance runs it; init also starts a
 * background pass that marks finished but unmarked downloads as DONE.
 */
package com.branoro.course.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.j256.ormlite.dao.ForeignCollection;
import com.branoro.common.sdk.log.MLog;
import com.branoro.commonui.util.MD5Util;
import com.branoro.course.R;
import com.branoro.course.event.CourseEvents;
import com.branoro.course.util.TimeFormatter;
import com.branoro.course.database.CourseDao;
import com.branoro.course.database.CourseEntityDao;
import com.branoro.course.database.OutDatabaseHelper;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;
import com.branoro.course.model.DownloadStateType;
import com.branoro.utils.PullUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class DownloadBean {


    /**
     * Cleared by close, so the next getInstance builds and initialises a new bean.
     */
    private static DownloadBean instance;
    private Context context;
    private CompositeDisposable disposables;
    private boolean running = false;
    private CourseEntityDao entityDao;

    /**
     * Stores the application context rather than the one passed in, and runs init once, right
     * after construction.
     */
    public static DownloadBean getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadBean(context.getApplicationContext());
            instance.init();
        }
        return instance;
    }


    /**
     * The worker puts DOWNLOADING here before reading and checks this entry before each chunk. It
     * removes the entry when it stops, and pauseDownload overwrites it with PAUSE.
     */
    ConcurrentHashMap<String, DownloadStateType> downloadStates;

    public DownloadBean(Context context) {
        this.context = context;
    }

    /**
     * The order matters: disposables and the DAOs must exist before loadDownloads, which adds to
     * disposables and reads through courseDao.
     */
    public void init() {
        disposables = new CompositeDisposable();
        entityDao = CourseEntityDao.getInstance(context);
        courseDao = CourseDao.getInstance(context);
        printDatabaseSchema();
        downloadStates = new ConcurrentHashMap<>();
        loadDownloads();
    }

    /**
     * Flowable.empty completes at once, and observeOn moves that completion to an io thread, where
     * CourseLoadAction scans the database.
     */
    public void loadDownloads() {
        disposables.add(
                Flowable.empty().observeOn(Schedulers.io()).doOnComplete(new CourseLoadAction(this))
                        .subscribe());
    }

    /**
     * Besides cancelling the held subscriptions, this closes the shared database helper and clears
     * the singleton, so the next getInstance builds a new bean.
     */
    public void close() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        OutDatabaseHelper.getInstance(context).close();
        instance = null;
    }


    public static void releaseInstance() {

        if (instance != null) {
            instance.close();
            instance = null;
        }
    }


    /**
     * A record that is already DONE with equal sizes is left alone. Equal sizes in another state,
     * or down_length beyond size, are saved as DONE. Fewer bytes recorded while the file on disk
     * already holds size bytes is saved as DONE at size/size. Example: size 1000, down_length 600
     * and a 1000-byte file give DONE 1000/1000, while a 600-byte file leaves the record unchanged.
     */
    void checkDownloadState(CourseEntityInfo info) {
        String extra = info.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            // The values arrive as strings because updateState writes each one with
            // String.valueOf; a missing key makes parseLong or parseInt throw.
            Map<String, String> map = new Gson().fromJson(extra, HashMap.class);
            long size = Long.parseLong(map.get("size"));
            long down_length = Long.parseLong(map.get("down_length"));
            DownloadStateType state = DownloadStateType.getType(Integer.parseInt(map.get("state")));
            if (size != down_length || state != DownloadStateType.DONE) {
                // && binds tighter than ||, so this reads: (sizes equal and not DONE) or
                // down_length greater than size.
                if (size == down_length && state != DownloadStateType.DONE || down_length > size) {
                    updateState(size, down_length, DownloadStateType.DONE, true, new CourseEvents.RefreshEvent(info));
                } else if (down_length < size) {
                    File file = getDownloadFile(info.getFileID());
                    if (file != null && file.exists() && file.length() == size) {
                        updateState(size, size, DownloadStateType.DONE, true, new CourseEvents.RefreshEvent(info));
                    }

                }
            }
        }

    }

    CourseDao courseDao;

    /**
     * Inserts the course when its course id is new and updates it otherwise. It then adds each
     * non-null entity through a fresh foreign collection, updating the entities whose file id is
     * already stored and adding the rest. Any exception is only logged, so a partial save can
     * remain.
     */
    public void saveCourse(CourseInfo info) {
        if (info != null) {
            try {

                if (courseDao.findByCourseId(info.getCourseID()) == null) {
                    courseDao.save(info);
                } else {
                    courseDao.getDao().update(info);
                }
                ForeignCollection<CourseEntityInfo> list = courseDao.getDao().getEmptyForeignCollection("courseEntityInfos");
                info.setCourseEntityInfos(list);
                List<CourseEntityInfo> ss = info.getList();
                for (CourseEntityInfo entity : ss) {
                    if (entity != null) {

                        // The back reference must be set before the collection writes the entity,
                        // so the stored row links to this course.
                        entity.setCourseInfo(info);
                        if (isSaved(entity)) {
                            list.update(entity);
                        } else {
                            list.add(entity);
                        }
                    }
                }

            } catch (Exception e) {
                MLog.e(e.getMessage());
            }
        }

    }

    /**
     * True when an entity with the same file id is stored; a null entity counts as unsaved.
     */
    public boolean isSaved(CourseEntityInfo info) throws SQLException {
        if (info == null) {
            return false;
        }
        if (entityDao.findByFileId(info.getFileID()) != null) {
            return true;
        }
        return false;
    }

    /**
     * Logs the type, name, table, root page and SQL of every sqlite_master row at debug level.
     * Errors are logged, and the cursor is closed in finally.
     */
    public void printDatabaseSchema() {
        Cursor c = null;
        try {

            c = OutDatabaseHelper.getInstance(context).getWritableDatabase().rawQuery("select * from sqlite_master", null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                MLog.d(c.getString(c.getColumnIndex("type")) + " " + c.getString(c.getColumnIndex("name")) +
                        " " + c.getString(c.getColumnIndex("tbl_name")) + " " + c.getString(c.getColumnIndex("rootpage")) +
                        " " + c.getString(c.getColumnIndex("sql")));
                c.moveToNext();
            }
        } catch (Exception e) {
            MLog.e(e.getLocalizedMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Any map entry counts, PAUSE included.
     */
    public boolean isDownloading(String fileId) {
        return downloadStates.get(fileId) != null;

    }


    /**
     * Shows a toast and refuses when the entity or its zip URL is missing; otherwise it allows a
     * start only when the state map has no entry for the file id.
     */
    private boolean canDownload(CourseEntityInfo info) {
        boolean can = false;
        if (info == null || TextUtils.isEmpty(info.getZipurl())) {
            Toast.makeText(context, R.string.out_file_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isDownloading(info.getFileID())) {
            can = true;
        }
        return can;
    }

    /**
     * Reloads the entity by file id so the worker sees the stored extra. Restart ignores stored
     * progress and fetches from byte 0.
     */
    public void restartDownload(CourseEntityInfo info) {
        if (canDownload(info)) {
            try {

                startDownloadTask(entityDao.findByFileId(info.getFileID()), true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resumes from the stored progress, corrected by the size of the file on disk.
     */
    public void resumeDownload(CourseEntityInfo info) {
        if (canDownload(info)) {
            try {
                startDownloadTask(entityDao.findByFileId(info.getFileID()), false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Flowable.just(1) emits once on a new thread, where DownloadWorker receives that 1. Anything
     * it throws goes to ErrorConsumer.
     */
    void startDownloadTask(CourseEntityInfo info, boolean restart) {
        disposables.add(Flowable.just(1).subscribeOn(Schedulers.newThread())
                .subscribe(new DownloadWorker(this, info, restart), new ErrorConsumer(this)));
    }

    /**
     * This only flags the state. The running worker notices before its next chunk write, saves
     * PAUSE and stops.
     */
    public void pauseDownload(CourseEntityInfo info) {
        if (info != null) {
            downloadStates.put(info.getFileID(), DownloadStateType.PAUSE);

        }
    }


    /**
     * Waits for the unpacking, so the course opens as soon as it is marked DONE.
     */
    void unzipCourse(CourseEntityInfo info) throws Exception {
        new UnzipTask(this, context, info).execute().get();
    }


    // Stores the progress as JSON in the entity's extra field and posts the event
    public void updateState(long size, long down_length, DownloadStateType state, boolean update, CourseEvents.EntityEvent event) {
        CourseEntityInfo info = event.getInfo();
        Map<String, String> map = new HashMap();
        map.put("size", String.valueOf(size));
        map.put("down_length", String.valueOf(down_length));
        // The state is stored as its ordinal, which isDownloaded and checkDownloadState compare
        // against, so reordering DownloadStateType changes the meaning of saved records.
        map.put("state", String.valueOf(state.ordinal()));
        map.put("date", TimeFormatter.format(new Date().getTime()));
        info.setExtra(new Gson().toJson(map));
        try {
            // With update false only the in-memory entity changes, as happens on each chunk. The
            // event is posted in finally, so it is sent even when the database update fails.
            if (update) {
                entityDao.getDao().update(info);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            EventBus.getDefault().post(event);

        }
    }

    /**
     * Synchronized so every thread reads and writes the flag under the bean's lock.
     */
    public synchronized boolean getRunning() {
        return running;
    }


    public synchronized void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Returns 0 on a non-200 response or on any exception. A reported length of exactly 0 falls
     * back to parsing the content-length header as text.
     */
    public long fetchContentLength(String url) {
        long length = 0;
        try {
            HttpURLConnection conn = openConnection(url);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                length = conn.getContentLength();
                MLog.d("csf", "len=" + length);
                if (length == 0) {
                    String header = conn.getHeaderField("content-length");
                    MLog.d("csf", "length=" + header);
                    if (header != null) {
                        length = Long.parseLong(header);
                    }
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * Builds a GET request with a 15 second connect timeout but does not connect it, so callers
     * can add headers such as Range first.
     */
    final HttpURLConnection openConnection(String downurl) throws IOException {
        URL url = new URL(downurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setConnectTimeout(DownloadBean.NET_TIME_OUT);
        conn.setUseCaches(true);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept", "image/gif,image/jpeg,image/pjpeg,application/x-shockwave-flash,application/xaml+xml,application/vnd.ms-xpsdocument,application/x-ms-xbap,application/x-ms-application,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,*/*");
        conn.setRequestProperty("Accept-Language", "zh-CN");
        conn.setRequestProperty("Referer", downurl);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("User-Agent", "Mozilla/4.0(compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        conn.setRequestProperty("Connetion", "Keep-Alive");
        return conn;
    }

    public String getIndexUrl(String fileId) {
        String url = null;
        try {
            String scorPath = getCourseDir(fileId) + File.separator + "scorm.xml";
            File file = new File(scorPath);
            FileInputStream in = new FileInputStream(file);
            String html;
            try {
                html = PullUtil.readHtml(in);
            } finally {
                in.close();
            }
            url = "file://" + getCourseDir(fileId) + File.separator + html;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Unpacked content sits beside the download, under the hash of fileId + "_Dir".
     */
    public String getCourseDir(String fileId) {
        return getFilePath(fileId + "_Dir");
    }

    public File getDownloadFile(String fileId) {
        return new File(getFilePath(fileId));
    }

    /**
     * Downloaded means the file exists and its stored state is DONE; a paused file is not.
     */
    public boolean isDownloaded(String fileId) throws SQLException {
        CourseEntityInfo info = entityDao.findByFileId(fileId);
        return new File(getFilePath(fileId)).exists() && info != null && !TextUtils.isEmpty(info.getExtra())
                && String.valueOf(DownloadStateType.DONE.ordinal()).equals(new Gson().fromJson(info.getExtra(), HashMap.class).get("state"));
    }

    /**
     * Creates the Courses directory when it is missing, checking on every call.
     */
    public String getCoursesDir() {
        File file = new File(com.branoro.common.sdk.util.URL.CACHE_PATH + File.separator + "Courses");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Each file id maps to a fixed path named by its MD5 hash, so a later resume finds the same
     * partial file.
     */
    public String getFilePath(String fileId) {
        return getCoursesDir() + File.separator + MD5Util.getMd5(fileId);
    }

    /**
     * Returns the live map itself, so callers can change download states through it.
     */
    public ConcurrentHashMap<String, DownloadStateType> getDownloadStates() {
        return downloadStates;
    }

    private static final int NET_TIME_OUT = 15 * 1000;

}
