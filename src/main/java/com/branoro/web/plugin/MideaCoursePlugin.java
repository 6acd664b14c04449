/*
 * Opens course content from a web page. A media file plays in the video screen, which prefers a
 * downloaded local copy. Other files open in a web view at a stored index page or the given url. A
 * download request opens the download screen for the parsed course info. On success, neither
 * action sends anything back.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branoro.common.sdk.log.MLog;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.model.CourseInfo;
import com.branoro.course.ui.DownloadActivity;
import com.branoro.course.ui.VideoPlayActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaCoursePlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Activity ctx = cordova.getActivity();
        final DownloadBean instance = DownloadBean.getInstance(ctx);
        switch (action) {
            case "coursePlayerOnline":
                try {
                    JSONObject object = args.getJSONObject(0);
                    String fileID = object.optString("fileID");
                    String url = object.optString("url");
                    String type = object.optString("type");
                    String title = object.optString("filename");
                    boolean isVideo = true;
                    // Matching is done on substrings after lowercasing, so values such as
                    // video/mp4 or AUDIO count as media.
                    if (!TextUtils.isEmpty(type)) {
                        type = type.toLowerCase();
                    }
                    // optString returns an empty string for a missing key, so a missing type
                    // counts as neither video nor audio and goes to the web view.
                    if (!type.contains("video") && !type.contains("audio")) {
                        isVideo = false;
                    }
                    if (isVideo) {
                        Intent intent = new Intent(ctx, VideoPlayActivity.class);
                        intent.putExtra(VideoPlayActivity.EXTRA_URL, instance
                                .isDownloaded(fileID) ? instance.getFilePath(fileID) : url);
                        ctx.startActivity(intent);
                    } else {
                        String indexPath = instance.getIndexUrl(fileID);
                        WebHelper.intent(ctx)
                                .from(From.WEB)
                                .title(title)
                                .url(!TextUtils.isEmpty(indexPath) ? indexPath : url)
                                .start();
                    }
                } catch (Exception e) {
                    // Any failure is sent as an error carrying the exception message.
                    MLog.e(e.getMessage());
                    callbackContext.error(e.getMessage());
                }
                break;
            case "courseDownLoad":
                // The running flag is set before the screen starts, so repeated requests are
                // ignored while it stays true.
                if (!instance.getRunning()) {
                    instance.setRunning(true);
                    Gson gson = new Gson();
                    CourseInfo courseInfo = gson.fromJson(args.optString(0), CourseInfo.class);
                    Intent intent = new Intent(ctx, DownloadActivity.class);
                    intent.putExtra("courseInfo", courseInfo);
                    ctx.startActivity(intent);
                }
                break;
            default:
                // Unknown actions return false, so Cordova reports them as invalid.
                return false;
        }
        return true;
    }
}
