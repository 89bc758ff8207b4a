/*
 * Static helpers for an Android app's screens: themed dialogs, downloading and installing an
 * update APK, sharing text or an image through the system chooser, list dividers and thumbnails,
 * and small checks on input and device state. Most dialog helpers go through showDialog(Context,
 * int, boolean), which creates and shows an AlertDialog and swaps in a layout. The caller then
 * finds views by fixed ids and wires listeners, so each layout must contain those ids. Tip dialogs
 * are cached one per Context in the map from Helper.getTipDialogs and reused on later calls. The
 * finishing tip dialog and downloadFile cast the Context to Activity, so those paths need an
 * Activity.
 */
package com.cymemex.eboxlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.cymemex.eboxlibrary.util.ISingleChoiseAdapter;
import com.cymemex.eboxlibrary.util.SelectableItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CommonBase {
	/**
	 * 2 * 1024 * 1024 is 2,097,152 bytes.
	 */
	public static final int MAX_IMAGE_SIZE = 2 * 1024 * 1024;// 图片申请空间的判断阈值

	public static String SIGN_KEY;

	/**
	 * The absolute latitude and longitude differences are each scaled by a fixed factor and
	 * combined with Pythagoras, so the result is never negative and identical points give 0.
	 */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double lat = Math.abs(lat1 - lat2) * 111712.69150641056;
		double lng = Math.abs(lon1 - lon2) * 102834.74258026089;
		return Math.sqrt(lat * lat + lng * lng);
	}

	/**
	 * 获取软件的版本号
	 */
	public static String getVersionName(Context context) {
		// Stays null if the package lookup throws, so callers get null rather than an exception.
		String versionName = null;
		try {
			String pkName = context.getPackageName();
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Passes a null button text, which keeps the layout's own button label.
	 */
	public static Dialog showDialog(final Context context, String message, final boolean finishWhenDismiss) {
		return showDialog(context, message, null, finishWhenDismiss);
	}

	/**
	 * Delegates to the four-argument form with the message, button text and finish flag.
	 */
	public static Dialog showDialog(final Context context, String title, String message, String buttonText, final boolean finishWhenDismiss) {
		return showDialog(context, message, buttonText, finishWhenDismiss);
	}

	/**
	 * The button only dismisses. When finishWhenDismiss is true, any dismissal finishes the
	 * context, which must then be an Activity or the cast throws.
	 */
	public static Dialog showDialog(final Context context, String message, String buttonText, final boolean finishWhenDismiss) {
		Dialog dialog = showDialog(context, message, buttonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		if (finishWhenDismiss)
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					((Activity) context).finish();
				}
			});
		return dialog;
	}

	/**
	 * Reuses one tip dialog per Context, so repeated calls update the text and listener of the
	 * same window instead of stacking dialogs. A null message leaves the text the reused dialog
	 * last had, and an empty buttonText keeps the current label. listener is called with
	 * BUTTON_POSITIVE, must be non-null and decides whether to dismiss.
	 */
	public static Dialog showDialog(Context context, String message, String buttonText, final DialogInterface.OnClickListener listener) {
		Map<Context, Dialog> tipDialogs = Helper.getTipDialogs();
		Dialog dialog = tipDialogs.get(context);
		// First use for this context: build from simple_dialog_layout at full width, centred and
		// not closable by an outside touch, then cache it.
		if (dialog == null) {
			dialog = showDialog(context, R.layout.simple_dialog_layout);
			dialog.setCanceledOnTouchOutside(false);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			tipDialogs.put(context, dialog);
		}
		Button close = (Button) dialog.findViewById(R.id.buttonClose);
		if (!TextUtils.isEmpty(buttonText))
			close.setText(buttonText);
		if (message != null) {
			TextView content = (TextView) dialog.findViewById(R.id.textViewMessage);
			content.setText(message);
		}
		// The dialog rides on the button's tag, so the click handler gets the cached instance.
		close.setTag(dialog);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = (Dialog) v.getTag();
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		});
		// A cached dialog may have been dismissed earlier, so it is shown again only when hidden.
		if (!dialog.isShowing())
			dialog.show();
		return dialog;
	}

	/**
	 * 修复键盘无法弹出的问题
	 */
	public static void fixNoInputMethod(Dialog dialog) {
		// Clearing these window flags lets the dialog's window take focus and the input method,
		// and the soft input mode asks for the keyboard to be visible.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Uses the dialog_title_tip string as the title.
	 */
	public static Dialog showDecisionDialog(Context context, String message, String negativeButtonText, String positiveButtonText, DialogInterface.OnClickListener onClickListener) {
		String title = context.getString(R.string.dialog_title_tip);
		return showDecisionDialog(context, title, message, negativeButtonText, positiveButtonText, onClickListener);
	}

	public static Dialog showDecisionDialog(Context context, String title, String message, String negativeButtonText, String positiveButtonText, DialogInterface.OnClickListener onClickListener) {
		return showDecisionDialog(context, R.layout.decision_dialog_layout, title, message, negativeButtonText, positiveButtonText, onClickListener);
	}

	/**
	 * For custom layouts: every text is null, so the layout's own labels and message stay.
	 */
	public static Dialog showDecisionDialog(Context context, int layoutId, DialogInterface.OnClickListener listener) {
		return showDecisionDialog(context, layoutId, null, null, null, null, listener);
	}

	/**
	 * layout里面必须包含如下三个id相关的widget： <list> <item>buttonPositive</item>
	 * <item>buttonNegative</item> <item>textViewMessage</item></list>
	 * 
	 * @return 此方法返回的dialog可以使用{@link #getMessage(Dialog)}方法获取到message对应的TextView
	 */
	public static Dialog showDecisionDialog(Context context, int layoutId, String title, String message, String negativeButtonText, String positiveButtonText, final DialogInterface.OnClickListener onClickListener) {
		// showDialog has already shown the dialog, so no show() call follows; it is then made full
		// width and centred.
		final Dialog dialog = showDialog(context, layoutId);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		final Button btn_negative = (Button) dialog.findViewById(R.id.buttonNegative);
		final Button btn_positive = (Button) dialog.findViewById(R.id.buttonPositive);
		if (negativeButtonText != null) {
			btn_negative.setText(negativeButtonText);
		}
		if (positiveButtonText != null) {
			btn_positive.setText(positiveButtonText);
		}
		if (message != null) {
			TextView content = (TextView) dialog.findViewById(R.id.textViewMessage);
			content.setText(message);
		}
		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, any button just dismisses. With one, the dialog stays open
				// until the listener dismisses it, and which is BUTTON_NEGATIVE only for
				// buttonNegative and BUTTON_POSITIVE for anything else.
				if (onClickListener == null)
					dialog.dismiss();
				else
					onClickListener.onClick(dialog, v.getId() == R.id.buttonNegative ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
			}
		};
		btn_negative.setOnClickListener(clickListener);
		btn_positive.setOnClickListener(clickListener);
		return dialog;
	}

	/**
	 * Works only for dialogs whose layout has textViewMessage, such as those from
	 * showDecisionDialog.
	 */
	public static TextView getMessage(Dialog decisionDialog) {
		return (TextView) decisionDialog.findViewById(R.id.textViewMessage);
	}

	/**
	 * progress_dialog_layout replaces the AlertDialog's content after the builder has shown it,
	 * and outside touches do not cancel it.
	 */
	public static Dialog showProgressDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).show();
		dialog.setContentView(R.layout.progress_dialog_layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	public static Dialog showDialog(Context context, int contentViewId) {
		return showDialog(context, contentViewId, false);
	}

	/**
	 * Builder.show() creates and displays an empty themed AlertDialog, then setContentView
	 * replaces its content with the given layout. gravityBottom also stretches the window to full
	 * width and pins it to the bottom.
	 */
	public static Dialog showDialog(Context context, int contentViewId, boolean gravityBottom) {
		AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).show();
		dialog.setContentView(contentViewId);
		if (gravityBottom) {
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setAttributes(lp);
		}
		return dialog;
	}

	public static Dialog showVerticalDecisionDialog(Context context, DialogInterface.OnClickListener onClickListener, String... items) {
		return showVerticalDecisionDialog(context, null, onClickListener, items);
	}

	/**
	 * Items become rows of a full-width list anchored at the bottom. The listener gets the tapped
	 * row's zero-based position as which, not a BUTTON_* constant, and must dismiss the dialog
	 * itself.
	 */
	public static Dialog showVerticalDecisionDialog(final Context context, String message, final DialogInterface.OnClickListener onClickListener, String... items) {
		AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).show();
		setVerticalDecisionDialogContentView(context, dialog, message, onClickListener, items);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
		return dialog;
	}

	private static void setVerticalDecisionDialogContentView(final Context context, final Dialog dialog, String message, final DialogInterface.OnClickListener onClickListener,
			String... items) {
		// The adapter is told whether there is no message, and the layout with textViewMessage is
		// chosen only when message is non-null.
		DialogItemAdapter adapter = new DialogItemAdapter(context, Arrays.asList(items), message == null);
		if (message == null) {
			dialog.setContentView(R.layout.vertical_dialog_layout);
		} else {
			dialog.setContentView(R.layout.vertical_dialog_with_message_layout);
			TextView messageView = (TextView) dialog.findViewById(R.id.textViewMessage);
			messageView.setText(message);
		}
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setSelector(R.color.transparent);
		listView.setAdapter(adapter);
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClickListener.onClick(dialog, position);
			}
		};
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Item clicks go straight to the caller's listener, so the caller must dismiss; only
	 * buttonClose dismisses here.
	 */
	public static Dialog bottomVerticalDecisionDialog(Context context, AdapterView.OnItemClickListener onItemClickListener, String... items) {
		final Dialog dialog = showDialog(context, R.layout.bottom_vertical_dialog_layout);
		Helper.bottomDialog(dialog);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.vertical_dialog_button_item_layout, items);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		dialog.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Shows a non-cancellable horizontal progress dialog counting in KB and downloads url to
	 * update.apk in the external cache dir. On success it installs the file and finishes the
	 * Activity, so context must be an Activity. With no external cache dir, a toast is shown and
	 * nothing is downloaded.
	 */
	public static void downloadFile(final Context context, final String url) throws Exception {
		final ProgressDialog progress = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMax(100);
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.setMessage("正在下载更新...");
		progress.show();
		// The two placeholders receive the current progress and the maximum, both in KB.
		progress.setProgressNumberFormat("%1d/%2d KB");
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			progress.dismiss();
			Toast.makeText(context, context.getString(R.string.update_with_no_sd_card), Toast.LENGTH_LONG).show();
		} else {
			AsyncHttpClient client = BaseActivity.getAsyncHttpClient();
			// The name is fixed, so each download overwrites the previous update.apk.
			File file = new File(dir, "update.apk");
			client.get(url, new FileAsyncHttpResponseHandler(file) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					progress.dismiss();
					Helper.installApk(context, file);
					((Activity) context).finish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
					// Logs the URL, the stack trace and any response headers, shows a toast and
					// closes the dialog.
					Log.i("onFailure", "url: " + url);
					Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
					if (throwable != null)
						throwable.printStackTrace();
					if (headers != null)
						for (Header header : headers) {
							Log.i("onFailure header", header.getName() + " / " + header.getValue());
						}
					progress.dismiss();
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					// An unknown size (-1) keeps the default maximum.
					if (progress.getMax() == 100 && totalSize > 0)
						progress.setMax(totalSize / 1024);
					// With that size, 1,048,576 bytes written shows 1024 of 5120 KB.
					progress.setProgress(bytesWritten / 1024);
				}
			});
		}
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo; any exception yields false.
	 */
	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Six or more characters count as valid, and null is invalid; the characters themselves are
	 * not checked.
	 */
	public static boolean isExpressNo(String expressNo) {
		return expressNo == null ? false : expressNo.length() >= 6;
	}

	/**
	 * Trims before checking the length: "  12345 " becomes "12345", five characters, so null is
	 * returned, while "123456" is returned as it is.
	 */
	public static String getExpressNo(EditText expressNo) {
		String text = expressNo.getText().toString().trim();
		if (text.length() < 6)
			text = null;
		return text;
	}

	/**
	 * If the GPS provider is off, shows a decision dialog whose positive button opens the system
	 * settings screen, and both buttons dismiss first. Any exception while querying the location
	 * service falls back to a plain tip dialog.
	 */
	public static void checkGpsSettings(final Context context) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showDecisionDialog(context, context.getString(R.string.open_gps_tip), "知道了", "去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (which == DialogInterface.BUTTON_POSITIVE) {
							context.startActivity(new Intent(Settings.ACTION_SETTINGS));
						}
					}
				});
			}
		} catch (Exception e) {
			showDialog(context, context.getString(R.string.set_gps_permission_tip), false);
		}
	}

	/**
	 * Density cached from the first context that calls dp2px and reused for every later call.
	 */
	private static Float scale;

	/** 将dp值转成px */
	public static int dp2px(Context context, float dp) {
		if (scale == null) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		// Rounded up: a density of 1.5 and 10.5 dp give 15.75, returned as 16, and 0 dp gives 0.
		return (int) Math.ceil(scale * dp);
	}

	/**
	 * Opens the store page for this package. If no app handles that URI, it falls back to a store
	 * search for appName, and if that also fails it shows a toast. FLAG_ACTIVITY_NEW_TASK is added
	 * only to the first intent.
	 */
	public static void evaluateFroApp(Activity context, String appName) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
		goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent searchMarket = new Intent(Intent.ACTION_VIEW);
		Uri searchUri = Uri.parse("market://search?q=" + appName);
		searchMarket.setData(searchUri);
		if (goMarket.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(goMarket);
		} else if (searchMarket.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(searchMarket);
		} else {
			Toast.makeText(context, "无可用软件市场", Toast.LENGTH_SHORT).show();
		}
	}

	public static void shareUseSystem(final Context context, final String activityTitle, final String msgTitle, final String msgText, final String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl) && Patterns.WEB_URL.matcher(imageUrl).matches()) {
			// The dialog and the toast need the main thread; the download runs on its own.
			final Handler ui = new Handler(context.getMainLooper());
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String filename = imageUrl.hashCode() + imageUrl.substring(imageUrl.lastIndexOf("."));
						File file = new File(context.getExternalCacheDir(), filename);
						// A cached file is shared at once, and the return skips the dismiss post
						// because no progress dialog was shown on this path.
						if (file.exists()) {
							shareUseSystem(context, activityTitle, msgTitle, msgText, Uri.fromFile(file));
							return;
						} else {
							ui.post(new Runnable() {
								@Override
								public void run() {
									Helper.showProgressDialog(context);
								}
							});
							// Waits at most 5000 ms to connect.
							URL url = new URL(imageUrl);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.setConnectTimeout(5000);
							conn.setRequestMethod("GET");
							conn.setDoInput(true);
							// Any status other than 200 shares nothing but still reaches the
							// dismiss below.
							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								InputStream is = conn.getInputStream();
								// Written aside and renamed when whole, so a broken download leaves no file to share.
								File part = new File(file.getPath() + ".part");
								FileOutputStream fos = new FileOutputStream(part);
								byte[] buffer = new byte[1024];
								int len;
								while ((len = is.read(buffer)) != -1) {
									fos.write(buffer, 0, len);
								}
								is.close();
								fos.close();
								part.renameTo(file);
								shareUseSystem(context, activityTitle, msgTitle, msgText, Uri.fromFile(file));
							}
						}
					} catch (Exception e) {
						// Any failure, including network or file errors, ends in a toast posted to
						// the main thread, and the progress dismiss still runs afterwards.
						ui.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "分享出错了！", Toast.LENGTH_LONG).show();
							}
						});
						e.printStackTrace();
					}
					// Reached after both download outcomes, so the progress dialog shown above is
					// closed.
					ui.post(new Runnable() {
						@Override
						public void run() {
							Helper.dismissProgressDialog(context);
						}
					});
				}
			}).start();
		} else {
			shareUseSystem(context, activityTitle, msgTitle, msgText, (Uri) null);
		}
	}

	public static void shareUseSystem(final Context context, final String activityTitle, final String msgTitle, String msgText, Uri imgUri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgUri == null) {
			intent.setType("text/plain"); // 纯文本
		} else {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, imgUri);
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, activityTitle));
	}

	public static void setListviewDividerInHeader(ListView listview, int colorResoure, int heightResouce) {
		// Added as a header with no data that is not selectable, so taps on it produce no item
		// click.
		listview.addHeaderView(getDividerView(listview.getContext(), colorResoure, heightResouce), null, false);
	}

	/**
	 * @param colorResoure
	 *            color value
	 * @param heightResouce
	 *            dimen value
	 * @return view as list divider
	 */
	public static View getDividerView(Context context, int colorResoure, int heightResouce) {
		View view = new View(context);
		view.setBackgroundResource(colorResoure);
		// The height is the dimension resource converted to whole pixels, and
		// AbsListView.LayoutParams is the type that list children use.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(heightResouce));
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 初始化包裹详情中的缩略图
	 */
	public static void initPackageDetailIamges(Context context, ViewGroup imageLayout, List<String> imageUrls, int sizeRid) {
		// Suffix added to each URL, computed once from the size resource.
		String imageTail = FrescoConfig.cropImageTail(context, sizeRid);

		// imageLayout needs at least three SimpleDraweeView children. Example: two URLs load slots
		// 0 and 1 and hide slot 2, while an empty list hides slots 1 and 2 and leaves slot 0
		// visible with no image set.
		for (int i = 0; i < 3; i++) {
			SimpleDraweeView imageView = (SimpleDraweeView) imageLayout.getChildAt(i);
			if (i < imageUrls.size() && !TextUtils.isEmpty(imageUrls.get(i)))
				imageView.setImageURI(Uri.parse(imageUrls.get(i) + imageTail));
			else if (i != 0)
				imageView.setVisibility(View.GONE);
		}
	}

	public static String formatAdUrl(String url, String appid, String uuid, String version) {
		// replaceAll treats each placeholder as a regex, hence the escaped braces, and treats $
		// and \ in the replacement values as special. Example: "a={appid}&x={x}" with appid "7"
		// gives "a=7&x=a".
		return url.replaceAll("\\{appid\\}", appid).replaceAll("\\{uuid\\}", uuid).replaceAll("\\{version\\}", version).replaceAll("\\{x\\}", "a");
	}

	/**
	 * Bottom sheet with a single-choice list. selectOne runs before the adapter is attached, and
	 * tapping a row only changes the selection. The buttons report BUTTON_NEGATIVE or
	 * BUTTON_POSITIVE to onClickListener, which must be non-null and dismiss the dialog itself. A
	 * null negative text hides that button along with its divider.
	 */
	public static Dialog bottomListView(Context context, String message, String button_negative, String button_positive, final ISingleChoiseAdapter<? extends SelectableItem> adapter,
			final DialogInterface.OnClickListener onClickListener) {
		final Dialog dialog = showDialog(context, R.layout.bottom_listview_layout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		adapter.selectOne();
		listView.setAdapter(adapter);
		Button negativeButton = (Button) dialog.findViewById(R.id.buttonNegative);
		negativeButton.setText(button_negative);
		Button positiveButton = (Button) dialog.findViewById(R.id.buttonPositive);
		positiveButton.setText(button_positive);
		if (button_negative == null) {
			View divider = dialog.findViewById(R.id.divider);
			Helper.gone(negativeButton, divider);
		}
		TextView msg = (TextView) dialog.findViewById(R.id.textViewMessage);
		msg.setText(message);
		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick(dialog, v.getId() == R.id.buttonNegative ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
			}
		};
		negativeButton.setOnClickListener(listener);
		positiveButton.setOnClickListener(listener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.selectItem(position);
			}
		});
		return dialog;
	}
}
