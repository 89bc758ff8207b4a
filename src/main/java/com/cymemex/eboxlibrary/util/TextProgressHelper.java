/*
 * Steps a TextView through a series of status texts while a background animation runs. The
 * constructor shows the first text and sizes the view in ems to the longest entry. start() runs
 * the animation and a once-a-second tick on a Handler of the calling thread, which needs a Looper.
 * The tick moves to the next text every three ticks and stays on the last one. cancel() stops
 * further ticks.
 */
package com.cymemex.eboxlibrary.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class TextProgressHelper {

    AnimationDrawable anim;
    int count;
    TextView step;
    String[] text;
    protected boolean cancel;
    int runs;

    /**
     * text needs at least one entry, and the background of viewAnimation must be an
     * AnimationDrawable or the cast throws.
     */
    public TextProgressHelper(TextView step, View viewAnimation, String... text) {
        this.step = step;
        this.text = text;
        int max = 0;
        for (String str : text) {
            if (str.length() > max) {
                max = str.length();
            }
        }
        step.setText(text[0]);
        step.setEms(max);

        anim = (AnimationDrawable) viewAnimation.getBackground();

    }

    public void start() {
        cancel = false;
        final int run = ++runs; // a later start() ends this tick chain
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isCanceled() && run == runs) {
                    count++;
                    // Example with three texts: ticks 1–2 keep text[0], ticks 3–5 show text[1],
                    // and tick 6 onward shows text[2].
                    step.setText(text[Math.min(text.length - 1, count / 3)]);
                    handler.postDelayed(this, 1000);
                }

            }
        }, 1000);

        anim.start();
    }

    public void cancel() {
        // Takes effect at the next tick, and a later start() clears it.
        cancel = true;
    }
    public boolean isCanceled(){
        return cancel;
    }
}
