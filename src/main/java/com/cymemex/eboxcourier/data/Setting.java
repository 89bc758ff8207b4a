/*
 * Keeps the app's persisted settings as a lazily created singleton over BaseSettings, adding a
 * size-limited history of boxes stored as JSON strings and a once-per-day check. The first
 * getInstance call creates the object, points HttpCommand at the stored host and prints the uuid.
 * Later calls return the same object and reload it only when force is true. onUserChanged clears
 * both the history and the stored day.
 */
package com.cymemex.eboxcourier.data;

import android.content.Context;

import com.google.gson.Gson;
import com.cymemex.eboxlibrary.data.BaseSettings;
import com.cymemex.eboxlibrary.util.AndroidBasicSerializable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Setting extends BaseSettings<LoginResponse> {

    @AndroidBasicSerializable.IgnoreSerializable
    final static Gson gson = new Gson();

    private Setting(Context context, boolean load) {
        super(context, load);
    }

    @AndroidBasicSerializable.IgnoreSerializable
    private static Setting settings;

    public static Setting getInstance(Context context, boolean load) {
        return getInstance(context, load, false);
    }

    public static Setting getInstance(Context context, boolean load, boolean force) {
        if (settings == null) {
            settings = new Setting(context, load);
            HttpCommand.setHost(settings.getHost());
            System.out.println("uuid: " + settings.getUuid());
        } else if (force)
            settings.load();
        return settings;
    }


    private Map<String, Integer> eboxHistory;

    public void clearSearchHistory() {
        if (eboxHistory != null) eboxHistory.clear();
    }

    public <T> void saveEboxHistory(T ebox, int limit) {
        try {
            // Each box is serialised to JSON and passed to the inherited add helper with the
            // caller's limit. If anything throws, the assignment is skipped and the history stays
            // as it was.
            eboxHistory = add(eboxHistory, gson.toJson(ebox), limit, true);
        } catch (Exception ignored) {
        }
    }

    public <T> List<T> getEboxes(Class<T> clas) {
        List<T> datas = new ArrayList<>();
        try {
            List<String> names = getList(eboxHistory);
            for (String s : names) {
                datas.add(gson.<T>fromJson(s, clas));
            }
        } catch (Exception ignored) {
            // When reading or parsing fails, the history is replaced with an empty map. The
            // entries parsed before the failure are still returned.
            eboxHistory = new HashMap<>();
        }
        return datas;
    }

    @Override
    public void onUserChanged() {
        super.onUserChanged();
        eboxHistory = null;
        // Resetting the day to zero makes the next shouldCheckTimeoutOrder call return true for
        // the new user.
        lastLoginDate = 0;
    }

    // 午夜12点超时
    private int lastLoginDate;

    /**
     * Returns true only on the first call of each new calendar day in the device's default time
     * zone. It saves that day so that later calls on the same day return false. Because the day is
     * a yyyyMMdd number, a later day always compares as the larger integer.
     */
    public boolean shouldCheckTimeoutOrder() {
        long time = System.currentTimeMillis(); // 1970至今的毫秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String format = sdf.format(time);
        int date = Integer.parseInt(format); // 21001231(yyyyMMdd)
        if (date > lastLoginDate) {
            lastLoginDate = date;
            save();
            return true;
        } else
            return false;
    }
}
