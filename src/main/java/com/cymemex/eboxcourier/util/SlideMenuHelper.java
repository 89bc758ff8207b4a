/*
 * Drives a slide-out menu by shrinking and shifting the content view, and handles the back and
 * menu keys. showMenu animates scale and translation together. Whether the menu counts as shown is
 * read from the content view's intercept state, which the animation listener toggles. A back press
 * closes the menu, returns to the first tab, or needs a second press within one second to exit.
 */
package com.cymemex.eboxcourier.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cymemex.eboxcourier.LoginActivity;
import com.cymemex.eboxcourier.R;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.widget.MyFrameLayout;

public class SlideMenuHelper {
    /**
     * Horizontal shift for the open menu. It is computed lazily on the first showMenu call, with 0
     * meaning not yet computed.
     */
    private float menu_move;
    private Handler handler = new Handler();
    /**
     * True for one second after the first back press that prompted exit.
     */
    private boolean finish;

    protected VListviewFragmentAdapter fragmentAdapter;
    protected MyFrameLayout contentView;
    protected BaseActivity activity;

    public SlideMenuHelper(BaseActivity activity, int fragmentLayoutID, VListviewFragmentAdapter fragmentAdapter) {
        this.activity = activity;
        this.fragmentAdapter = fragmentAdapter;
        contentView = (MyFrameLayout) activity.findViewById(fragmentLayoutID);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isMenuShown()) {
                    showMenu(false);
                }

                // Returning true consumes every touch that reaches this listener, whether or not
                // the menu was open.
                return true;
            }
        });
    }

    public boolean isMenuShown() {
        return contentView.isIntercept();
    }

    public void showMenu(final boolean show) {
        float toX;

        float CONTENT_SCALE = 0.8f;

        float toScale = show ? CONTENT_SCALE : 1.0f;
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator starts from the view's current scale and translation, so reversing halfway
        // through continues smoothly instead of jumping.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(contentView, "ScaleX", contentView.getScaleX(), toScale);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(contentView, "ScaleY", contentView.getScaleY(), toScale);

        if (menu_move == 0) {
            menu_move = activity.getResources().getDimension(R.dimen.side_menu_width);
            // Scaling happens around the view's centre, so the left edge moves in by half of the
            // shrink. For example, a 1080 px screen at scale 0.8 loses 216 px, and 108 px of that
            // is on the left. This is subtracted so the left edge ends at the menu width.
            menu_move -= BaseActivity.h.getWidthPixels(activity) * (1 - CONTENT_SCALE) / 2;
        }

        toX = show ? menu_move : 0;
        ObjectAnimator objectAnimatorMove = ObjectAnimator.ofFloat(contentView, "translationX", contentView.getTranslationX(), toX);
        AnimatorSet.Builder play = animatorSet.play(objectAnimatorMove);
        play.with(objectAnimatorX);
        play.with(objectAnimatorY);
        animatorSet.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Interception is switched on for the whole animation and stays on at the end only
                // when opening, so isMenuShown is true while either animation runs.
                contentView.setInterceptTouchEnentEnable(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentView.setInterceptTouchEnentEnable(show);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    /**
     * Returns true when the key was handled here. Returning false lets the caller fall back to
     * default handling, for unhandled keys and for a back press that exits.
     */
    public boolean onKeyDown(int keyCode) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMenuShown()) {
                showMenu(false);
            } else if (fragmentAdapter.getCurrentTab() != 0) {
                fragmentAdapter.showPage(0);
            } else if (!doubleClick2exit()) {
                result = false;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu(true);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * On the first press it shows a prompt to press again, returns true to swallow the key and
     * arms finish for 1000 ms. A second press within that window calls LoginActivity.exit and
     * returns false.
     */
    private boolean doubleClick2exit() {
        boolean result = false;
        if (finish) {
            LoginActivity.exit(activity);
        } else {
            result = true;
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
            finish = true;
            // The handler posts to the looper of the thread that built this helper, so the reset
            // runs there.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish = false;
                }
            }, 1000);

        }

        return result;
    }
}
