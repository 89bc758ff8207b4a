/*
 * Static helpers shared across an Android app. A single Gson instance, whose Boolean adapter reads
 * and writes booleans as 1/0, turns response text into a ResponsePacket and then turns its data
 * into typed objects or maps. Two maps keyed by Context hold at most one dialog each per screen,
 * so repeated show and dismiss calls reuse the same dialog until clearDialog drops ones that are
 * no longer showing. The remaining helpers toggle view visibility, swap views in place, control
 * the soft keyboard and validate input. Others read and write Activity-private preferences, read
 * files, and start calls or APK installs.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.cymemex.eboxlibrary.data.DrawablePosition;
import com.cymemex.eboxlibrary.data.KeepFiled;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.LocationHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Helper {


    /**
     * Built once in the static block below and used by every parse helper, so Boolean and boolean
     * values in any payload go through BooleanSerializer.
     */
    private static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        BooleanSerializer booleanSerializer = new BooleanSerializer();

        // Both the boxed and primitive types are registered; without the primitive one, fields
        // declared as boolean would use Gson's default true/false handling instead of 1/0.
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanSerializer);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanSerializer);

        gson = gsonBuilder.create();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Any failure ends in the error packet, both malformed JSON and a null result from Gson (for
     * null input), because the rawResponse assignment then throws inside the try.
     */
    public static ResponsePacket parseResponse(String response) {
        ResponsePacket responsePacket;
        try {
            responsePacket = gson.fromJson(response, ResponsePacket.class);
            responsePacket.rawResponse = response;
        } catch (Exception e) {
            responsePacket = getParseErrorPacket();
        }
        return responsePacket;
    }

    /**
     * Callers can test error_code == -1 instead of catching exceptions; the message is a fixed
     * user-facing text.
     */
    public static ResponsePacket getParseErrorPacket() {
        ResponsePacket responsePacket = new ResponsePacket<>();
        responsePacket.error_code = -1;
        responsePacket.setMessage("通信错误，请稍后再试");
        return responsePacket;
    }

    /**
     * If the text fails to parse, the error packet has null data; toJson of null gives "null", and
     * parsing that returns null, so the caller gets null rather than an exception.
     */
    public static <T extends KeepFiled> T parseResponse(String response, Class<T> clazz) {
        ResponsePacket responsePacket = parseResponse(response);
        return parseResponse(responsePacket, clazz);
    }

    /**
     * Whatever object data currently holds is written back to JSON and read again as clazz,
     * converting a generic parsed structure into the typed class. The packet itself is changed:
     * its data is replaced by the typed object.
     */
    public static <T extends KeepFiled> T parseResponse(ResponsePacket responsePacket, Class<T> clazz) {
        String content = gson.toJson(responsePacket.data);
        T data = gson.fromJson(content, clazz);
        responsePacket.data = data;
        return data;
    }

    /**
     * The value's toString must be plain integer text such as "42"; a missing key throws
     * NullPointerException, and text such as "42.0" throws NumberFormatException.
     */
    public static int parse2int(Map<String, Object> data, String key) {
        return Integer.parseInt(data.get(key).toString());
    }

    public static int parse2int(ResponsePacket responsePacket, String key) {
        Map<String, Object> info = parse2map(responsePacket);
        return parse2int(info, key);
    }

    /**
     * Round-trips data through JSON into a generic map; with Gson's default object handling, JSON
     * numbers arrive as Double values.
     */
    public static Map<String, Object> parse2map(ResponsePacket responsePacket) {
        return gson.fromJson(gson.toJson(responsePacket.data), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static DisplayMetrics getWindowPixels(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getWidthPixels(Activity context) {
        return getWindowPixels(context).widthPixels;
    }

    /**
     * The cast assumes the parent is a ViewGroup or null; a detached view yields null.
     */
    public static ViewGroup getParent(View view) {
        return ((ViewGroup) view.getParent());
    }

    public static void removeView(View view) {
        ViewGroup parent = getParent(view);
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * The index is read before removal so newView takes the same slot. newView is also detached
     * from any old parent, since addView rejects a child that already has one. If currentView has
     * no parent, nothing changes.
     */
    public static void replaceView(View currentView, View newView) {
        ViewGroup parent = getParent(currentView);
        if (parent != null) {
            final int index = parent.indexOfChild(currentView);
            removeView(currentView);
            removeView(newView);
            parent.addView(newView, index);
        }
    }

    public static void addTextChangedListener(TextWatcher watcher, EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText != null) {
                editText.addTextChangedListener(watcher);
            }
        }
    }

    /**
     * Fields are checked in order and the scan stops at the first empty one. When an activity is
     * given, that field gets focus and the keyboard; for example, texts "a", "", "" focus the
     * second field and return true.
     */
    public static boolean setInputMethodForEmpty(Activity activity, TextView... edittexts) {

        boolean isEmpty = false;

        for (TextView item : edittexts) {
            String text = item.getText().toString();
            if (text.isEmpty()) {
                isEmpty = true;
                if (activity != null)
                    Helper.setInputMethod(activity, (EditText) item);
                break;
            }
        }
        return isEmpty;
    }

    /**
     * Here "empty" means shorter than len: with len 6, a field holding "12345" makes the result
     * true.
     */
    public static boolean isEmpty(int len, TextView... edittexts) {
        boolean isEmpty = false;

        for (TextView item : edittexts) {
            if (item.length() < len) {
                isEmpty = true;
                break;
            }
        }
        return isEmpty;
    }

    public static boolean isEmpty(TextView... edittexts) {
        // A null activity makes this a pure check that leaves focus and keyboard alone.
        return setInputMethodForEmpty(null, edittexts);
    }

    public static Dialog showDialog(Context context, String msg) {
        return CommonBase.showDialog(context, msg, false);
    }

    public static Dialog showDialog(Context context, String msg, boolean needFinish) {
        return CommonBase.showDialog(context, msg, needFinish);
    }

    //todo 标题不起作用
    public static Dialog showDialog(Context context, String title, String msg) {
        return showDialog(context, title, msg, false);
    }

    //todo 标题不起作用
    public static Dialog showDialog(Context context, String title, String msg, boolean needFinish) {
        return CommonBase.showDialog(context, msg, needFinish);
    }

    /**
     * One cached progress dialog per Context. Entries stay until clearDialog removes ones not
     * showing, so the map keeps a reference to the Context until then.
     */
    private static Map<Context, Dialog> progressDialogs = new HashMap<>();

    public static Map<Context, Dialog> getProgressDialogs() {
        return progressDialogs;
    }

    private static Map<Context, Dialog> tipDialogs = new HashMap<>();


    /**
     * Only non-showing dialogs are dropped; a dialog still on screen stays cached.
     */
    public static void clearDialog(Context context) {
        Dialog tipDialog = tipDialogs.get(context);
        if (tipDialog != null && !tipDialog.isShowing())
            tipDialogs.remove(context);

        Dialog progressDialog = progressDialogs.get(context);
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialogs.remove(context);
    }

    public static Map<Context, Dialog> getTipDialogs() {
        return tipDialogs;
    }

    public static void showProgressDialog(Context context, boolean show) {
        if (show)
            showProgressDialog(context);
        else
            dismissProgressDialog(context);
    }

    /**
     * The first call creates and caches the dialog; later calls re-show the cached one, so
     * repeated calls for the same Context never stack dialogs.
     */
    public static Dialog showProgressDialog(Context context) {
        Dialog progressDialog = progressDialogs.get(context);
        if (progressDialog == null) {
            progressDialog = CommonBase.showProgressDialog(context);
            progressDialogs.put(context, progressDialog);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * The dismissed dialog stays in the map for reuse; returns true only when it was actually
     * showing.
     */
    public static boolean dismissProgressDialog(Context context) {
        Dialog progressDialog = progressDialogs.get(context);
        boolean isDismisDialog = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            isDismisDialog = true;
        }
        return isDismisDialog;
    }

    public static CompoundButton setCheckBox(View view, int rid, boolean checked) {
        // rid must point to a CompoundButton in this view tree, or the cast or call throws.
        CompoundButton item = (CompoundButton) view.findViewById(rid);
        item.setChecked(checked);
        return item;
    }

    public static CompoundButton setCheckBox(Activity activity, int rid, boolean checked) {
        CompoundButton item = (CompoundButton) activity.findViewById(rid);
        item.setChecked(checked);
        return item;
    }

    public static LocationHelper getLocationHelper(Context context) {
        return LocationHelper.getInstance(context);
    }

    /**
     * Returns {latitude, longitude}; a null location gives {0.0, 0.0}, which looks the same as a
     * real fix at 0,0.
     */
    public static Double[] getLatLon(BDLocation location) {
        return location != null ? new Double[]{location.getLatitude(), location.getLongitude()} : new Double[]{0.0, 0.0};
    }

    public static Double[] getLatLon(Context context) {
        return getLatLon(getLocationHelper(context).getLastKnownLocation());
    }

    private static SharedPreferences getSharedPreferences(Activity activity) {
        // getPreferences uses one file per Activity class, so values saved from one Activity are
        // not visible through another.
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    public static String getString(Activity activity, String key) {
        // A missing key yields an empty string.
        return getSharedPreferences(activity).getString(key, "");
    }

    public static int getInt(Activity activity, String key, int defValue) {
        return getSharedPreferences(activity).getInt(key, defValue);
    }

    public static int getInt(Activity activity, String key) {
        // A missing key yields -1.
        return getInt(activity, key, -1);
    }

    public static void save(Activity activity, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(activity).edit();
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.putInt(key, value).apply();
    }

    public static void save(Activity activity, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(activity).edit();
        editor.putString(key, value).apply();
    }

    public static <T> int size(List<T> list) {
        return list != null ? list.size() : 0;
    }

    /**
     * 判断最后一个boolean计算结果
     *
     * @see #setVisibility(int, int, Activity, int...)
     */
    public static void show(Object... datas) {
        // Hidden views become GONE.
        show(View.GONE, datas);
    }

    /**
     * 判断最后一个boolean计算结果
     */
    public static void show(int notVisibility, Object... datas) {
        // Only the last Boolean among the arguments decides, and the default is visible. For
        // example, show(v1, v2, false, true) makes both views VISIBLE; arguments that are neither
        // View nor Boolean are ignored.
        boolean isVisibility = true;
        for (int i = datas.length - 1; i >= 0; i--) {
            Object data = datas[i];
            if (data instanceof Boolean) {
                isVisibility = (Boolean) data;
                break;
            }
        }
        for (Object data : datas) {
            if (data instanceof View) {
                View view = (View) data;
                view.setVisibility(isVisibility ? View.VISIBLE : notVisibility);
            }
        }
    }

    /**
     * 判断最后一个boolean计算结果
     */
    public static void gone(Object... datas) {

        // Same scan as show, but true means GONE; with no Boolean, every view is hidden.
        boolean isGone = true;
        for (int i = datas.length - 1; i >= 0; i--) {
            Object data = datas[i];
            if (data instanceof Boolean) {
                isGone = (Boolean) data;
                break;
            }
        }
        for (Object data : datas) {
            if (data instanceof View) {
                View view = (View) data;
                view.setVisibility(isGone ? View.GONE : View.VISIBLE);
            }
        }

    }

    public static boolean invisible(View view, boolean invisibility) {
        // Returns true only when the visibility actually changed; a null view returns false.
        return setVisibility(view, invisibility ? View.INVISIBLE : View.VISIBLE);
    }

    public static boolean setVisibility(View view, int visibility) {
        boolean setVisibility = false;
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            setVisibility = true;
        }
        return setVisibility;
    }

    /**
     * 只显示其中一个
     *
     * @param notVisibility 隐藏的visibility
     * @see #setVisibility(int, int, View, int...)
     */
    public static View setVisibility(boolean showFirst, int notVisibility, Activity activity, int... rsids) {
        // true maps to index 0 and false to index 1; any ids after the second are always hidden.
        return setVisibility(showFirst ? 0 : 1, notVisibility, activity, rsids);
    }

    /**
     * @param index         只显示这个
     * @see #setVisibility(int, int, View, int...)
     */
    public static View setVisibility(int index, int notVisibility, Activity activity, int... rsids) {
        // Every id must exist or setVisibility throws. An index outside the array hides all views
        // and returns null.
        View res = null;
        for (int i = 0, len = rsids.length; i < len; i++) {
            View view = activity.findViewById(rsids[i]);
            view.setVisibility(index == i ? View.VISIBLE : notVisibility);
            if (index == i) {
                res = view;
            }
        }
        return res;
    }

    /***
     * @see #setVisibility(int, int, Activity, int...)
     */
    public static View setVisibility(boolean showFirst, int notVisibility, View container, int... rsids) {
        return setVisibility(showFirst ? 0 : 1, notVisibility, container, rsids);
    }

    /***
     * @see #setVisibility(int, int, Activity, int...)
     */
    public static View setVisibility(int index, int notVisibility, View container, int... rsids) {
        // Same as the Activity variant, but ids are looked up inside container.
        View res = null;
        for (int i = 0, len = rsids.length; i < len; i++) {
            View view = container.findViewById(rsids[i]);
            view.setVisibility(index == i ? View.VISIBLE : notVisibility);
            if (index == i) {
                res = view;
            }
        }
        return res;
    }

    public static void startCall(Context context, String phone) {
        // ACTION_CALL dials immediately rather than opening the dialer, and Android requires the
        // CALL_PHONE permission for it, throwing SecurityException otherwise.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static boolean isPhoneNumber(EditText et) {
        return isPhoneNumber(et.getText().toString());
    }

    public static boolean isPhoneNumber(String num) {
        boolean isPhoneNumber;
        if (Helper.isMobileNO(num)) {
            isPhoneNumber = true;
        } else {
            // Matches a landline anchored at both ends: a 3-4 digit area code, a hyphen, a 7-8
            // digit number starting 2-9, and an optional hyphen plus 1-6 digit extension, for
            // example "010-62345678-123".
            String telRegex = "^(\\d{3,4})-([2-9]\\d{6,7})((-\\d{1,6})?)$";
            Pattern p = Pattern.compile(telRegex);
            isPhoneNumber = p.matcher(num).find();
        }
        return isPhoneNumber;
    }

    public static boolean isMobileNO(EditText numEt) {
        return isMobileNO(numEt.getText().toString());
    }

    public static boolean isMobileNO(String numString) {
        // With matches() the whole string must fit, so valid input is exactly 11 digits starting
        // with 1; the length check rejects anything else early.
        String telRegex = "(1\\d{10})$";

        return numString.length() == 11 && numString.matches(telRegex);
    }

    public static boolean isEmail(String email) {
        boolean isemail = false;
        // Only the first '@' is checked, and it must not be the first or last character: "a@b"
        // passes, "@b" and "a@" fail.
        if (email.contains("@")) {
            int index = email.indexOf("@");
            if (index != 0 && index != email.length() - 1) {
                isemail = true;
            }
        }
        return isemail;
    }

    public static void setInputMethod(Activity context) {
        // With no EditText, this hides the keyboard for whatever currently has focus.
        setInputMethod(context, (EditText) null, false);
    }

    /**
     * 自动打开键盘
     */
    public static void setInputMethod(Activity context, EditText v) {
        setInputMethod(context, v, true);
    }

    /**
     * @see Activity#getWindow()
     * @see Window#setSoftInputMode(int)
     */
    public static void setInputMethodEnable(Dialog dialog) {
        // Clearing these flags lets the dialog window take focus and talk to the input method;
        // SOFT_INPUT_STATE_VISIBLE then opens the keyboard when the dialog shows.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static void setInputMethod(Activity context, EditText v, boolean isVisible) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is shown only for a non-null view with isVisible true. Otherwise it is
        // hidden for v, or for the focused view when v is null, and focus is cleared; nothing
        // happens when no view has focus.
        if (v != null && isVisible) {
            v.requestFocus();
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        } else {
            View view = v != null ? v : context.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                view.clearFocus();
            }
        }
    }

    public static String readFile(Context context, File file, boolean useUTF8) {

        String res = "";

        try {
            // A missing file gives "", while a read failure inside the stream variant gives null.
            res = readFile(context, new FileInputStream(file), useUTF8);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return res;
    }

    public static String readFile(Context context, int resid, boolean useUTF8) {
        return readFile(context, context.getResources().openRawResource(resid), useUTF8);
    }

    public static String readFile(Context context, InputStream in, boolean useUTF8) {
        try {
            StringBuilder buffer = new StringBuilder();

            String tmp;
            // Decodes as UTF8 or GB2312 depending on the flag; readLine drops \n or \r\n
            // terminators, which are re-added as \n.
            BufferedReader br = new BufferedReader(new InputStreamReader(in, useUTF8 ? "UTF8" : "GB2312"));
            while ((tmp = br.readLine()) != null) {
                buffer.append(tmp).append("\n");
            }

            br.close();
            in.close();

            if (buffer.length() != 0) {
                // Removes the last appended newline, so lines "a" and "b" come back as "a\nb".
                buffer.deleteCharAt(buffer.length() - 1);
            }

            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * extra permission <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>
     */
    private static void deleteExternalAppDirectory(Context context) {
        String packageName = context.getPackageName();
        int start = packageName.indexOf('.') + 1;
        int end = packageName.indexOf('.', start);
        String company;
        if (end != -1) {
            company = packageName.substring(start, end);
        } else {
            company = packageName.substring(start, packageName.length());
        }

        File dir = new File(Environment.getExternalStorageDirectory(), company);
        if (dir.exists()) {
            delete(dir);
        }

    }

    private static void delete(File file) {
        // Contents are deleted before their directory, since a non-empty directory cannot be
        // removed; delete results are not checked.
        if (file.isDirectory()) {
            for (File file1 : file.listFiles()) {
                delete(file1);
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // startActivity returns without waiting for the installer, so the directory is removed
        // right after the install screen is requested.
        deleteExternalAppDirectory(context);
    }

    /**
     * @see Boolean
     */
    static class BooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

        /**
         * The element must be numeric: 1 gives true, any other number false, and a non-numeric
         * value such as true throws NumberFormatException from getAsInt.
         */
        @Override
        public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return jsonElement.getAsInt() == 1;
        }

        @Override
        public JsonElement serialize(Boolean aBoolean, Type type, JsonSerializationContext jsonSerializationContext) {
            // Writes 1 or 0 so output matches what deserialize expects.
            return new JsonPrimitive(aBoolean ? 1 : 0);
        }
    }

    /**
     * Private, so Helper is used only through its static methods.
     */
    private Helper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        BooleanSerializer booleanSerializer = new BooleanSerializer();

        gsonBuilder.registerTypeAdapter(Boolean.class, booleanSerializer);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanSerializer);

        gson = gsonBuilder.create();
    }

    /**
     * Returns the view after applying the visibility, or null if rid is not found.
     */
    public static View findViewById(Activity activity, int rid, boolean isGone) {
        View v = activity.findViewById(rid);
        if (v != null) {
            v.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }
        return v;
    }

    public static View findViewById(View view, int rid, boolean isGone) {
        View v = view.findViewById(rid);
        if (v != null) {
            v.setVisibility(isGone ? View.GONE : View.VISIBLE);
        }
        return v;
    }

    public static void updateDrawable(Context context, TextView view, int resid, int iconid, boolean isResume, DrawablePosition position) {
        // A tag keyed by the view's own id records state: null means the resid drawable is in
        // place, true means iconid. A change happens only when the requested state differs. For
        // example, a first call with isResume false sets iconid and tag true, and a repeat false
        // call does nothing. The id must be a resource id, because setTag rejects other keys.
        boolean needReplace = isResume != (view.getTag(view.getId()) == null);
        if (needReplace) {
            Drawable[] drawables = view.getCompoundDrawables();
            // ordinal() indexes the left, top, right, bottom array, so DrawablePosition's order
            // must match it.
            drawables[position.ordinal()] = context.getResources().getDrawable(isResume ? resid : iconid);
            view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            view.setTag(view.getId(), isResume ? null : true);
        }
    }

    public static void replaceDefaultDrawable(Context context, TextView textView, int resid, boolean isDefault) {
        // Only the left drawable is replaced, and only when isDefault is false.
        if (!isDefault) {
            Drawable[] drawables = textView.getCompoundDrawables();
            drawables[0] = context.getResources().getDrawable(resid);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public static void bottomDialog(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//  设置显示位置
        // setAttributes applies the full-width layout; gravity pins the dialog to the bottom
        // center.
        dialogWindow.setAttributes(lp);
    }

    public static String getSettings(Activity activity, View view, String def) {
        return getSettings(activity, view.getId(), def);
    }

    public static String getSettings(Activity activity, int key, String def) {
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        // Shares the preferences file with getString and save, so int key 123 here and string key
        // "123" there refer to the same entry.
        return sharedPreferences.getString(String.valueOf(key), def);
    }

    public static void updateSettings(Activity activity, View view, String value) {
        updateSettings(activity, view.getId(), value);
    }

    public static void updateSettings(Activity activity, int key, String value) {
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(String.valueOf(key), value).apply();
    }

    public static void setOnClickListenerForChild(ViewGroup viewGroup, Class<? extends View> viewClass, View.OnClickListener onClickListenerParent) {
        // Recurses depth-first; a nested ViewGroup never gets the listener itself, even if it is
        // an instance of viewClass, because only leaf views are checked.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setOnClickListenerForChild((ViewGroup) child, viewClass, onClickListenerParent);
            } else {
                if (viewClass.isInstance(child)) {
                    child.setOnClickListener(onClickListenerParent);
                }
            }
        }
    }

    public static void resetRadioGroup(RadioGroup radioGroup, int defaultVaule, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        // Every child must be a RadioButton, or the cast throws.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
        }
        radioGroup.clearCheck();
        // The listener is set before performClick, so it fires for the default selection;
        // defaultVaule is a child index, not a view id.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        radioGroup.getChildAt(defaultVaule).performClick();
    }
}
