/*
 * A ListView that grows a header when pulled down at the top and a footer margin when pulled up at
 * the bottom. Releasing past a threshold calls IXListViewListener.onRefresh or onLoadMore.
 * onTouchEvent measures finger movement, the update methods resize the header or footer and set
 * their states, and the reset methods animate them back through one shared Scroller and
 * mScrollBackFrame. mPullRefreshing and mPullLoading stay true until the caller calls stopRefresh
 * or stopLoadMore, which blocks a second trigger in the meantime.
 */
package com.solvavex.rkhomen_teacher.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支持下拉刷新、上拉加载更多的ListView。
 * 构造时自己加入且只加入一个头部行（下拉刷新头），所以数据行的position从1开始，
 * 调用方自己再加的头部排在它后面；加载更多的底部在第一次setAdapter时加入，排在所有底部的最后。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * mScrollBack tells mScrollBackFrame which view to resize. Only one animation runs at a time,
	 * so starting a footer bounce leaves a running header bounce at whatever height it had
	 * reached.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	/**
	 * Length of each bounce-back animation, in milliseconds.
	 */
	private static final int SCROLL_DURATION = 400;
	// 上拉超过这个距离（px）松开就加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// 手指移动距离与头/底部伸展距离之比，拉起来有阻力感
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no finger position is recorded. onTouchEvent resets it to -1 on up or cancel and
	 * seeds it from the next event, so the first move after a missed DOWN gives a delta of 0.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private View mHeaderContent;
	/**
	 * Height of the header's content area, read once after the first layout. It stays 0 until
	 * then, and while it is 0 any visible header height counts as ready to refresh.
	 */
	private int mHeaderViewHeight;
	// 默认关闭，调用方用setPullRefreshEnable(true)打开
	private boolean mEnablePullRefresh = false;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	/**
	 * Starts false (the Java default), so load-more stays off until setPullLoadEnable(true) is
	 * called.
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Ensures addFooterView runs only once, however many times setAdapter is called.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * The latest item count from onScroll, including header and footer rows, so mTotalItemCount -
	 * 1 is the footer's position.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// 内部监听滚动，调用方的监听在onScroll里转发
		super.setOnScrollListener(this);

		mHeaderView = new XListViewHeader(context);
		mHeaderContent = mHeaderView.getContentView();
		addHeaderView(mHeaderView);
		// The header's content starts hidden because pull refresh starts disabled; the container
		// itself is present but 0 high.
		mHeaderContent.setVisibility(View.INVISIBLE);

		mFooterView = new XListViewFooter(context);
		// 默认不开加载更多，底部收起
		mFooterView.hide();

		// 头部内容区布局完成后记下它的高度
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs only once, because the listener removes itself after the first
						// layout; later size changes of the content are not picked up.
						mHeaderViewHeight = mHeaderContent.getHeight();
						mHeaderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，而且要在设置adapter之前加入
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 开关下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE, unlike GONE, keeps the content's layout size, so mHeaderViewHeight is still
		// measured while refresh is off.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 开关上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Turning load-more on again clears any load in progress and resets the footer text,
			// so a later pull can trigger even without stopLoadMore.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			// 点击底部也可加载更多
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 结束刷新，收起头部，并把刷新时间记为现在
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			// This is cleared before resetHeaderHeight runs, so the header animates all the way to
			// 0 instead of stopping at the content height.
			mPullRefreshing = false;
			// Stamps the header with the current time, formatted as month-day hour:minute.
			setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// Only the footer text goes back to normal here; the footer margin is reset on
			// release, not in this method.
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 头部显示的上次更新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The caller's listener is stored rather than registered, so the internal listener stays
		// in place and forwards each event to it.
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// delta is added to the current container height, and setVisibleHeight clamps any negative
		// result to 0.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			// With a content height of 100, the header turns READY once its visible height passes
			// 100 and goes back to NORMAL at 100 or less. During a refresh the state is left
			// alone.
			if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// 头部变高时保持列表停在顶部
		setSelection(0);
	}

	/**
	 * Called on every release at the top and from stopRefresh.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		// Nothing is shown, so there is nothing to animate.
		if (height == 0) {
			return;
		}
		// 正在刷新而头部又没完全露出时保持原样
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		// With a content height of 100, a refreshing header at 150 scrolls by -50 to 100, and a
		// header that is not refreshing scrolls from 150 by -150 to 0.
		int finalHeight = 0;
		// 正在刷新时收回到刚好露出内容区的高度
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLL_BACK_HEADER;
		startScrollBack(height, finalHeight - height);
	}

	private void updateFooterHeight(float delta) {
		// The new margin is the current bottom margin plus delta; setBottomMargin clamps it at 0.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// A footer margin above 50 px means READY. Finger motion is divided by 1.8, so this
			// takes roughly more than 90 px of upward drag starting from 0.
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// The footer bounces back only if it was pulled out; a margin of 0 needs no animation.
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			startScrollBack(bottomMargin, -bottomMargin);
		}
	}

	private void startLoadMore() {
		// Stops a second load from starting when both a release and a footer tap try to trigger
		// one.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			// Seeds mLastY when this view saw no DOWN event, for example after up or cancel reset
			// it to -1.
			mLastY = ev.getRawY();
		}

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins when the first row (the header) is visible and either the
			// header is already pulled out or the finger moves down. For example, 90 px of finger
			// travel opens the header by 50 px. Otherwise the footer branch applies when the last
			// row (the footer) is visible.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部继续下拉：拉出头部
				if (mEnablePullRefresh) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部继续上拉：拉出底部
				if (mEnablePullLoad) {
					// The sign is flipped so that upward finger motion, which gives a negative
					// deltaY, grows the footer margin.
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// In a short list, both the header block and the footer block below can run on the
			// same release.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
					// Stays true until stopRefresh is called. While it is true, later releases
					// skip this block, and resetHeaderHeight keeps the header at its content
					// height.
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs on every release while at the top, so the header always settles at 0 or,
				// during a refresh, at its content height.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		default:
			break;
		}
		// Passing the event on to the ListView keeps normal scrolling and item clicks working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	/**
	 * 头部/底部回弹动画的每一帧
	 */
	private final Runnable mScrollBackFrame = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the 400 ms animation is over, and that ends
			// the chain of posts.
			if (mScroller.computeScrollOffset()) {
				if (mScrollBack == SCROLL_BACK_HEADER) {
					mHeaderView.setVisibleHeight(mScroller.getCurrY());
				} else {
					mFooterView.setBottomMargin(mScroller.getCurrY());
				}
				// Posts itself again for the next display frame.
				postOnAnimation(this);
			}
		}
	};

	private void startScrollBack(int from, int delta) {
		mScroller.startScroll(0, from, 0, delta, SCROLL_DURATION);
		// Removing any queued frame first keeps a single chain running when a new bounce starts
		// during an old one.
		removeCallbacks(mScrollBackFrame);
		postOnAnimation(mScrollBackFrame);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The count is stored before forwarding, so the pull checks in onTouchEvent always use the
		// latest value.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}
}
