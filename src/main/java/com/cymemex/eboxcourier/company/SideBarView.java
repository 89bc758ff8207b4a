/*
 * Draws the LETTERS entries as equal-height rows and maps touch positions to those rows. The
 * highlighted row is kept in choose. The overlay TextView, Handler and hide runnable come from the
 * host through setTextView and setHandlerAndRunable. Each of these may stay null, and every use
 * checks for that. onTouchEvent consumes the whole gesture, keeps the overlay showing while the
 * finger is down, and hands hiding back to the host's runnable. closeTextDialog lets the host hide
 * the overlay at once instead of waiting for the delay.
 */
package com.cymemex.eboxcourier.company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index (A-Z, then "#") beside the company list. Touching a letter highlights it,
 * reports it to the listener and shows it in the overlay TextView. While the finger is on the bar
 * the overlay's tag is true; on release the hide runnable is posted after one second.
 */
public class SideBarView extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is highlighted until the first touch or setCurrentChoose.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private Handler handler;
    private Runnable hideRunnable;

    public SideBarView(Context context) {
        super(context);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView dialog) {
        this.textDialog = dialog;
    }

    public void setHandlerAndRunable(Handler handler, Runnable hideRunnable) {
        this.handler = handler;
        this.hideRunnable = hideRunnable;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        this.listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets an equal share of the height: 540 px gives 20 px rows, and the text is
        // 80% of the smaller of row height and width.
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF6600") : Color.parseColor("#555555"));
            paint.setFakeBoldText(i == choose);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyph is centred in its row.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Y as a fraction of the height picks the row: y 275 of 540 gives 13.75, truncated to 13,
        // which is "N".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A drag above the top or below the bottom gives an index outside the array, so it is
        // clamped to the first or last letter.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Masking drops the pointer-index bits, so multi-touch actions land in the switch's
        // default branch.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                if (handler != null && hideRunnable != null) {
                    // Removing before posting keeps at most one pending hide, and the hide fires
                    // one second after the last release.
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, 1000);
                }
                break;
            default:
                setBackgroundColor(Color.parseColor("#22000000"));
                if (textDialog != null) {
                    textDialog.setTag(true);
                }
                if (handler != null && hideRunnable != null) {
                    // Cancels any hide left from an earlier release, so the overlay stays while
                    // the finger is down.
                    handler.removeCallbacks(hideRunnable);
                }
                // Reports only when the finger enters a new row, or on a fresh press, so tapping
                // the already chosen letter still notifies the listener.
                if (index != choose || action == MotionEvent.ACTION_DOWN) {
                    setCurrentChoose(LETTERS[index]);
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                showTextDialog(LETTERS[index]);
                break;
        }
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * Highlights the given letter.
     */
    public void setCurrentChoose(String letter) {
        // A letter not in LETTERS leaves choose unchanged and triggers no redraw.
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(letter)) {
                choose = i;
                invalidate();
                return;
            }
        }
    }

    public void showTextDialog(String letter) {
        if (textDialog != null) {
            textDialog.setText(letter);
            textDialog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the overlay now and drops a pending hide.
     */
    public void closeTextDialog() {
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        // The host's runnable does the hiding when one is set, and it runs on the caller's thread;
        // otherwise the overlay is simply made invisible.
        if (hideRunnable != null) {
            hideRunnable.run();
        } else if (textDialog != null) {
            textDialog.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
