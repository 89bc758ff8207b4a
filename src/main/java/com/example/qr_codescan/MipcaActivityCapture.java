package com.example.qr_codescan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.app.zxing.view.MyViewfinderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the zxing scanning screen (camera preview + decode thread), which needs a camera.
 * There is no camera here: startCamera only marks the preview as shown, and frames are handed in
 * through {@link #decode(Bitmap)} (decoded with zxing core) or {@link #decode(String)} (an already
 * read text). From there on the flow is the screen's own: {@link #handleDecode(Result, Bitmap)}.
 * <p>
 * Types (from {@link #getType(int)}): 1 returns the first decoded text; 2 and 3 tick the items of
 * {@link #getConfirmList()} whose package number (IConfirmStore) or label (IConfirmFetch) was
 * scanned, and return the list. The Boolean tag of mTypeTwoLl is true while a dialog is open;
 * decoding pauses until it is dismissed.
 */
public class MipcaActivityCapture extends Activity {
    public static final String KEY_TYPE = "scanType";
    public static final String KEY_LIST = "confirmList";
    public static final String KEY_RESULT = "scanResult";

    protected LinearLayout mTypeTwoLl;
    protected View viewfinderView, contentView, previewView;
    protected int type;
    protected List<IConfirm> confirmList;
    protected String resultString;
    TextView countTv;
    boolean showingCamera;
    boolean decoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getType(1);
        if (type != 1) confirmList = getConfirmList();
        init();
    }

    protected void init() {
        setContentView(R.layout.activity_capture);
        init(findViewById(R.id.capture_activity_viewfinderView), findViewById(R.id.capture_activity_bottom_ll),
                findViewById(R.id.capture_activity_surface_view));
        findViewById(R.id.capture_activity_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backKey(v);
            }
        });
        mTypeTwoLl = (LinearLayout) findViewById(R.id.capture_activity_type_two_ll);
        mTypeTwoLl.setTag(false);
        countTv = (TextView) findViewById(R.id.event_scan_check_des_three_tv);
        if (type == 1) {
            mTypeTwoLl.setVisibility(View.GONE);
        } else {
            mTypeTwoLl.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.capture_activity_des_one_tv)).setText(type == 2 ? "请扫描快件单号" : "请扫描快件标签");
            findViewById(R.id.capture_activity_submit_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealResult();
                }
            });
            updateCount();
        }
        startCamera(((SurfaceView) previewView).getHolder());
    }

    protected void init(View viewfinderView, View contentView, View previewView) {
        this.viewfinderView = viewfinderView;
        this.contentView = contentView;
        this.previewView = previewView;
    }

    /**
     * Stand-in: there is no camera to open; the preview counts as shown and decoding starts.
     */
    protected void startCamera(SurfaceHolder holder) {
        showingCamera = true;
        decoding = true;
        if (viewfinderView instanceof MyViewfinderView) ((MyViewfinderView) viewfinderView).drawViewfinder();
    }

    protected boolean isShowingCamera() {
        return showingCamera;
    }

    protected void restartPreviewAndDecode() {
        decoding = true;
        if (viewfinderView instanceof MyViewfinderView) ((MyViewfinderView) viewfinderView).drawViewfinder();
    }

    /**
     * A camera frame: decodes it with zxing core and hands the result on. Returns false when no
     * code was found or decoding is paused.
     */
    public boolean decode(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return onDecoded(result, frame);
        } catch (NotFoundException e) {
            return false;
        }
    }

    /**
     * A text already read from a code, handed on as a decode result.
     */
    public boolean decode(String text) {
        return onDecoded(new Result(text, null, null, null), null);
    }

    boolean onDecoded(Result result, Bitmap barcode) {
        if (!decoding || Boolean.TRUE.equals(mTypeTwoLl == null ? null : mTypeTwoLl.getTag())) return false;
        decoding = false;
        if (viewfinderView instanceof MyViewfinderView) ((MyViewfinderView) viewfinderView).drawResultBitmap(barcode);
        handleDecode(result, barcode);
        return true;
    }

    public void handleDecode(Result result, Bitmap barcode) {
        String text = result.getText();
        if (type == 1) {
            vibrate();
            resultString = text;
            dealResult();
            return;
        }
        IConfirm match = null;
        for (IConfirm item : confirmList) {
            String code = type == 2 ? ((IConfirmStore) item).getPackageNum() : ((IConfirmFetch) item).getLabel();
            if (text.equals(code)) {
                match = item;
                break;
            }
        }
        if (match == null) {
            openDialog("该快件不在列表中：" + text, 1);
        } else if (match.isChecked()) {
            openDialog("该快件已扫描：" + text, 1);
        } else {
            vibrate();
            match.setChecked(true);
            updateCount();
            if (getCheckedCount() == confirmList.size()) openDialog("列表中的快件已全部扫描", 2);
        }
        restartPreviewAndDecode();
    }

    void openDialog(String msg, int dialogType) {
        mTypeTwoLl.setTag(true);
        showDialog(this, msg, dialogType);
    }

    /**
     * dialogType 2 is the last dialog: dismissing it returns the result. Every dismissal resumes decoding.
     */
    protected void showDialog(Context context, String msg, final int dialogType) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).create();
        dialog.setCancelable(dialogType != 2);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTypeTwoLl.setTag(false);
                if (dialogType == 2) dealResult();
            }
        });
        dialog.show();
    }

    int getCheckedCount() {
        int count = 0;
        for (IConfirm item : confirmList) if (item.isChecked()) ++count;
        return count;
    }

    void updateCount() {
        countTv.setText(getCheckedCount() + "/" + confirmList.size());
    }

    /**
     * Returns the decoded text (type 1) or the ticked list (types 2 and 3) and closes the screen.
     */
    protected void dealResult() {
        Intent data = new Intent();
        setResult(data, type == 1 ? resultString : (Serializable) confirmList);
        setResult(RESULT_OK, data);
        finish();
    }

    protected void setResult(Intent data, Serializable payload) {
        data.putExtra(KEY_RESULT, payload);
    }

    protected int getType(int defaultValue) {
        return getIntent().getIntExtra(KEY_TYPE, defaultValue);
    }

    @SuppressWarnings("unchecked")
    protected List<IConfirm> getConfirmList() {
        return (List<IConfirm>) getIntent().getSerializableExtra(KEY_LIST);
    }

    protected void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(200);
    }

    public void backKey(View view) {
        finish();
    }
}
