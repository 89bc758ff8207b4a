/*
 * Picks a label by age: under 60 s, under 60 min, today, yesterday, this calendar year, or older,
 * using the device's time zone.
 */
package com.cymemex.eboxlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Friendly text for a time in milliseconds: 刚刚, N分钟前, 今天 HH:mm, 昨天 HH:mm, MM-dd HH:mm
 * within this year, else yyyy-MM-dd.
 */
public class SmartFormater {
    public static String format(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // diff is negative for future times, so those skip both relative labels.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // The division rounds down: 150000 ms gives 2分钟前.
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // The calendar now holds local midnight today; "yesterday" is the 24 h before it, and
        // "today" also covers later times of today.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        int year = c.get(Calendar.YEAR);
        Date date = new Date(time);
        if (time >= today && time < today + 24 * 60 * 60 * 1000L) {
            return "今天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        if (time >= today - 24 * 60 * 60 * 1000L && time < today) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        c.setTimeInMillis(time);
        if (c.get(Calendar.YEAR) == year) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
