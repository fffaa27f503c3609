/*
 * Displays an image through a matrix built from two parts: a base matrix that fits the drawable
 * centered in the padded view, and a supplementary matrix holding the user's pinch, double-tap and
 * drag changes. Each change goes through applyMatrix, which first pulls the image back into the
 * view in checkBounds and then sets base followed by supplementary as the image matrix.
 * checkBounds also records which horizontal edge is reached, and onScroll uses that to let a
 * parent take over the swipe. Setting a new drawable or resizing rebuilds the base and resets the
 * user zoom.
 */
package com.solvavex.rkhomen_teacher.common.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的ImageView：双指缩放、双击放大/还原、放大后拖动。
 * 图片先按FIT_CENTER放进视图（基础矩阵），用户的缩放和平移叠加在其上（附加矩阵）。
 * 放在ViewPager里时，图片未放大或已拖到左右边缘，横向滑动交还给ViewPager翻页。
 */
public class PhotoView extends ImageView {

	/**
	 * Scales are read from the supplementary matrix, so 1.0 means the fitted size, not the
	 * bitmap's own pixel size.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;
	/**
	 * Length in milliseconds of a double-tap zoom or a snap-back.
	 */
	private static final long ZOOM_DURATION = 200;

	/**
	 * Which horizontal edges the image touches, set by checkBounds; EDGE_BOTH also covers an image
	 * no wider than the view.
	 */
	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	/**
	 * Scratch array reused by getScale so that no array is allocated on each touch event.
	 */
	private final float[] mValues = new float[9];
	/**
	 * Starts at EDGE_BOTH so a parent can page even before any bounds check has run.
	 */
	private int mScrollEdge = EDGE_BOTH;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass directly because this class's own setScaleType override ignores
		// every call.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// Growth stops once the scale reaches MAX_SCALE while shrinking is always
						// allowed; one event can still overshoot, e.g. scale 2.9 times factor 1.1
						// gives 3.19.
						if (getScale() < MAX_SCALE || factor < 1f) {
							mSuppMatrix.postScale(factor, factor,
									detector.getFocusX(), detector.getFocusY());
							applyMatrix();
						}
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true from onDown is what makes the detector go on to report
						// scroll and double-tap events for this gesture.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// During a pinch the scale detector already moves the image, so drag
						// translation is skipped.
						if (mScaleDetector.isInProgress()) {
							return false;
						}
						// distanceX is the old position minus the new one, so it is negated to
						// move the image along with the finger.
						mSuppMatrix.postTranslate(-distanceX, -distanceY);
						applyMatrix();
						// 已到边缘（或图片没放大）时，让ViewPager接管横向滑动
						ViewParent parent = getParent();
						// Example: an image held at its left edge (EDGE_LEFT) dragged to the right
						// has distanceX below 0, so the parent may intercept and page back.
						if (parent != null
								&& (mScrollEdge == EDGE_BOTH
										|| (mScrollEdge == EDGE_LEFT && distanceX < 0f)
										|| (mScrollEdge == EDGE_RIGHT && distanceX > 0f))) {
							parent.requestDisallowInterceptTouchEvent(false);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Any scale below 2 zooms to 2 and any scale of 2 or more returns to 1, so
						// from 3 a double tap goes back to the fitted size.
						float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
						zoomTo(target, e.getX(), e.getY());
						return true;
					}
				});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Rebuilding the base here also resets the user zoom, so every new picture opens fitted.
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 缩放靠矩阵实现，只能是MATRIX
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs once the view has a size, which is when a drawable set earlier is finally fitted.
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getDrawable() == null) {
			// With no drawable, touches fall through to the normal ImageView handling.
			return super.onTouchEvent(ev);
		}
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 先不让父View拦截，拖到边缘时再放开
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 缩得比原图小时弹回原大小
			if (getScale() < MIN_SCALE) {
				// Snaps back around the image's current center rather than the finger position.
				RectF rect = getDisplayRect();
				zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
			}
			break;
		default:
			break;
		}
		// Both detectors see every event; the scale detector goes first so isInProgress is up to
		// date when onScroll checks it.
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Always consuming the event keeps the following move and up events coming to this view.
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the X scale is read; every scale here is applied to both axes equally, so it stands
		// for both.
		return mValues[Matrix.MSCALE_X];
	}

	private void zoomTo(float scale, float focalX, float focalY) {
		// Each animation frame reposts itself through SDK16 until the target scale is reached.
		SDK16.postOnAnimation(this, new AnimatedZoom(getScale(), scale, focalX, focalY));
	}

	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Returns before touching any matrix when there is no drawable or the view has no size
		// yet; this also covers calls made while the superclass constructor runs, before the
		// matrix fields are set.
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		mBaseMatrix.reset();
		// A drawable without an intrinsic size keeps an identity base matrix.
		if (drawableWidth > 0 && drawableHeight > 0) {
			// CENTER keeps the aspect ratio; e.g. a 1000x500 image in a 500x800 view scales by 0.5
			// to 500x250 and is shifted 275 down.
			mBaseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		// Resetting the user matrix makes a new drawable or new size start at scale 1.
		mSuppMatrix.reset();
		applyMatrix();
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// Base is applied first and the user matrix after it, so user scaling and focus points act
		// in view coordinates.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			mDisplayRect.setEmpty();
		} else {
			mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// Maps the drawable's own bounds to where they land on screen after both matrices.
			getDrawMatrix().mapRect(mDisplayRect);
		}
		return mDisplayRect;
	}

	/**
	 * 把图片拉回视图内：比视图小的方向居中，比视图大的方向不留空白
	 */
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect.isEmpty()) {
			return;
		}
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float dx = 0, dy = 0;

		if (rect.height() <= viewHeight) {
			// Example: an image 250 high in an 800-high view with top at 100 gets dy = 275 - 100 =
			// 175, which centers it.
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}

		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			// Example: an image 1500 wide whose left is at 20 in a 1000-wide view gets dx = -20
			// and is marked EDGE_LEFT.
			dx = -rect.left;
			mScrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			dx = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}
		// The correction goes onto the user matrix, so it stays in effect for later gestures.
		mSuppMatrix.postTranslate(dx, dy);
	}

	private void applyMatrix() {
		checkBounds();
		// Bounds are fixed first so the matrix handed to the view is already corrected.
		setImageMatrix(getDrawMatrix());
	}

	/**
	 * 逐帧从当前缩放过渡到目标缩放
	 */
	private class AnimatedZoom implements Runnable {
		private final float mFromScale;
		private final float mToScale;
		private final float mFocalX;
		private final float mFocalY;
		private final long mStartTime;

		AnimatedZoom(float fromScale, float toScale, float focalX, float focalY) {
			mFromScale = fromScale;
			mToScale = toScale;
			mFocalX = focalX;
			mFocalY = focalY;
			// Progress is worked out from elapsed time rather than frame count, so slow frames
			// jump ahead instead of stretching the animation.
			mStartTime = System.currentTimeMillis();
		}

		@Override
		public void run() {
			// Example: 100 ms after the start, t is 0.5, and zooming from 1 to 2 gives a scale of
			// 1.5.
			float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			float scale = mFromScale + (mToScale - mFromScale) * t;
			// Scale is applied as a ratio to the current one, so postScale brings the matrix to
			// the wanted value; current 1.2 and wanted 1.5 give delta 1.25.
			float delta = scale / getScale();
			mSuppMatrix.postScale(delta, delta, mFocalX, mFocalY);
			applyMatrix();
			// Reposting stops once t reaches 1, which lands exactly on mToScale.
			if (t < 1f) {
				SDK16.postOnAnimation(PhotoView.this, this);
			}
		}
	}
}
