/*
 * Stand-in for Android-PickerView's time picker (com.bigkoo.pickerview.TimePickerView, 2.x API):
 * a dialog over Android's DatePicker and TimePicker that hands the chosen date to its listener.
 * YEAR_MONTH takes the first day of the month; a type without the time takes 00:00. Android's
 * pickers wrap around by themselves, so setCyclic only keeps the flag.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnTimeSelectListener listener;
    private boolean cyclic;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
        datePicker = type == Type.HOURS_MINS ? null : new DatePicker(context);
        timePicker = type == Type.YEAR_MONTH || type == Type.YEAR_MONTH_DAY ? null : new TimePicker(context);
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setRange(int startYear, int endYear) {
        if (datePicker == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        datePicker.setMaxDate(calendar.getTimeInMillis());
        calendar.clear();
        calendar.set(startYear, Calendar.JANUARY, 1);
        datePicker.setMinDate(calendar.getTimeInMillis());
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        if (datePicker != null) {
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            // TimePicker.setHour, setMinute, getHour and getMinute exist only from Android API 23,
            // so any type with the time needs API 23 here, unlike the library's own wheel picker.
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (datePicker != null) {
            content.addView(datePicker);
        }
        if (timePicker != null) {
            content.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTimeSelect(chosenDate());
                        }
                    }
                })
                .show();
    }

    private Date chosenDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (datePicker != null) {
            int day = type == Type.YEAR_MONTH ? 1 : datePicker.getDayOfMonth();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), day);
        } else {
            Calendar today = Calendar.getInstance();
            calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());
        }
        return calendar.getTime();
    }
}
