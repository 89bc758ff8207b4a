/*
 * A ScrollView that reports the soft keyboard opening or closing by watching its measured height
 * change, and that scrolls by touch only after setScrollEnable(true). Nothing is reported until a
 * listener is set through setKeyboardDetectListener.
 */
package com.cymemex.eboxlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class KeyboardDetectLayout extends ScrollView {
    KeyboardDetectListener keyboardDetectListener;
    /**
     * Height reached on the first shrink, -1 until then; getViewHeight returns it.
     */
    int min = -1;
    boolean scrollEnable = false;
    public KeyboardDetectLayout(Context context) {
        this(context, null);
    }

    public KeyboardDetectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        // programmatic scrolling is ignored
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrollEnable false, which is the default, touch events are refused and the view
        // does not scroll by dragging.
        return scrollEnable && super.onTouchEvent(ev);
    }

    public int getViewHeight(){
        return min;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(keyboardDetectListener != null) {
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            int actualHeight = getHeight();
            if(actualHeight != proposedheight){
                int newMin = Math.min(actualHeight, proposedheight);
                // Only the first positive shrink fixes min: going from 1000 to 600 sets min to 600
                // and reports shown.
                if(newMin > 0 && actualHeight > proposedheight&& min == -1) {
                    min = newMin;
                }
                // Growing back from min, say 600 to 1000, also gives newMin 600 and reports
                // hidden; changes between other heights are not reported.
                if(newMin == min) {
                    keyboardDetectListener.onDetect(actualHeight > proposedheight);
                }
            }
        }
    }

    public void setScrollEnable(boolean enable){
        scrollEnable = enable;
    }
    public void setKeyboardDetectListener(KeyboardDetectListener keyboardDetectListener){
        this.keyboardDetectListener = keyboardDetectListener;
    }
    public static interface KeyboardDetectListener{
        void onDetect(boolean shown);
    }
}
