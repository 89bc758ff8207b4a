package com.fenletro.app.zxing.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.example.qr_codescan.R;
import com.google.zxing.ResultPoint;

/**
 * This view is overlaid on top of the camera preview. It masks the area
 * outside the viewfinder rectangle, draws its corners and an animated
 * scan line.
 * 
 */
public class MyViewfinderView extends View {



	/**
	 * Thickness in pixels of each corner bar; cornerLength is the bar length, so each corner is a 30
	 * by 8 pixel "L".
	 */
	private static final int CORNER_WIDTH = 8;

ObjectAnimator animator;
	
	/**
	 * Copies the animated value into slideTop and redraws, so the scan line moves on every
	 * animation frame.
	 */
	ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			slideTop = (Integer) animation.getAnimatedValue();
			invalidate();
		}
	};
	

	private Canvas canvas;
	private Rect frame;
	private int slideTop;
	private int cornerLength = 30;

	private final int cornerColor;

	private Paint paint=new Paint();
	
	private int mask_color;

	/**
	 * <p>
	 * Creates a new viewfinder view. The mask color is read from the view's tag.
	 * </p>
	 * 
	 * @param context
	 *            The application context.
	 * @param attrs
	 *            The view attributes.
	 */
	public MyViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cornerColor = getResources().getColor(R.color.corner_view);
		try{
			// The tag must hold a color string. A missing tag or an unparsable value throws and
			// falls back to blue.
			mask_color=Color.parseColor(getTag().toString());
		}catch (Exception e) {
			mask_color=Color.BLUE;
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		this.canvas=canvas;
		// frame stays null until the first measure, so nothing is drawn before layout.
		if(frame!=null){
			drawFrame();
			drawCorner();
			drawMiddleLine();
		}
		
		super.onDraw(canvas);
	}

	/**
	 * <p>
	 * Draw the mask rectangles on either side of, and above/below the scanning rectangle.
	 * </p>
	 * 
	 */
	void drawFrame(){
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		paint.setColor(mask_color);
		// The top and bottom bands span the full width. The side bands cover only frame.top to
		// frame.bottom, so the four bands never overlap.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
	}
	
	
	/**
	 * <p>
	 * draw the corner on the frame
	 * </p>
	 * 
	 */
	void drawCorner(){
		paint.setColor(cornerColor);
		// Each corner is one horizontal and one vertical bar sharing the frame's corner point.
		canvas.drawRect(frame.left, frame.top, frame.left+cornerLength, frame.top+CORNER_WIDTH, paint);
		canvas.drawRect(frame.left, frame.top, frame.left+CORNER_WIDTH, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right- cornerLength, frame.top, frame.right, frame.top+CORNER_WIDTH, paint);
		canvas.drawRect(frame.right-CORNER_WIDTH, frame.top, frame.right, frame.top+cornerLength, paint);
		canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left+cornerLength, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom-cornerLength , frame.left+CORNER_WIDTH, frame.bottom, paint);
		canvas.drawRect(frame.right- cornerLength, frame.bottom -CORNER_WIDTH, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right- CORNER_WIDTH, frame.bottom- cornerLength, frame.right, frame.bottom, paint);
	}
	 
	void drawMiddleLine(){
		paint.setColor(Color.BLACK);
		// Inset 4 pixels from each side of the frame.
		canvas.drawLine(frame.left+4, slideTop, frame.right-4, slideTop, paint);
		// The animator is built on the first draw because frame.top and frame.bottom are only
		// known after measuring.
		if (animator==null) {
			setMiddleLineAnimatorStatus(true);
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Padding sets the frame once. A non-zero bottom padding is the frame height, centered
		// vertically: measured height 1000 with padding 400 gives top 300 and bottom 700.
		// Otherwise top padding is used as the margin at both top and bottom. Right and left
		// padding work the same way for width.
		if(frame==null){
			frame=new Rect();
			if(getPaddingBottom()!=0){
				frame.top = (getMeasuredHeight()-getPaddingBottom())/2;
				frame.bottom = frame.top + getPaddingBottom();
			}else{
				frame.top = getPaddingTop();
				frame.bottom=getMeasuredHeight() - frame.top;
			}
			if(getPaddingRight()!=0){
				frame.left = (getMeasuredWidth()-getPaddingRight())/2;
				frame.right = frame.left + getPaddingRight();
			}else{
				frame.left = getPaddingLeft();
				frame.right=getMeasuredWidth() - frame.left;
			}
			// The padding only carries frame geometry, so it is cleared once it has been read.
			setPadding(0, 0, 0, 0);
		}
	}
	
	
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Before the first measure there is no frame to animate between.
		if(frame!=null)
			setMiddleLineAnimatorStatus(visibility==VISIBLE);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The endless sweep ends with the screen; a later draw on a new window starts a new one.
		if (animator != null) animator.cancel();
		animator = null;
	}

	protected void setMiddleLineAnimatorStatus(boolean animatorStatus){
		if(animator==null){
			// Sweeps slideTop from frame.top to frame.bottom and back, taking 1.5 s each way,
			// without end.
			animator = ObjectAnimator.ofInt(this, "slideTop", frame.top, frame.bottom);
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.setDuration(1500);
			animator.addUpdateListener(animatorUpdateListener);
		}
		if(animatorStatus){
			// The running checks keep repeated calls from restarting the sweep.
			if (!animator.isRunning()) {
				animator.start();
			}
		}else{
			if (animator.isRunning()) {
				animator.cancel();
			}
		}
	}
	
	public void drawViewfinder() {
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
	}

	public void addPossibleResultPoint(ResultPoint point) {
		
	}

}
