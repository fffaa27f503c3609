/*
 * Shows one garden's profile screen: a top bar with the garden name, contact and address text, a
 * logo, a paged image strip with three indicator dots, and a six-icon grid that opens sub-screens.
 * onCreate sets up the dots, the grid and the pager. When the device is online, it then queues a
 * HomeAPI.gardenDynamic request, whose result arrives in onSuccess. onSuccess stores the result as
 * JSON in an ACache under "ACTION_GARDEN_DYNAMIC" and fills the views; when offline, onResume
 * rebuilds the same views from that cached JSON, or shows the no-network panel if nothing is
 * cached. The stored garden-type preference ("1" or "0") decides whether the top bar gets a follow
 * menu and where the back key and back button lead.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.GardenDynamicPagerAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenAddress;
import com.solvavex.rkhomen_teacher.json.bean.GardenContact;
import com.solvavex.rkhomen_teacher.json.bean.GardenDynamic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 园所动态界面
 */
@SuppressLint("NewApi")
public class GardenDynamicActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,AdapterView.OnItemClickListener,PopMenu.OnItemClickListener,ApiAsyncTask.ApiRequestListener{
	/**
	 * Pager adapter; every adapter created in this class wraps the same views list, so pages
	 * appended to that list belong to whichever adapter is attached.
	 */
	private GardenDynamicPagerAdapter gdAdapter;
	private GridView gv;
	/**
	 * The three indicator dots under the pager; the single disabled dot marks the selected page.
	 */
	private ImageView[] points;
	private ViewPager viewPager;
	/**
	 * Pager pages, created once in initView and appended to by onSuccess and by the offline path
	 * of onResume.
	 */
	private ArrayList<View> views;
	/**
	 * Index, 0 to 2, of the dot currently disabled as selected; only initPoint and setCurDot
	 * change it.
	 */
	private int currentIndex;
	private LinearLayout layout_garden_gridview;
	private LinearLayout message;
	private LinearLayout layout_viewpager;
	private RelativeLayout no_net;
	private ImageView refresh;
	private SharePreferenceUtil sharePreferenceUtil;
	private int TYPE = 0;
	
	private TextView text_class_inside_name;
	private TextView text_commet_content;
	private TextView text_garden_dynamic_address;
	private ImageView img_garden_dynamic_logo;
	private PopMenu popMenu;
	/**
	 * Account of the garden shown, read from the launching intent's "OrgAccount" extra and sent
	 * with both the detail request and the follow request.
	 */
	private String OrgAccount;
	/**
	 * Per-user disk cache holding the last successful detail response as JSON; onSuccess writes it
	 * and onResume reads it when offline.
	 */
	private ACache mCache = null;
	private Handler mhandler;
	public final static int TAG_FOR_GARDEN_DYNAMIC = 19;
	/**
	 * Icons for the six grid cells, in the same order as the screens that onItemClick opens for
	 * positions 0 to 5.
	 */
	public int[] imgs = {
		R.drawable.img_garden_activities1,
		R.drawable.img_garden_activities2,
		R.drawable.img_garden_activities3,
		R.drawable.img_garden_activities4,
		R.drawable.img_garden_activities5,
		R.drawable.img_garden_activities6};
		/**
		 * Three placeholder pages used when the garden has no introduction images; three matches
		 * the number of indicator dots.
		 */
		private static final int[] pics = new int[] { R.drawable.test1,
				R.drawable.test1, R.drawable.test1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_dynamic);
		
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		
		sharePreferenceUtil.setIsFirstIn("no");
		// Must run after setContentView, because initPoint looks up the dot layout by id.
		initData();//初始化点
		
