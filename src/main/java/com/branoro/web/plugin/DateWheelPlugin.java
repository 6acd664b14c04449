/*
 * Shows a wheel date or time picker for a web page and returns the chosen moment as text. execute
 * ignores the action name and always calls show. show parses the options, fills unset fields from
 * the current time, picks the picker layout, then posts setDateDialog to the UI thread. The picked
 * value goes back through the same callback context, formatted as year-month-day
 * hour:minute:second.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class DateWheelPlugin extends CordovaPlugin {

    private final String pluginName = "DatePickerPlugin";
    private static final String ACTION_DATE = "date";
    private static final String ACTION_TIME = "time";
    private static final String TYPE_DATETIME = "datetime";
    private static final String TYPE_DAY = "day";
    private static final String TYPE_MONTH = "month";
    private static final String TYPE_YEAR = "year";
    /**
     * Kept between calls, so a request without a type reuses the type of the previous request.
     */
    private String mType = "";
    /**
     * Format of every success value; for example, a picked time of 9:05 yields a string ending in
     * 09:05:00.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        Log.d(pluginName, "DatePicker called with options: " + args);
        show(args, callbackContext);
        return true;
    }

    public synchronized void show(final JSONArray args, final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        Calendar calendar = Calendar.getInstance();

        long startTime = Calendar.getInstance().getTime().getTime();
        final String mode;
        final long minDate;
        final long maxDate;
        int year = 0, month = 0, day = 0, hour = 0, minute = 0;
        try {
            // The options must hold date, minDate and maxDate. A missing key, a non-numeric part,
            // or a date with fewer than five slash-separated parts sends DateFormat error and
            // stops.
            JSONObject obj = args.getJSONObject(0);
            mode = obj.optString("mode");
            String dateStr = obj.getString("date");
            if (obj.has("type")) {
                mType = obj.getString("type");
            }
            minDate = obj.getLong("minDate");
            maxDate = obj.getLong("maxDate");
            // The date text is month/day/year/hour/minute, in that order.
            String[] split = dateStr.split("/");
            month = Integer.parseInt(split[0]);
            day = Integer.parseInt(split[1]);
            year = Integer.parseInt(split[2]);
            hour = Integer.parseInt(split[3]);
            minute = Integer.parseInt(split[4]);

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("DateFormat error");
            return;
        }
        // A value of -1 in any field means the current value for that field is used.
        if (year == -1) {
            year = calendar.get(Calendar.YEAR);
        }
        // Input months are 1-based and Calendar months are 0-based, so 3 becomes 2. The -1 case
        // takes the current Calendar month, which is already 0-based, and is not shifted.
        if (month == -1) {
            month = calendar.get(Calendar.MONTH);
        } else {
            month -= 1;
        }
        if (day == -1) {
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        if (hour == -1) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        if (minute == -1) {
            minute = calendar.get(Calendar.MINUTE);
        }
        // Seconds and milliseconds keep their current values, since set only replaces the five
        // given fields.
        calendar.set(year, month, day, hour, minute);
        final Date time = calendar.getTime();
        final TimePickerView.Type type;
        // Mode time gives hours and minutes. Otherwise, type year and type month both give a
        // year-month wheel, day gives year-month-day, and anything else shows all fields.
        if (ACTION_TIME.equalsIgnoreCase(mode)) {
            type = TimePickerView.Type.HOURS_MINS;
        } else {
            switch (mType.toLowerCase()) {
                case TYPE_YEAR:
                    type = TimePickerView.Type.YEAR_MONTH;
                    break;
                case TYPE_MONTH:
                    type = TimePickerView.Type.YEAR_MONTH;
                    break;
                case TYPE_DAY:
                    type = TimePickerView.Type.YEAR_MONTH_DAY;
                    break;
                default:
                    type = TimePickerView.Type.ALL;
                    break;
            }
        }
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setDateDialog(callbackContext, activity, minDate, maxDate, type, time);
            }
        });
    }

    final void setDateDialog(final CallbackContext context, Context currentCtx, long minDate, long maxDate, TimePickerView.Type type, Date time) {

        TimePickerView timePickerView = new TimePickerView(currentCtx, type);
        timePickerView.setCyclic(true);
        // The range is applied only when both bounds are non-zero, and only their years are used.
        if (minDate != 0 && maxDate != 0) {
            timePickerView.setRange(getYear(minDate), getYear(maxDate));
        }
        timePickerView.setTime(time);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                context.success(dateFormat.format(date));
            }
        });
        timePickerView.show();
    }

    private int getYear(long createTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        return calendar.get(Calendar.YEAR);
    }

}
