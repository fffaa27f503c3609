/*
 * Shows a feed list with a rotating banner carousel in its header, and sends the user on to
 * category screens, item detail screens or the class list. onCreate restores the saved page and
 * scroll position from shared preferences, then requests banners and list rows. Every reply comes
 * back through onSuccess or onError, which fill bannerList and finddataList and drive the adapter.
 * Pull-to-refresh and load-more post delayed requests that share the page, isFresh and IsLoad
 * state with onSuccess. Before leaving for another screen the activity saves m_postion and page-1
 * and finishes, so the next onCreate can reload the same rows and scroll back.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseActivity;
import com.solvavex.rkhomen_teacher.find.adapter.ListAdapter;
import com.solvavex.rkhomen_teacher.find.adapter.MyPagerAdapter;
import com.solvavex.rkhomen_teacher.find.json.bean.BannerDate;
import com.solvavex.rkhomen_teacher.find.json.bean.BannerList;
import com.solvavex.rkhomen_teacher.find.json.bean.FindData;
import com.solvavex.rkhomen_teacher.find.json.bean.FindList;
import com.solvavex.rkhomen_teacher.json.bean.ClassData;
import com.solvavex.rkhomen_teacher.ui.ClassListChangeActivity;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class FindMainActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener, AdapterView.OnItemClickListener
{
	private ListAdapter listAdapter;
	private List<FindData> finddataList = new ArrayList<FindData>();
	private List<BannerDate> bannerList = new ArrayList<BannerDate>();
	/**
	 * Loaded from preferences in onCreate before the first request uses it, then reset or advanced
	 * only in the list-reply branch of onSuccess.
	 */
	private int page;
	/**
	 * Set to 1 by a refresh so that the next list reply replaces the rows instead of appending
	 * them; a reply with no table, or the replacing reply, puts it back to 0.
	 */
	private int isFresh = 0;
	/**
	 * Set when a load-more request is sent and cleared by the next list reply that gets used.
	 */
	private boolean IsLoad = false;
	private SharePreferenceUtil sharePreferenceUtil;
	private XListView listView;
	private Button qinzi_btn,rkread_btn,photo_btn,teacher_btn;
	private ProgressDialog progress;
	private int mWidth; //屏幕宽度
	private int mHeight; //屏幕高度
	private ViewPager viewPager;
	private LinearLayout pointGroup;
	private ArrayList<ImageView> imageList;
	private TextView iamgeDesc;
	/**
	 * Index of the dot that is currently enabled; it starts at 0, matching the first dot enabled
	 * when the carousel is built.
	 */
	protected int lastPosition;
	private Handler mhandleHandler;
	private boolean isRunning = false;
	/**
	 * First visible list position, header rows included, so it can be passed straight back to
	 * setSelection after a reload.
	 */
	int m_postion ;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_main);
		Log.i("zy_code", "onCreate m_postion = "+m_postion);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		// Must be read before initdata, whose first request sizes itself from this value.
		page = sharePreferenceUtil.getDataPage();
		//允许在主线程执行网络请求
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
		StrictMode.setThreadPolicy(policy); 
		// Casual browsing gets a top bar with only the title; otherwise the left button is set up
		// as well.
		if( sharePreferenceUtil.getIsCasualStroll() )
		{
			initTopBar_two();
		}else {
			initTopBar();
		}
		// initView must run first: it creates the progress dialog that initdata shows and the list
		// that receives the replies.
		initView();
		initdata();
		findViewById(R.id.btn_left).setOnClickListener(this);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				if (SCROLL_STATE_IDLE == scrollState) {
					// Taken only when scrolling stops, so the saved position is the row the user
					// settled on.
					m_postion = listView.getFirstVisiblePosition();
					Log.i("zy_code", "scrollState m_postion = "+m_postion);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) 
			{
			}
		});
	}
	private void initTopBar() 
	{
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.find), R.drawable.img_change, 0, 0 , 3);
	}
	private void initTopBar_two() {
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title) },
				new int[1], getString(R.string.find), 0, 0, 0, 0);
	}
	private void initdata() 
	{
		HomeAPI.getFindBanner(this, this);
		// Asks with "1" and page*10, so a saved page of 3 sends "30" as the second argument.
		HomeAPI.getFindList(this, this, "1", page*10+"", null);
		progress.show();
	}
	
	private void initView() 
	{
		progress = new ProgressDialog(this);
		progress.setMessage("正在加载数据...");
		progress.setCanceledOnTouchOutside(false);
		listView = (XListView) findViewById(R.id.listview1);
		// The header is inflated without a parent and added as a list header, so the banner views
		// are looked up inside it rather than in the activity layout.
		LinearLayout hearderViewLayout= (LinearLayout)LayoutInflater.from(this).inflate(R.layout.find_list_header,null);
		listView.addHeaderView(hearderViewLayout);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);//设置加载
		listView.setPullRefreshEnable(true);//设置刷新
		listAdapter = new ListAdapter(this, finddataList);
		listView.setAdapter(listAdapter);
		
		viewPager = (ViewPager) hearderViewLayout.findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) hearderViewLayout.findViewById(R.id.point_group);
		iamgeDesc = (TextView) hearderViewLayout.findViewById(R.id.image_desc);
		qinzi_btn = (Button) findViewById(R.id.btn_qinzi);
		qinzi_btn.setOnClickListener(this);
		rkread_btn = (Button) findViewById(R.id.btn_rkread);
		rkread_btn.setOnClickListener(this);
		photo_btn = (Button) findViewById(R.id.btn_photo);
		photo_btn.setOnClickListener(this);
		teacher_btn = (Button) findViewById(R.id.teachershow);
		teacher_btn.setOnClickListener(this);
		
		// Created on the main thread, so its posts run there; initBanner, onRefresh and onLoadMore
		// all post through it.
		mhandleHandler = new Handler();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.width = width;
		// The banner spans the full screen width and a quarter of the height, e.g. 480 px tall on
		// a screen 1920 px high.
		params.height = (int) (height * 0.25f);
		viewPager.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		switch (v.getId()) 
		{
			case R.id.btn_left:
				// The reply is handled in the ACTION_GET_BABY_DATA branch of onSuccess, which may
				// open the class list.
				HomeAPI.getBabyData(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), null);
				break;
			case R.id.btn_qinzi:
				intent.setClass(this, Qinzihuati.class);
				// Each category button saves the scroll position and page-1 so a later onCreate
				// can rebuild the same list, then replaces this screen with the chosen one.
				sharePreferenceUtil.setListPostion(m_postion);
				sharePreferenceUtil.setDataPage(page-1);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_rkread:
				intent.setClass(this, RkRead.class);
				sharePreferenceUtil.setListPostion(m_postion);
				sharePreferenceUtil.setDataPage(page-1);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_photo:
				intent.setClass(this, PhotoShow.class);
				sharePreferenceUtil.setListPostion(m_postion);
				sharePreferenceUtil.setDataPage(page-1);
				startActivity(intent);
				finish();
				break;
			case R.id.teachershow:
				intent.setClass(this, TeacherSpeak.class);
				sharePreferenceUtil.setListPostion(m_postion);
				sharePreferenceUtil.setDataPage(page-1);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		isRunning=false;//当界面退出时设置为false,轮播handler停止发送消息
        System.gc();
	}

	@Override
	public void onSuccess(int method, Object obj) 
	{
		Intent intent;
		switch (method) 
		{
			case HomeAPI.ACTION_GET_BABY_DATA:
				ClassData babyData = (ClassData) obj;
				String licenseCode = babyData.getMyStatus().getUserAuthCode();
				// The stored license code is replaced when it is empty or differs from the
				// reply's, but never with an empty value.
				if( TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(licenseCode) )
				{
					if( !TextUtils.isEmpty(licenseCode) )
					{
						sharePreferenceUtil.setLicenseCode(licenseCode);
					}
				}
				int num = babyData.getMyStatus().getDataRecordCount();
				switch (num) 
				{
					case 0:
						Toast.makeText(getApplicationContext(),"您还没有绑定有效班级哦~", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
				// One or more bound classes opens the class list with tab type 2 and closes this
				// screen; zero only shows the toast above.
				if( 1 <= num )
				{
					sharePreferenceUtil.setTabType(2);
					intent = new Intent();
					intent.setClass(this, ClassListChangeActivity.class);
					this.startActivity(intent);
					finish();
				}
				break;
			case HomeAPI.ACTION_GET_BANNER:
				// The banner reply is used only when its table holds a row. The first banner's
				// title is shown before the carousel is built.
				BannerList getbannerList = (BannerList)obj;
				if( null != getbannerList.getMyTable() && !getbannerList.getMyTable().isEmpty() )
				{
					bannerList = getbannerList.getMyTable();
					iamgeDesc.setText(bannerList.get(0).getADTitle());
					initBanner();
				}
				break;
			case HomeAPI.ACTION_GET_FAXIANLIST:
				FindList getFindList = (FindList)obj;
				// A reply without a table leaves the list and page as they are and cancels any
				// pending refresh.
				if( null == getFindList.getMyTable() )
				{
					isFresh = 0;
					break;
				}
				// A non-refresh reply is dropped when more rows are already listed than the
				// server's total record count, e.g. 25 shown against a total of 20.
				if (finddataList.size()>getFindList.getMyStatus().getDataRecordCount()&&isFresh!=1) {
					break;
				}
				progress.dismiss();
				// A refresh replaces the rows and restarts at page 1, which the step below moves
				// to 2 when there is more than one page.
				if( 1 == isFresh )
				{
					isFresh = 0;
					page = 1;
					finddataList.clear();
				}
				finddataList.addAll(getFindList.getMyTable());
				listAdapter.notifyDataSetChanged();
				// A refresh saved the current position and load-more saved 0, so only a refresh or
				// a restored screen jumps back to a row.
				m_postion = sharePreferenceUtil.getListPostion();
				if (m_postion!=0) {
					listView.setSelection(m_postion);
					Log.i("zy_code", "setSelection m_postion = "+m_postion);
				}
				if( IsLoad )
				{
					IsLoad = false;
				}
				// page is the next page to load: it grows with every reply that brings rows, the
				// last page's too, so the page-1 saved on leaving counts every page shown. At the
				// last page the user is told everything is loaded.
				if (page < getFindList.getMyStatus().getDataPageCount()) 
				{
					page++;
				}else {
					Toast.makeText(getApplicationContext(),"已是全部内容!",Toast.LENGTH_SHORT).show();
					// With 3 pages and page at 3, the toast shows and page moves to 4 only if this
					// reply carried rows.
					if (!getFindList.getMyTable().isEmpty()) {
						page++;
					}
				}
				break;
		default:
			break;
		}
	}
	private void initBanner() 
	{
		//设置图片列表
		imageList = new ArrayList<ImageView>();
		//添加轮播图片
		for (int i = 0; i < bannerList.size(); i++) 
		{
			final int index = i;
			final ImageView image = new ImageView(this);
			// An entry without an image still gets an empty ImageView, which keeps imageList, the
			// dots and bannerList on the same indexes.
			if (bannerList.get(i).getADImage() != null) 
			{
				// The image is loaded in the background, stretched over the whole banner.
				mhandleHandler.post(new Runnable() {
					@SuppressLint("NewApi")
					public void run() 
					{
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageUtils.download(FindMainActivity.this, bannerList.get(index).getADImage(), image);
					}
				});
			}
			imageList.add(image);
			//添加小圆点，通过设置shape中的半径来控制大小和颜色
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			//默认第一个选中
			if (i == 0) 
			{
				point.setEnabled(true);
			}else {
				point.setEnabled(false);
			}
			//添加小圆点
			pointGroup.addView(point);
		}
		viewPager.setAdapter(new MyPagerAdapter(imageList,this,bannerList));
		//设置viewPager滑动监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageSelected(int position) 
			{
				do {
					// Reducing modulo the image count maps any page index the adapter reports onto
					// a banner, e.g. page 7 with 3 banners selects banner 1.
					position %= imageList.size();
					//更新描述
					iamgeDesc.setText(bannerList.get(position).getADTitle());
					//更新小圆点状态
					pointGroup.getChildAt(position).setEnabled(true);
					pointGroup.getChildAt(lastPosition).setEnabled(false);
					//记录上一个位置
					lastPosition = position;
				} while (false);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) 
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int state) 
			{
			}
		});
		isRunning=true;
		// The first automatic advance comes 3000 ms after the carousel is built.
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	/**
	 * Each message moves the pager one page on and queues the next message 3000 ms later while
	 * isRunning holds, so clearing the flag in onDestroy ends the chain after the pending message
	 * fires.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			if( isRunning )
			{
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};
	
	@Override
	public void onError(int method, int statusCode) 
	{
		progress.dismiss();
		// With a connection the failure is put down to the server, without one to the network.
		if( Utils.isNetworkAvailable(getApplicationContext()) )
		{
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else
		{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// The request goes out 2000 ms after the pull, and the refresh indicator is stopped as
		// soon as it is sent rather than when the reply arrives.
		mhandleHandler.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				isFresh = 1;
				// Saving the current position makes onSuccess scroll back to it once the refreshed
				// rows are in.
				sharePreferenceUtil.setListPostion(m_postion);
				HomeAPI.getFindList(FindMainActivity.this, FindMainActivity.this, "1", "10", null);
				listView.stopRefresh();
				
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mhandleHandler.postDelayed(new Runnable() {
			@Override
			public void run() 
			{
				IsLoad = true;
				// Zero keeps onSuccess from moving the list after the new rows are appended; the
				// request asks for the page held in page, ten rows at a time.
				sharePreferenceUtil.setListPostion(0);
				HomeAPI.getFindList(FindMainActivity.this, FindMainActivity.this, page+ "", "10", null);
				listView.stopLoadMore();
			}
		}, 2000);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
	{
		// The list counts non-data rows at both ends; the two header rows and the rows past the
		// data are ignored. All data rows are read at position - 2.
		if(position < 2 || position >= finddataList.size()+2)
		{
			return;
		}
		Intent mIntent = new Intent();
		// A "1" flag opens the article URL in the web view; any other value opens the detail
		// screen with the author's name, face and comment count.
		if( finddataList.get(position-2).getIsWeb().equals("1") )
		{
			mIntent.setClass(this,webviewinList.class);
			mIntent.putExtra("articleId", finddataList.get(position-2).getArticleId());
			mIntent.putExtra("articleUrl",finddataList.get(position-2).getArticleUrl());
			mIntent.putExtra("comeActivity", "FindMainActivity");
		}else
		{
			mIntent.setClass(this,PhotoShowDetail.class);
			mIntent.putExtra("ArticleId", finddataList.get(position-2).getArticleId());
			mIntent.putExtra("comeActivity", "FindMainActivity");
			mIntent.putExtra("Username", finddataList.get(position-2).getRealName());
			mIntent.putExtra("UserImage", finddataList.get(position-2).getUserFace());
			mIntent.putExtra("huifushu", finddataList.get(position-2).getCommentCount());
		}
		// Saved as in onClick, so coming back to this screen reloads every page shown and scrolls
		// back to the same row.
		sharePreferenceUtil.setListPostion(m_postion);
		sharePreferenceUtil.setDataPage(page-1);
		startActivity(mIntent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	}
}