		mhandler = new Handler();
		// Only garden type "1" gets the follow menu and a click listener on btn_right, so
		// onClick's btn_right branch is reached only when popMenu exists.
		if (sharePreferenceUtil.getGardenDaType().equals("1")) {
			popMenu = new PopMenu(this);
			popMenu.addItems(new String[] { "关注此园" });
			popMenu.setOnItemClickListener(this);
			findViewById(R.id.btn_right).setOnClickListener(this);
		}
		layout_garden_gridview = (LinearLayout) findViewById(R.id.layout_garden_gridview);
		message = (LinearLayout) findViewById(R.id.message);
		layout_viewpager = (LinearLayout) findViewById(R.id.layout_viewpager);
		
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh= (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		
		text_class_inside_name = (TextView) findViewById(R.id.text_class_inside_name);
		text_commet_content = (TextView)findViewById(R.id.text_commet_content);
		text_garden_dynamic_address = (TextView)findViewById(R.id.text_garden_dynamic_address);
		
		img_garden_dynamic_logo = (ImageView) findViewById(R.id.img_garden_dynamic_logo);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		Intent intent = getIntent();
		OrgAccount = intent.getStringExtra("OrgAccount");
		TYPE = intent.getIntExtra("type", 0);
		// The path includes the user id, which keeps each user's cached garden detail in a
		// separate directory.
		File cacheDir = Utils.getDiskCacheDir(getApplicationContext(),sharePreferenceUtil.getId()
				+ "/" + "GardenDynamicActivity"+"/gardenDynamic");
			if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		mCache = ACache.get(cacheDir, 1000 * 1000, Integer.MAX_VALUE);
		// Posting defers the request until onCreate returns, so initView below has already created
		// views and the pager before onSuccess fills them. Offline, nothing is requested here, and
		// onResume falls back to the cache.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {
				@Override
				public void run() {	
				HomeAPI.gardenDynamic(getApplicationContext(),
						GardenDynamicActivity.this , sharePreferenceUtil.getLicenseCode(), null, OrgAccount);
				}
			});
		}
		initView();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The screen is rebuilt here only while offline; online, the request from onCreate or from
		// refresh fills it through onSuccess.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			String content = mCache.getAsString("ACTION_GARDEN_DYNAMIC");
			if (!TextUtils.isEmpty(content)){
				Gson gson = new Gson();
				GardenDynamic gardenDynamic = gson.fromJson(content.toString(),
						GardenDynamic.class);
				
				// The selected garden is stored from the cached data, just as onSuccess stores it
				// from fresh data.
				String selectGarden = gardenDynamic.getGarden().getOrgAccount();
				sharePreferenceUtil.setSelectGarden(selectGarden);
				
				String gardenName = gardenDynamic.getGarden().getOrgName();
					// Type "1" gets a three-view top bar with the menu icon on btn_right, and type
					// "0" gets only a title and back button; any other value leaves the top bar
					// unset.
					if (sharePreferenceUtil.getGardenDaType().equals("1")) {
				TopBar.createTopBar(GardenDynamicActivity.this,new View[] {
						findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left),
						findViewById(R.id.btn_right)}, new int[3], gardenName,R.drawable.img_back, R.drawable.img_menu, 1, 5);	
					}else if (sharePreferenceUtil.getGardenDaType().equals("0")){
					TopBar.createTopBar(GardenDynamicActivity.this,new View[] {
							findViewById(R.id.topBar_title),
							findViewById(R.id.btn_left)}, new int[2], gardenName,R.drawable.img_back,0,1,5);	
				}
					
				// Only the first contact is shown, with the phone number in text_class_inside_name
				// and the contact person in text_commet_content. Each field is skipped when null,
				// and an empty list fills only the second view with the placeholder.
				if(gardenDynamic.getGardenContact().size()!= 0){
					if(gardenDynamic.getGardenContact().get(0).getPhoneNum()!= null){
						text_class_inside_name.setText(gardenDynamic.getGardenContact().get(0).getPhoneNum());
					}
					if(gardenDynamic.getGardenContact().get(0).getLianXiRen()!= null){
						text_commet_content.setText(gardenDynamic.getGardenContact().get(0).getLianXiRen());
					}
				}else{
					text_commet_content.setText("暂无!");
				}
				// The address comes from the first entry, with its parts joined without
				// separators.
				if(gardenDynamic.getGardenAddress().size()!=0){
					String Country = gardenDynamic.getGardenAddress().get(0).getCountryName();
					String Province = gardenDynamic.getGardenAddress().get(0).getProvinceName();
					String City = gardenDynamic.getGardenAddress().get(0).getCityName();
					String Distric = gardenDynamic.getGardenAddress().get(0).getDistrictName();
					String Address = gardenDynamic.getGardenAddress().get(0).getAddress();
					// When province and city are the same string, the city is left out: province
					// "X", city "X", district "D" and address "A" give country + "XDA" instead of
					// country + "XXDA".
					if (Province.equals(City)) {
						text_garden_dynamic_address.setText(Country+Province+Distric+Address);
					}else{
						text_garden_dynamic_address.setText(Country+Province+City+Distric+Address);
					}
					
				}else{
					text_garden_dynamic_address.setText("暂无！");
				}
				
				// The logo is downloaded only when the URL is non-empty; otherwise the layout's
				// image stays.
				String logoUrl = gardenDynamic.getGarden().getImageUrl();
				if(!TextUtils.isEmpty(logoUrl)) 
				{
					ImageUtils.download(getApplicationContext(), logoUrl, img_garden_dynamic_logo);					
				}
				
				String IntrImage = gardenDynamic.getGarden().getIntrImage();
				if(!TextUtils.isEmpty(IntrImage)){
					// The introduction images field is a semicolon-separated list of URLs, one
					// page each, so "a.jpg;b.jpg" gives two pages. split drops trailing empty
					// entries, so "a.jpg;" gives one.
					String[] Image = IntrImage.split("\\;");
					ImageView imageView = null;
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					for (int i = 0; i < Image.length; i++) {
						imageView = new ImageView(this);
						imageView.setLayoutParams(mParams);
						ImageUtils.download(getApplicationContext(),Image[i], imageView);
						// The second setScaleType overrides the first, so each page is stretched
						// with FIT_XY.
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						views.add(imageView);
					}
					// A new adapter over the shared views list is attached, and the page listener
					// is set again.
					gdAdapter = new GardenDynamicPagerAdapter(getApplicationContext(), views);
					viewPager.setAdapter(gdAdapter);
					viewPager.setOnPageChangeListener(this);
				}else{
					ImageView imageView = null;
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					for (int i = 0; i < pics.length; i++) {
						imageView = new ImageView(this);
						imageView.setLayoutParams(mParams);
						imageView.setImageResource(pics[i]);
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						views.add(imageView);
					}
					gdAdapter = new GardenDynamicPagerAdapter(getApplicationContext(), views);
					viewPager.setAdapter(gdAdapter);
					viewPager.setOnPageChangeListener(this);
				}
				
			}else{
				// With no cache, the screen shows a generic title with a back button only, and the
				// no-network panel replaces the message, pager and grid sections; an online tap on
				// refresh reverses this.
				TopBar.createTopBar(GardenDynamicActivity.this,new View[] {
						findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left)}, new int[2], "园所动态",R.drawable.img_back, 0, 1, 5);	
				if(no_net.getVisibility()== View.GONE)
					no_net.setVisibility(View.VISIBLE);
				if(message.getVisibility()== View.VISIBLE)
					message.setVisibility(View.GONE);
				if(layout_viewpager.getVisibility()== View.VISIBLE)
					layout_viewpager.setVisibility(View.GONE);
				if(layout_garden_gridview.getVisibility()== View.VISIBLE)
					layout_garden_gridview.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Only sets up the indicator dots.
	 */
	private void initData(){
		initPoint();//初始化点
	}
	
	
	
	/**
	 * Builds the six-cell grid from imgs, plus the pager's page list and adapter. The adapter is
	 * attached to the pager only later, by onSuccess or by the cached path in onResume.
	 */
	private void initView() {
		gv = (GridView) findViewById(R.id.gridView_garden_gynamic);
		
		//------------新建一个数组适配器为6个OPTION赋值---
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// The count of six must match the length of imgs and the cases in onItemClick.
		for(int i=0;i<6;i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();		
			//添加图像资源的ID
			
			map.put("ItemImage", imgs[i]);		
			lstImageItem.add(map);
		}
		//新建适配器
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,//数据来源
				R.layout.grid_item_garden_dynamic,//item的XML实现
			 		
					//动态数组与ImageItem的对应子项		
					new String[] {"ItemImage"},	
					//ImageItem的XML文件里面的ImageView ID
					new int[] {R.id.img_garden_activities_logo});
		//添加并且显示
		gv.setAdapter(saImageItems);
		//添加消息处理
		gv.setOnItemClickListener(this);
		
		// views must exist before onSuccess or onResume append pages to it.
		views = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager_garden_gynamic);
		gdAdapter = new GardenDynamicPagerAdapter(getApplicationContext(), views);

		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * Expects the dot layout to have at least three ImageView children. Each dot's tag holds its
	 * index so that onClick can map a tap to a page, and dot 0 starts disabled as the selected
	 * one.
	 */
	private void initPoint(){
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_garden_dyanmic_point);

		points = new ImageView[3];

		for (int i = 0; i < points.length; i++) {
			points[i] = (ImageView) linearLayout.getChildAt(i);
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			points[i].setTag(i);
		}

		currentIndex = 0;
		points[currentIndex].setEnabled(false);
	}
	
	/**
	 * 查找地图
	 */
	private void searchMap(){
		// Only shows a toast; nothing in this class calls it.
		Toast.makeText(getApplicationContext(), "查找地图", Toast.LENGTH_SHORT).show();
	}
	

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dots in step with swipes; pages past index 2 leave the dots unchanged because
		// setCurDot ignores them.
		setCurDot(position);
	}
	
	@Override
	public void onClick(View v){
		
		if (v.getId() == R.id.btn_right) {
			// Any exception from showing the popup is caught and ignored, leaving the screen as it
			// was.
			try {
				popMenu.showAsDropDown(v);
			} catch (Exception e) {
			}
			
		}else if(v.getId() == R.id.btn_left){
			backButtonClicked();
		}
		else if (v.getId() == R.id.refresh) {
			
			// Offline taps do nothing. Online, the detail request is sent again, and the content
			// sections are shown before the response arrives.
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				HomeAPI.gardenDynamic(getApplicationContext(),
						GardenDynamicActivity.this, sharePreferenceUtil
						.getLicenseCode(), null,OrgAccount);
				if(no_net.getVisibility()== View.VISIBLE)
					no_net.setVisibility(View.GONE);
				if(message.getVisibility()== View.GONE)
					message.setVisibility(View.VISIBLE);
				if(layout_viewpager.getVisibility()== View.GONE)
					layout_viewpager.setVisibility(View.VISIBLE);
				if(layout_garden_gridview.getVisibility()== View.GONE)
					layout_garden_gridview.setVisibility(View.VISIBLE);
			}
			
		}
		else {
			// Only the dots carry an Integer tag, set in initPoint. setCurDot is also called
			// directly here; if onPageSelected has already moved the dot, its equal-index check
			// makes this call do nothing.
			int position = (Integer) v.getTag();
			setCurView(position);
			setCurDot(position);
		}
	}

	/**
	 * 设置当前的引导页
	 */
	private void setCurView(int currentPosition) {
		// Positions outside 0 to 2 are ignored, matching the three dots.
		if (currentPosition < 0 || currentPosition >= 3) {
			return;
		}
		viewPager.setCurrentItem(currentPosition);
	}
	
	/**
	 * 这只当前引导小点的选中
	 */
	private void setCurDot(int currentPosition) {
		// Returns early when the position is outside 0 to 2 or is already selected. Otherwise the
		// new dot is disabled and the old one re-enabled; moving from 0 to 2 disables dot 2 and
		// enables dot 0.
		if (currentPosition < 0 || currentPosition > 2
				|| currentIndex == currentPosition) {
			return;
		}
		points[currentPosition].setEnabled(false);
		points[currentIndex].setEnabled(true);

		currentIndex = currentPosition;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Grid positions map to introduction, album, notice, activities, course and team screens,
		// in the order of imgs.
		switch (position) {
		case 0:
			intent.setClass(GardenDynamicActivity.this, GardenIntroduceActivity.class);
			break;
		case 1:
			intent.setClass(GardenDynamicActivity.this, GardenAlbumActivity.class);
			break;
		case 2:
			intent.setClass(GardenDynamicActivity.this, GardenNoticeActivity.class);
			
			break;
		case 3:
			intent.setClass(GardenDynamicActivity.this, GardenActivitiesActivity.class);
			
			break;
		case 4:
			intent.setClass(GardenDynamicActivity.this, GardenCourseActivity.class);
			
			break;
		case 5:
			intent.setClass(GardenDynamicActivity.this, GardenTeamActivity.class);
			break;	
		default:
			break;
		}
		// This screen finishes after launching the sub-screen, so it is no longer in the back
		// stack behind it.
		startActivity(intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{       
	        // The back key leads to FamilyShowActivity for type "1", or to HomeTabActivity with
	        // extra "id" = 1 for type "0", and this screen finishes; super.onKeyDown still runs
	        // afterwards.
	        if (keyCode == KeyEvent.KEYCODE_BACK)  //监听返回键
	        {
	        	
	        	
	        	Intent myIntent = new Intent();
	            if (sharePreferenceUtil.getGardenDaType().equals("1")) {
	            	myIntent = new Intent(GardenDynamicActivity.this,FamilyShowActivity.class);
				}else if (sharePreferenceUtil.getGardenDaType().equals("0")) {
					myIntent = new Intent(GardenDynamicActivity.this,HomeTabActivity.class);
					myIntent.putExtra("id", 1);
				}
				startActivity(myIntent);
				finish();
	       }
	        return super.onKeyDown(keyCode, event);
	 }
	/**
	 * The top bar's left button uses the same routing as the back key in onKeyDown.
	 */
	public void backButtonClicked(){
		Intent myIntent = new Intent();
		if(sharePreferenceUtil.getGardenDaType().equals("1")){
			
			myIntent = new Intent(GardenDynamicActivity.this,
					FamilyShowActivity.class);
		}else if(sharePreferenceUtil.getGardenDaType().equals("0")){
			myIntent = new Intent(GardenDynamicActivity.this,
					HomeTabActivity.class);
			myIntent.putExtra("id", 1);
		}
		startActivity(myIntent);
		finish();
	}
	
	
	@Override
	public void onItemClick(int index) {
		// Index 0 is the only menu item, added in onCreate. It sends the follow request, whose
		// answer arrives in onSuccess as ACTION_ADD_MY_ATTENTION.
		switch (index) {
		case 0:
			HomeAPI.addMyAttention(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), OrgAccount);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_DYNAMIC:
			GardenDynamic gardenDynamic = (GardenDynamic) obj;
			
			// The response is serialized back to JSON with Gson and cached, so that onResume can
			// parse it into GardenDynamic again while offline.
			Gson gson = new Gson();
			String strJson = gson.toJson(obj);
			mCache.put("ACTION_GARDEN_DYNAMIC", strJson);
			String authorCode = gardenDynamic.getMyStatus().getUserAuthCode();
			String selectGarden = gardenDynamic.getGarden().getOrgAccount();
			sharePreferenceUtil.setSelectGarden(selectGarden);
			// The stored license code is replaced only when the server returns a non-empty code
			// and the stored code is empty or different.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) 
					|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			String gardenName = gardenDynamic.getGarden().getOrgName();
			if (sharePreferenceUtil.getGardenDaType().equals("1")) {
			TopBar.createTopBar(GardenDynamicActivity.this,new View[] {
					findViewById(R.id.topBar_title),
					findViewById(R.id.btn_left),
					findViewById(R.id.btn_right)}, new int[3], gardenName,R.drawable.img_back, R.drawable.img_menu, 1, 5);	
			}else if (sharePreferenceUtil.getGardenDaType().equals("0")){
				TopBar.createTopBar(GardenDynamicActivity.this,new View[] {
						findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left)}, new int[2], gardenName,R.drawable.img_back,0,1,5);	
			}
			if(gardenDynamic.getGardenContact().size()!= 0){
				if(gardenDynamic.getGardenContact().get(0).getPhoneNum()!= null){
					text_class_inside_name.setText(gardenDynamic.getGardenContact().get(0).getPhoneNum());
				}
				if(gardenDynamic.getGardenContact().get(0).getLianXiRen()!= null){
					text_commet_content.setText(gardenDynamic.getGardenContact().get(0).getLianXiRen());
				}
			}else{
				text_commet_content.setText("暂无!");
			}
			if(gardenDynamic.getGardenAddress().size()!=0){
				String Country = gardenDynamic.getGardenAddress().get(0).getCountryName();
				String Province = gardenDynamic.getGardenAddress().get(0).getProvinceName();
				String City = gardenDynamic.getGardenAddress().get(0).getCityName();
				String Distric = gardenDynamic.getGardenAddress().get(0).getDistrictName();
				String Address = gardenDynamic.getGardenAddress().get(0).getAddress();
				if (Province.equals(City)) {
					text_garden_dynamic_address.setText(Country+Province+Distric+Address);
					
				}else{
					text_garden_dynamic_address.setText(Country+Province+City+Distric+Address);
				}
			}else{
				text_garden_dynamic_address.setText("暂无！");
			}
			
			String logoUrl = gardenDynamic.getGarden().getImageUrl();
			if(!TextUtils.isEmpty(logoUrl)) 
			{
				ImageUtils.download(getApplicationContext(), logoUrl, img_garden_dynamic_logo);					
			}
			
			String IntrImage = gardenDynamic.getGarden().getIntrImage();
			if(!TextUtils.isEmpty(IntrImage)){
				String[] Image = IntrImage.split("\\;");
				ImageView imageView = null;
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				for (int i = 0; i < Image.length; i++) {
					imageView = new ImageView(this);
					imageView.setLayoutParams(mParams);
					ImageUtils.download(getApplicationContext(),Image[i], imageView);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					views.add(imageView);
				}
				// This branch re-attaches the adapter created in initView; it wraps the same views
				// list, so it sees the pages just added. The page listener set in initView still
				// applies.
				viewPager.setAdapter(gdAdapter);
			}else{
				ImageView imageView = null;
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				for (int i = 0; i < pics.length; i++) {
					imageView = new ImageView(this);
					imageView.setLayoutParams(mParams);
					imageView.setImageResource(pics[i]);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					views.add(imageView);
				}
				// With no introduction images, a new adapter over the three placeholder pages is
				// attached.
				gdAdapter = new GardenDynamicPagerAdapter(getApplicationContext(), views);
				viewPager.setAdapter(gdAdapter);
			}
			

			
			break;
			
		case HomeAPI.ACTION_ADD_MY_ATTENTION:
			
			Comment comment=(Comment)obj;
			comment.getDataRecordCount();
			
			String licenseCode3 = comment.getUserAuthCode();
			// Here the stored code is replaced whenever it is empty or differs from the returned
			// one, without checking that the returned code is non-empty.
			if (sharePreferenceUtil.getLicenseCode().isEmpty()
					|| !sharePreferenceUtil.getLicenseCode().equals(licenseCode3)) {
				sharePreferenceUtil.setLicenseCode(licenseCode3);
			}
			// Data status 300 shows DialogUtil's dialog; the message toast below is still handled
			// afterwards.
			if(comment.getDataStatus()==300){
				
				DialogUtil.showDialog(this);
			}
			// "OK" is the success marker. Any other message is shown as it is, and an empty message
			// shows nothing.
			if ("OK".equals(comment.getUserMsg())) {
				Toast.makeText(getApplicationContext(), "关注成功!", Toast.LENGTH_SHORT).show();
			}else if(!TextUtils.isEmpty(comment.getUserMsg())){
				Toast.makeText(getApplicationContext(), comment.getUserMsg().toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on connectivity at the time of the error, not on method or
		// statusCode.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
