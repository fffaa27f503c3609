/*
 * Shows one page bitmap and, during a turn, slides the current or target page sideways with a
 * shadow at the moving edge. touchEvent tracks a gesture: past the touch slop, horizontal distance
 * becomes a progress from 0 to 1. Release starts a Scroller animation toward 1 or 0, and a frame
 * runnable updates progress until settleAnimation ends the turn. Progress, the direction chosen in
 * calcCornerXY and the two bitmaps are shared by the touch, animation and drawing code. Tap hit
 * testing and the highlight both map area rectangles from bitmap pixels onto the page rect, using
 * ConfigurationFile page data.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;
import android.widget.Toast;

/**
 * 课本阅读的翻页控件。
 * PageDraw在按下时用setBitmaps给出当前页和目标页（向后翻是下一页，向前翻是上一页），
 * 再把每个触摸事件交给touchEvent。手指横向拖动时当前页随手指移开（向后翻）
 * 或上一页随手指盖上来（向前翻），松手后动画翻完或弹回。
 * 翻完后依次发出事件："Pagepagezuo"/"Pagepageyou"（给PageDraw）、"pagezuo"/"pageyou"（给阅读界面），
 * 内容都是字面量"zuo"/"you"；然后"changepage"和"getPageDes"。
 * 没有拖动的单击落在当前页的发声区域上时，发出"playmp3"，内容是该区域的音频名。
 */
public class PageWidget extends View {

	/**
	 * 翻页动画进行中，此时不接受新的触摸
	 */
	public boolean b_isScrollering = false;
	/**
	 * 是否高亮显示第i_pigeID页的第i_buttonID个发声区域
	 */
	public boolean b_isShowRect = false;
	/**
	 * 课本类型（"pinyin"、"quanjing"、"shuxue"等），由阅读界面设置
	 */
	public String category;
	/**
	 * Zero-based index of the area to highlight; drawHighlight ignores values outside the page's
	 * area count.
	 */
	public int i_buttonID = 0;
	/**
	 * 当前页码（从1开始），阅读界面播放本页音频前设置
	 */
	public int i_pigeID = 1;

	// 松手时翻过的比例超过它就翻完，否则弹回
	private static final float TURN_THRESHOLD = 0.2f;
	/**
	 * Milliseconds for a full 0 to 1 animation; shorter distances are scaled down in
	 * startAnimation.
	 */
	private static final int ANIM_DURATION = 500;
	// Scroller里用0~SCALE表示翻页比例0~1
	private static final int SCALE = 1000;
	/**
	 * Width in px of the gradient shadow drawn to the right of the moving edge.
	 */
	private static final int SHADOW_WIDTH = 30;

	protected Bitmap mCurPageBitmap = null;
	protected Bitmap mNextPageBitmap = null;
	/**
	 * One-based page whose areas onTap tests; set through setPageID.
	 */
	protected int mPageID = 1;
	protected int mTotalPage = 0;

	private Scroller mScroller;
	private int mTouchSlop;
	/**
	 * Only ever 0 or the view width; 0 means a backward turn made by dragging right.
	 */
	private float mCornerX;
	private float mDownX;
	private boolean mDragging = false;
	/**
	 * True once an allowed drag passes the slop; on release it decides between animating and
	 * treating the gesture as a tap.
	 */
	private boolean mTurning = false;
	/**
	 * Limits the refusal toast to once per gesture.
	 */
	private boolean mToastShown = false;
	// 当前翻过的比例，0为未翻，1为翻完
	private float mProgress = 0f;
	// 动画结束时是翻完（true）还是弹回（false）
	private boolean mCompleting = false;

	private final RectF mPageRect = new RectF();
	private Paint mBitmapPaint;
	private Paint mRectFillPaint;
	private Paint mRectStrokePaint;
	private GradientDrawable mShadow;

