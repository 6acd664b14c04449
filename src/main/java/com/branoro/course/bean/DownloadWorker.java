/*
 * Downloads one entity's zip over HTTP and writes it into the MD5-named file at the right offset,
 * resuming from saved or on-disk progress with a Range request. Before each chunk it checks the
 * bean's state map, and once the entry is no longer DOWNLOADING it saves PAUSE and stops. A
 * complete download detected as a zip is unpacked before the state becomes DONE. A short download
 * or any exception saves PAUSE and clears the map entry.
 */
package com.branoro.course.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.branoro.course.event.CourseEvents;
import com.branoro.course.util.FileTypeDetector;
import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.DownloadStateType;
import com.branoro.course.model.FileType;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class DownloadWorker implements Consumer {
    final DownloadBean bean;
    final CourseEntityInfo info;
    final boolean restart;

    DownloadWorker(DownloadBean bean, CourseEntityInfo info, boolean restart) {
        this.bean = bean;
        this.info = info;
        this.restart = restart;
    }

    @Override
    public void accept(Object value) throws Exception {
        download((Integer) value);
    }

    public void download(Integer i) throws Exception {
        long down_length = 0;
        long len = 0;
        String fileId = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            fileId = info.getFileID();
            DownloadStateType type = DownloadStateType.DOWNLOADING;
            // A restart, or an entity with no stored progress, asks the server for the size and
            // starts at 0; otherwise the stored JSON supplies size and offset.
            if (restart || TextUtils.isEmpty(info.getExtra())) {
                len = bean.fetchContentLength(info.getZipurl());
                down_length = 0;
            } else {
                Map<String, String> map = new Gson().fromJson(info.getExtra(), HashMap.class);
                len = Long.parseLong(map.get("size"));
                down_length = Long.parseLong(map.get("down_length"));
                File file = bean.getDownloadFile(fileId);
                // The file length takes priority over the stored offset, because chunk progress is
                // only saved on pause, failure or completion, so the file can hold more bytes than
                // the record.
                if (file != null && file.exists() && down_length != file.length()) {
                    down_length = file.length();
                }
                // Example: 600 bytes on disk and size 1000 give Range bytes=600-999, and writing
                // starts at offset 600.
            }

            HttpURLConnection conn = bean.openConnection(info.getZipurl());
            conn.setRequestProperty("Range", "bytes=" + down_length + "-" + (len - 1));
            conn.connect();
            in = conn.getInputStream();
            // The rwd mode writes content synchronously to storage, and RandomAccessFile does not
            // truncate, so bytes before the offset are kept.
            out = new RandomAccessFile(bean.getFilePath(fileId), "rwd");
            // A server that ignores the Range sends the whole file: skip the part that is already
            // on disk
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                long skip = down_length;
                while (skip > 0) {
                    long n = in.skip(skip);
                    skip -= n;
                    // skip gives 0 at the end of the stream
                    if (n <= 0) {
                        break;
                    }
                }
            }
            out.seek(down_length);
            // The entry must read DOWNLOADING before the loop, or the first chunk check would
            // pause at once.
            bean.downloadStates.put(fileId, type);
            // Per-chunk progress is posted but not saved (update false); only pause, failure and
            // completion write to the database.
            bean.updateState(len, down_length, DownloadStateType.DOWNLOADING, false, new CourseEvents.UpdateEvent(info));
            byte[] bytes = new byte[1024 * 100];
            int n;
            while ((n = in.read(bytes, 0, bytes.length)) != -1) {
                DownloadStateType state = bean.downloadStates.get(fileId);
                if (state != null && state == DownloadStateType.DOWNLOADING) {
                    out.write(bytes, 0, n);
                    down_length += n;
                    bean.updateState(len, down_length, DownloadStateType.DOWNLOADING, false, new CourseEvents.UpdateEvent(info));
                } else {
                    bean.updateState(len, down_length, DownloadStateType.PAUSE, true, new CourseEvents.ChangeEvent(info));
                    break;
                }

            }
            // Bytes beyond len are still written, but the recorded length is capped at len.
            if (down_length > len) {
                down_length = len;
            }
            // A stream that ends early, or a pause inside the loop, leaves down_length below len
            // and saves PAUSE.
            if (down_length != len) {
                bean.updateState(len, down_length, DownloadStateType.PAUSE, true, new CourseEvents.ChangeEvent(info));
            } else {
                // Only a detected zip is unpacked, and other types go straight to DONE. Unpacking
                // blocks here, so DONE is posted only after it returns.
                FileType fileType = FileTypeDetector.detect(bean.getFilePath(fileId));
                if (fileType != null) {
                    switch (fileType) {
                        case ZIP:
                            bean.unzipCourse(info);

                            break;
                    }
                }
                bean.updateState(len, down_length, DownloadStateType.DONE, true, new CourseEvents.RefreshEvent(info));
            }
            // Removing the entry lets canDownload accept this file again.
            bean.downloadStates.remove(fileId);
            out.close();
            in.close();
        } catch (Exception e) {
            // A failure is recorded as PAUSE with the bytes counted so far, so a later resume
            // continues from there.
            bean.updateState(len, down_length, DownloadStateType.PAUSE, true, new CourseEvents.ChangeEvent(info));
            bean.downloadStates.remove(fileId);
            e.printStackTrace();
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }

    }
}
