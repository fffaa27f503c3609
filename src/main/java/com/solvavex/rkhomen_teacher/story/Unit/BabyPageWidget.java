/*
 * Shows picture-book pages with PageWidget's drag and turn animation. The page is narrowed to a
 * centred rectangle with the image's aspect ratio. Taps do nothing, and the highlight is a frame
 * around the whole page. touchEvent records whether a finger is down and fires "hide_baby" before
 * handing the gesture to the base class. autoPageTurning starts a forward turn from any thread by
 * posting to the UI thread. The public flags are shared state that other classes read and write.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.PageWidget;

/**
 * 绘本阅读的翻页控件：翻页方式和事件同PageWidget，另外
 * 页面按图片比例居中显示（setPageArea），支持自动翻页，
 * 按下时发出"hide_baby"（收起目录），单击不找发声区域（绘本每页只有一段音频，由BabyPageDraw播放），
 * 高亮时给整页加框表示正在播放。
 */
public class BabyPageWidget extends PageWidget {

	/**
	 * 本页音频已播完（MediaPlayerClass设置）
	 */
	public boolean audioIsPlayOver = false;
	/**
	 * 连续播放（自动翻页）是否打开
	 */
	public boolean autoTurnPageIsOpen = false;
	/**
	 * 自动翻页计数，BabyPageDraw的定时器每0.1秒加1，到50翻页
	 */
	public float autoTurnPageTime = 0f;
	/**
	 * 手指正按在页面上，此时自动翻页不计数
	 */
	public boolean isClick = false;

	private int pageAreaWidth = 0;
	private int pageAreaHeight = 0;
	private int totalID;
	private int typeID;
	private int bookID;

	private final RectF mAreaRect = new RectF();
	private Paint mFramePaint;

	public BabyPageWidget(Context context) {
		super(context);
		init();
	}

	public BabyPageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Frame paint for drawHighlight; its stroke width also sets the inset used there.
	 */
	private void init() {
		mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(6f);
		mFramePaint.setColor(0xFFFF8800);
	}

	/**
	 * 页面图片的原始宽高，页面按这个比例居中显示
	 */
	public void setPageArea(int w, int h) {
		pageAreaWidth = w;
		pageAreaHeight = h;
		// postInvalidate works from any thread; the next draw reads the new size through
		// getPageRect.
		postInvalidate();
	}

	/**
	 * 当前绘本在BabyJsonFile里的位置
	 */
	public void setPageData(int totalID, int typeID, int bookID) {
		this.totalID = totalID;
		this.typeID = typeID;
		this.bookID = bookID;
	}

	/**
	 * 自动向后翻一页（BabyPageDraw已设好当前页和下一页的图片）。
	 * 由定时器线程调用，所以转到界面线程执行。
	 */
	public void autoPageTurning() {
		post(new Runnable() {
			@Override
			public void run() {
				// Skips the request while an animation runs, so a timer tick cannot restart a turn
				// half way.
				if (b_isScrollering) {
					return;
				}
				// Passing the full width puts the corner on the right half, so DragToRight() is
				// false and the turn counts as forward; startAnimation(true) then animates from
				// the current progress to a full turn.
				calcCornerXY(getWidth(), 0);
				startAnimation(true);
			}
		});
	}

	@Override
	public boolean touchEvent(MotionEvent e, boolean canTurn, String toast) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// isClick is set before delegating and cleared on both UP and CANCEL, so an
			// interrupted gesture does not leave it stuck at true.
			isClick = true;
			CommonEventDispacher.getInstance().call("hide_baby", "hide_baby");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isClick = false;
			break;
		default:
			break;
		}
		// The base class handles drag, animation and turn events; its tap handling reaches the
		// empty onTap below.
		return super.touchEvent(e, canTurn, toast);
	}

	@Override
	protected void onTap(float x, float y) {
		// 绘本页面没有发声区域
	}

	@Override
	protected RectF getPageRect() {
		RectF rect = super.getPageRect();
		// Falls back to the full view until both the image size and the layout are known, which
		// also avoids dividing by zero.
		if (pageAreaWidth <= 0 || pageAreaHeight <= 0 || rect.width() <= 0 || rect.height() <= 0) {
			return rect;
		}
		// Example: a 1080x1920 view with an 800x600 image gives scale min(1.35, 3.2) = 1.35, so
		// the page is 1080x810 with 555 px of margin above and below.
		float scale = Math.min(rect.width() / pageAreaWidth, rect.height() / pageAreaHeight);
		float w = pageAreaWidth * scale;
		float h = pageAreaHeight * scale;
		mAreaRect.set(rect.centerX() - w / 2, rect.centerY() - h / 2,
				rect.centerX() + w / 2, rect.centerY() + h / 2);
		// Returns a reused field, so callers must not hold the rect across calls.
		return mAreaRect;
	}

	@Override
	protected void drawHighlight(Canvas canvas, RectF page) {
		// Insetting by half the 6 px stroke keeps the whole frame inside the page bounds instead
		// of straddling the edge.
		float inset = mFramePaint.getStrokeWidth() / 2;
		canvas.drawRect(page.left + inset, page.top + inset, page.right - inset,
				page.bottom - inset, mFramePaint);
	}
}