	public PageWidget(Context context) {
		super(context);
		init(context);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mRectFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectFillPaint.setStyle(Paint.Style.FILL);
		mRectFillPaint.setColor(0x33FF8800);
		mRectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRectStrokePaint.setStyle(Paint.Style.STROKE);
		mRectStrokePaint.setStrokeWidth(4f);
		mRectStrokePaint.setColor(0xFFFF8800);
		mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { 0x66000000, 0x00000000 });
	}

	/**
	 * @param cur  当前页
	 * @param next 翻页的目标页
	 */
	public void setBitmaps(Bitmap cur, Bitmap next) {
		mCurPageBitmap = cur;
		mNextPageBitmap = next;
		postInvalidate();
	}

	/**
	 * @param page  当前页码（从1开始）
	 * @param total 总页数
	 */
	public void setPageID(int page, int total) {
		mPageID = page;
		mTotalPage = total;
	}

	/**
	 * 按下的位置在左半边则向前翻（向右拖），否则向后翻
	 */
	public void calcCornerXY(float x, float y) {
		// Example: in a 1080 px wide view the integer half is 540, so x = 540 counts as left and x
		// = 541 as right.
		mCornerX = x <= getWidth() / 2 ? 0 : getWidth();
	}

	public boolean DragToRight() {
		// Exact float comparison holds because mCornerX is only set to 0 or the width.
		return mCornerX == 0;
	}

	/**
	 * 结束正在进行的翻页动画，直接到达动画终点
	 */
	public void abortAnimation() {
		// Calls settleAnimation directly, so a completing turn still swaps bitmaps and fires its
		// events without waiting for the next frame.
		if (b_isScrollering) {
			mScroller.abortAnimation();
			removeCallbacks(mAnimFrame);
			settleAnimation();
		}
	}

	/**
	 * @param canTurn 这次能否翻页（按下时由PageDraw决定）
	 * @param toast   不能翻页时拖动的提示
	 * @return 是否消费了事件
	 */
	public boolean touchEvent(MotionEvent e, boolean canTurn, String toast) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press resets all per-gesture state, including progress.
			mDownX = e.getX();
			mDragging = false;
			mTurning = false;
			mToastShown = false;
			mProgress = 0f;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once past the slop the gesture stays a drag even if the finger returns, so it can no
			// longer count as a tap.
			if (!mDragging && Math.abs(e.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				if (canTurn) {
					mTurning = true;
					// Progress is measured against the page rect, not the view, so a narrower page
					// set by a subclass turns with less finger travel.
					float width = getPageRect().width();
					float dx = e.getX() - mDownX;
					// Example: an 800 px page, forward turn, finger 200 px to the left: dx = -200,
					// p = 0.25; the same move to the right gives -0.25, clamped to 0.
					float p = DragToRight() ? dx / width : -dx / width;
					mProgress = Math.max(0f, Math.min(1f, p));
					invalidate();
				} else if (!mToastShown && toast != null) {
					mToastShown = true;
					Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTurning) {
				// With the 0.2 threshold, a release at 0.25 completes the turn and a release at
				// 0.15 springs back.
				startAnimation(mProgress > TURN_THRESHOLD);
			} else if (!mDragging) {
				// Only a gesture that never passed the slop is a tap; a drag refused by canTurn is
				// neither animated nor tapped.
				onTap(e.getX(), e.getY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTurning) {
				startAnimation(false);
			}
			break;
		default:
			break;
		}
		// Always returns true, whatever the action.
		return true;
	}

	/**
	 * 从当前进度动画翻完或弹回
	 */
	protected void startAnimation(boolean complete) {
		mCompleting = complete;
		b_isScrollering = true;
		// Example: completing from progress 0.25 gives from = 250 and to = 1000, so the duration
		// is 500 * 750 / 1000 = 375 ms; springing back instead takes 125 ms.
		int from = (int) (mProgress * SCALE);
		int to = complete ? SCALE : 0;
		int duration = (int) (ANIM_DURATION * Math.abs(to - from) / (float) SCALE);
		// Math.max keeps a zero-distance animation at 1 ms, so the Scroller still finishes and
		// settleAnimation runs.
		mScroller.startScroll(from, 0, to - from, 0, Math.max(duration, 1));
		// Removes any pending frame first, so two frame chains never run at once.
		removeCallbacks(mAnimFrame);
		postOnAnimation(mAnimFrame);
	}

	/**
	 * 动画的每一帧：按Scroller更新进度并重绘，结束时收尾
	 */
	private final Runnable mAnimFrame = new Runnable() {
		@Override
		public void run() {
			// Ends a frame chain left over after abortAnimation or destoryRes cleared the flag.
			if (!b_isScrollering) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				// The Scroller works in ints, so progress moves in thousandths.
				mProgress = mScroller.getCurrX() / (float) SCALE;
				invalidate();
				postOnAnimation(this);
			} else {
				settleAnimation();
			}
		}
	};

	private void settleAnimation() {
		b_isScrollering = false;
		mTurning = false;
		if (mCompleting) {
			mCompleting = false;
			mProgress = 0f;
			// 目标页成为当前页
			mCurPageBitmap = mNextPageBitmap;
			invalidate();
			// Direction comes from the corner set at touch time: a right-half corner, where
			// DragToRight is false, means forward.
			onTurnFinished(!DragToRight());
		} else {
			mProgress = 0f;
			invalidate();
		}
	}

	/**
	 * 翻完一页后发出事件
	 *
	 * @param forward true为向后翻（页码加1）
	 */
	protected void onTurnFinished(boolean forward) {
		CommonEventDispacher dispacher = CommonEventDispacher.getInstance();
		if (forward) {
			// PageDraw用==比较，内容必须是字面量
			dispacher.call("Pagepageyou", "you");
			dispacher.call("pageyou", "you");
		} else {
			dispacher.call("Pagepagezuo", "zuo");
			dispacher.call("pagezuo", "zuo");
		}
		dispacher.call("changepage", "changepage");
		dispacher.call("getPageDes", "getPageDes");
	}

	/**
	 * 单击：落在当前页某个发声区域上就发出"playmp3"
	 */
	protected void onTap(float x, float y) {
		ConfigurationFile.PageModel page = getPageModel(mPageID);
		// mapArea divides by the bitmap size, so taps are ignored until a current bitmap exists.
		if (page == null || mCurPageBitmap == null) {
			return;
		}
		// Areas are tested in index order, so the first match wins when areas overlap.
		for (int i = 0; i < page.getButtonNum(); i++) {
			if (mapArea(page.getAreData(i)).contains(x, y)) {
				CommonEventDispacher.getInstance().call("playmp3", page.getAreData(i).getAudio());
				return;
			}
		}
	}

	/**
	 * 页码（从1开始）对应的页数据，没有则为null
	 */
	private ConfigurationFile.PageModel getPageModel(int pageNumber) {
		ConfigurationFile config = ConfigurationFile.getInstance();
		// Returns null before configuration is initialised or for a page outside
		// 1..bookMap.size(), so getPageData only receives indexes 0..size-1.
		if (!config.b_isInit || pageNumber < 1 || pageNumber > config.bookMap.size()) {
			return null;
		}
		return config.getPageData(pageNumber - 1);
	}

	/**
	 * 发声区域的坐标是相对页面图片像素的，换算到控件上
	 */
	private RectF mapArea(ConfigurationFile.AreaModel area) {
		RectF page = getPageRect();
		// Example: a 2000x1500 bitmap in a 1000x750 page gives sx = sy = 0.5, so an area at
		// (400,300) sized 200x100 maps to left+200, top+150 through left+300, top+200.
		float sx = page.width() / mCurPageBitmap.getWidth();
		float sy = page.height() / mCurPageBitmap.getHeight();
		return new RectF(page.left + area.getPageX() * sx, page.top + area.getPageY() * sy,
				page.left + (area.getPageX() + area.getPageW()) * sx,
				page.top + (area.getPageY() + area.getPageH()) * sy);
	}

	/**
	 * 页面在控件上的位置，默认铺满控件
	 */
	protected RectF getPageRect() {
		mPageRect.set(0, 0, getWidth(), getHeight());
		return mPageRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		RectF page = getPageRect();
		// Before layout, or when a subclass returns an empty rect, only the white background is
		// drawn.
		if (page.width() <= 0 || page.height() <= 0) {
			return;
		}
		// At rest only the current page is drawn, and the highlight appears only in this state,
		// never during a turn.
		if (mProgress <= 0f) {
			drawPage(canvas, mCurPageBitmap, page, 0f);
			if (b_isShowRect) {
				drawHighlight(canvas, page);
			}
			return;
		}
		canvas.save();
		// Clipping keeps the shifted page inside the page area, such as the margins a subclass
		// leaves around a smaller page rect.
		canvas.clipRect(page);
		float width = page.width();
		float edge;
		if (DragToRight()) {
			// 向前翻：上一页从左边盖上来，右边缘在edge
			drawPage(canvas, mCurPageBitmap, page, 0f);
			// Example: an 800 px page at left 0 with progress 0.25 puts edge at 200; the previous
			// page is shifted by -600, so only its right 200 px show.
			edge = page.left + width * mProgress;
			drawPage(canvas, mNextPageBitmap, page, edge - page.right);
		} else {
			// 向后翻：当前页向左移开，露出下一页，右边缘在edge
			drawPage(canvas, mNextPageBitmap, page, 0f);
			// Example: an 800 px page with progress 0.25 puts edge at 600; the current page shifts
			// by -200 and the next page shows on its right.
			edge = page.right - width * mProgress;
			drawPage(canvas, mCurPageBitmap, page, edge - page.right);
		}
		// The shadow starts at the moving edge and falls on the page to its right.
		mShadow.setBounds((int) edge, (int) page.top, (int) edge + SHADOW_WIDTH, (int) page.bottom);
		mShadow.draw(canvas);
		canvas.restore();
	}

	private void drawPage(Canvas canvas, Bitmap bitmap, RectF page, float offsetX) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// Copies the rect so the offset does not change the caller's rect, which may be the shared
		// mPageRect.
		RectF dst = new RectF(page);
		dst.offset(offsetX, 0);
		// A null source rect scales the whole bitmap into dst, stretching it if the aspect ratios
		// differ.
		canvas.drawBitmap(bitmap, null, dst, mBitmapPaint);
	}

	/**
	 * 高亮第i_pigeID页的第i_buttonID个发声区域
	 */
	protected void drawHighlight(Canvas canvas, RectF page) {
		ConfigurationFile.PageModel model = getPageModel(i_pigeID);
		// Skips drawing when there is no page data or bitmap, or the index is out of range.
		if (model == null || mCurPageBitmap == null || i_buttonID < 0
				|| i_buttonID >= model.getButtonNum()) {
			return;
		}
		RectF rect = mapArea(model.getAreData(i_buttonID));
		canvas.drawRect(rect, mRectFillPaint);
		canvas.drawRect(rect, mRectStrokePaint);
	}

	/**
	 * 取消高亮
	 */
	public void Edit_ShowRect() {
		// postInvalidate lets the highlight be cleared from any thread.
		b_isShowRect = false;
		postInvalidate();
	}

	/**
	 * 界面销毁时释放图片
	 */
	public void destoryRes() {
		// Stops the animation before recycling, so no later frame draws a recycled bitmap.
		mScroller.abortAnimation();
		removeCallbacks(mAnimFrame);
		b_isScrollering = false;
		if (mCurPageBitmap != null && !mCurPageBitmap.isRecycled()) {
			mCurPageBitmap.recycle();
		}
		if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
			mNextPageBitmap.recycle();
		}
		mCurPageBitmap = null;
		mNextPageBitmap = null;
	}
}
