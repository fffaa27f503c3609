/*
 * Shows the class announcement list, loads it from HomeAPI when the network is up, and falls back
 * to a cached copy when it is not. onCreate builds the views and the cache, then calls setValue.
 * The server answer reaches onSuccess, which stores its JSON in mCache, renews the stored license
 * code and rebuilds the adapter; onResume reads that same cache entry when offline. Tapping a row
 * opens ClassAfficheDetailActivity, and long-pressing a row asks to delete it; a successful delete
 * triggers a fresh list request. The list field must hold the rows the adapter shows, because
 * every click handler reads rows from it by position.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.ClassAfficheAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.GardenAffiche;
import com.solvavex.rkhomen_teacher.json.bean.GardenAfficheInfo;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ClassAfficheActivity extends Activity implements IEventCallBack,View.OnClickListener, ApiAsyncTask.ApiRequestListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private ListView classListView;
    private Handler mhandler; 
    private SharePreferenceUtil sharePreferenceUtil;
    private View view_1;
    private EditText edit_activity_class_affiche_input;// 输入框
    private LinearLayout layout_activity_class_affiche;// 点击回复 弹出来的框
    private Button btn_activity_class_affiche_commit;// 点击回复 弹出来的框 Button
    private RelativeLayout layout_root_class_affiche;
    private RelativeLayout RelativeLayout_1;
    private RelativeLayout RelativeLayout_2;
 	private String url;
 	private ACache mCache = null;
 	private RelativeLayout no_net;
    private PopMenu popMenu;
    /**
     * Row source for every click handler, read by adapter position (and by index 0 for the edit
     * button); each successful load replaces it with the same table handed to the new adapter.
     */
    private  List<GardenAfficheInfo> list = new ArrayList<GardenAfficheInfo>();
    private ClassAfficheAdapter adapter;
    private ImageView refresh;
    private String account = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_class_affiche);
		  // Lifts all StrictMode thread checks for the main thread, so disk or network work done
		  // on it is not flagged.
		  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
		  StrictMode.setThreadPolicy(policy);
		  sharePreferenceUtil = new SharePreferenceUtil(
				  getApplicationContext(), "saveUserTeacher");
		  sharePreferenceUtil.setIsFirstIn("no");
	      initTopBar();
		  mhandler = new Handler();
		  view_1 = findViewById(R.id.view_1);
		  RelativeLayout_1 = (RelativeLayout) findViewById(R.id.RelativeLayout_1);
		  RelativeLayout_2 = (RelativeLayout) findViewById(R.id.RelativeLayout_2);
		  layout_activity_class_affiche = (LinearLayout) findViewById(R.id.layout_activity_class_affiche);
		  edit_activity_class_affiche_input = (EditText) findViewById(R.id.edit_activity_class_affiche_input);
		  btn_activity_class_affiche_commit = (Button) findViewById(R.id.btn_activity_class_affiche_commit);
		  layout_root_class_affiche = (RelativeLayout) findViewById(R.id.layout_root_class_affiche);;
		  classListView = (ListView) findViewById(R.id.lv_agentnotice);
		  findViewById(R.id.btn_left).setOnClickListener(this);
		  findViewById(R.id.btn_right).setOnClickListener(this);
		  findViewById(R.id.layout_root_class_affiche).setOnClickListener(this);
		  // Subscribes to the "closebanji" event so that onCallback finishes this screen;
		  // onDestroy removes the subscription.
		  CommonEventDispacher.getInstance().addEventListener(
				  "closebanji", this);
		  popMenu = new PopMenu(this);
		  // Accounts whose getWhichLogin is "false" get only the record entry; any other value
		  // also adds the publish entry.
		  if("false".equals(sharePreferenceUtil.getWhichLogin()))
		  {
			  popMenu.addItems(new String[] {"公告记录" });
		  }else
		  {
			  popMenu.addItems(new String[] {"发布公告","公告记录" });
		  }
		  no_net = (RelativeLayout) findViewById(R.id.nonet);
		  refresh = (ImageView)findViewById(R.id.refresh);
		  // Retrying goes through setValue, so a tap while offline does nothing, not even a
		  // message.
		  refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setValue();
			}
		});
			// Cache folder is per user id, e.g. id 42 gives
			// "42/ClassAfficheActivity/classAfficheRecord" under the app's disk cache dir.
			File cacheDir =Utils.getDiskCacheDir(getApplicationContext(),""+sharePreferenceUtil.getId() +"/" + "ClassAfficheActivity" +"/" + "classAfficheRecord");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			};
			// mCache must exist before onResume runs, which reads it whenever the device is
			// offline.
			mCache = ACache.get(cacheDir,1000*1000, Integer.MAX_VALUE);
		   setValue();
		   classListView.setOnItemClickListener(this);
		   classListView.setOnItemLongClickListener(this);
	}
	/**
	 * Sends the list request only when the network is up and hides the no-network banner; the
	 * result arrives later in onSuccess as ACTION_CLASS_AFFICHE.
	 */
	private void setValue()
	{
        if(Utils.isNetworkAvailable(getApplicationContext())){
			// Posting puts the request behind the messages already queued on the main thread, so
			// it starts after onCreate finishes.
			mhandler.post(new Runnable() {
				@Override
				public void run() {
					HomeAPI.classAffiche(getApplicationContext(), ClassAfficheActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "100", null, null, sharePreferenceUtil.getBabyAccount(),null);
				}
			});
			
			if(no_net.getVisibility() == View.VISIBLE)
    			no_net.setVisibility(View.GONE);
		}
	}
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        CommonEventDispacher.getInstance().removeEventListener("closebanji");
    }
	/**
	 * mbint stays all zeros, which is View.VISIBLE, so the title and both buttons are shown.
	 */
	private void initTopBar() {
		  //   标题,左按钮，右按钮  3个控件
	        View[] mbview = new View[3];
	        mbview[0] =findViewById(R.id.topBar_title);
	        mbview[1] =findViewById(R.id.btn_left);
	        mbview[2] =findViewById(R.id.btn_right);
	        // 3个控件的 visibility 值
	        int[] mbint = new int[3];
	        //顶部标题栏的颜色显示 
	        int mIntDrawable = 1;
	        //标题栏的名字显示
	        String mStringTitle = getString(R.string.banjigonggao);
	        TopBar.createTopBar(ClassAfficheActivity.this, mbview, mbint,
	        		mStringTitle, R.drawable.img_back,
	        		R.drawable.img_chat_more, mIntDrawable, 5);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 // Tapping the background hides the keyboard and the reply panel opened by showLayout.
		 case R.id.layout_root_class_affiche:// 根布局，收起输入框
		    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            layout_activity_class_affiche.setVisibility(View.GONE);
		    	break;
		case R.id.btn_left:// 点击 左上角返回按钮事件
			backButtonClicked();
			break;
		// Goes straight to publishing and closes this list, so coming back means a new launch and
		// a new load.
		case R.id.btn_right:// 点击  发布
	            Intent intent1 = new Intent();
			    intent1.setClass(ClassAfficheActivity.this, PublishAfficheActivity.class);
				startActivity(intent1);
				finish();
			break;
		// Edits only the first row, so the list must not be empty when this id is clicked.
		case R.id.bianji://编辑按钮
			Intent intent = new Intent ();
			intent.setClass(ClassAfficheActivity.this,ClassAfficheEditedActivity.class);
			intent.putExtra("id", list.get(0).getNoticeAccount());
			intent.putExtra("title", list.get(0).getNoticeTitle());
			intent.putExtra("content", list.get(0).getNoticeContent());
			intent.putExtra("time", list.get(0).getAddDate());
			intent.putExtra("publisher", list.get(0).getNikeName());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 输入框弹出的界面
	 */
	public void showLayout() {
		layout_activity_class_affiche.setVisibility(View.VISIBLE);
		Utils.controlKeyboardLayout(layout_root_class_affiche,
				layout_activity_class_affiche);
		btn_activity_class_affiche_commit
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String content = edit_activity_class_affiche_input
								.getText().toString();
						if (content != null && !"".equals(content)) {
							if (content.length() <= 35) {
								HomeAPI.classAfficheReply(
										getApplicationContext(),
										ClassAfficheActivity.this,
										sharePreferenceUtil.getLicenseCode(),
										sharePreferenceUtil.getSelectAffiche(),
										sharePreferenceUtil.getBabyAccount(),
										content);

							} else {
								Toast.makeText(getApplicationContext(),
										"回复内容请少于35个字", Toast.LENGTH_SHORT).show();
							}
							layout_activity_class_affiche
									.setVisibility(View.GONE);

						} else {
							Toast.makeText(getApplicationContext(),
									"亲，你还没有评论呢", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	 //重写手机返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Back goes to HomeTabActivity with id 0, just as the top-left button does, not to
    	// whichever screen was open before.
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
        {       
              Intent myIntent = new Intent(ClassAfficheActivity.this, HomeTabActivity.class);   
              myIntent.putExtra("id", 0);
              startActivity(myIntent);
              finish(); 
        }
    	return super.onKeyDown(keyCode, event);
    }
	/**
     * 点击 返回按钮事件
     */
    public void backButtonClicked(){
    	  Intent myIntent = new Intent(ClassAfficheActivity.this, HomeTabActivity.class);  
          myIntent.putExtra("id", 0);
          startActivity(myIntent);
          finish(); 
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Only used offline. Online, the load comes from setValue in onCreate or from the refresh
		// button.
		if(!Utils.isNetworkAvailable(getApplicationContext())){
	    	String classAffiche = mCache.getAsString("ACTION_CLASS_AFFICHE");
			// An empty cache means there has never been a successful load for this user, so the
			// no-network banner is shown.
			if (!TextUtils.isEmpty(classAffiche)) {
				Gson gson = new Gson();
				GardenAffiche gardenNotice = gson.fromJson(classAffiche.toString(), GardenAffiche.class);
				if (gardenNotice.getMyTable() == null || gardenNotice.getMyTable().size() == 0) {
					Toast.makeText(getApplicationContext(), "没有公告~", Toast.LENGTH_SHORT).show();
				} else {

					// Keeps list equal to the adapter's rows so that taps and long presses read
					// the right entry.
					list = gardenNotice.getMyTable();
					adapter = new ClassAfficheAdapter(getApplicationContext(),
							this, gardenNotice.getMyTable());
					classListView.setAdapter(adapter);
				}
			}else{
				
				if(no_net.getVisibility() == View.GONE)
					no_net.setVisibility(View.VISIBLE);
			}
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CLASS_AFFICHE:// 班级公告列表
			GardenAffiche gardenNotice = (GardenAffiche) obj;
			 Gson gson = new Gson();
			 // Writes the parsed object back out as JSON so that onResume can parse it into a
			 // GardenAffiche again when offline.
			 String strJson = gson.toJson(obj);
			 mCache.put("ACTION_CLASS_AFFICHE", strJson);
			// A non-empty auth code from the server that differs from the stored one replaces it;
			// an empty one leaves the stored code as it is.
			String Code1 = gardenNotice.getMyStatus().getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(Code1)) {
				if (!TextUtils.isEmpty(Code1)) {
					sharePreferenceUtil.setLicenseCode(Code1);
				}
			}

			// An empty table only shows a toast, and the adapter and list from the last load stay
			// in place.
			if (gardenNotice.getMyTable() == null || gardenNotice.getMyTable().size() == 0) {
				Toast.makeText(getApplicationContext(), "没有公告~", Toast.LENGTH_SHORT).show();
			} else {

				list = gardenNotice.getMyTable();
				adapter = new ClassAfficheAdapter(getApplicationContext(),
						this, gardenNotice.getMyTable());
				classListView.setAdapter(adapter);
			}
			break;
		case HomeAPI.ACTION_DELETE_CLASS_AFFICHE:// 删除班级公告
			Comment comment2 = (Comment) obj;
			String teacherCode2 = comment2.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							teacherCode2)) {
				if (!TextUtils.isEmpty(teacherCode2)) {
					sharePreferenceUtil.setLicenseCode(teacherCode2);
				}
			}
			// This check is separate from the message check below, so status 300 can show the
			// dialog and a toast together.
			if (comment2.getDataStatus() == 300) {
				DialogUtil.showDialog(ClassAfficheActivity.this);
			}
			// Only the message "OK" counts as a successful delete; any other message is shown to
			// the user as is.
			if (!TextUtils.isEmpty(comment2.getUserMsg())
					&& "OK".equals(comment2.getUserMsg())) {

				Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
				list.clear();
				// Requests the whole list again; the new rows replace the old ones through the
				// ACTION_CLASS_AFFICHE case.
				HomeAPI.classAffiche(getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), "1", "100", null, null, sharePreferenceUtil.getBabyAccount(),null);

			} else {
				Toast.makeText(getApplicationContext(), comment2.getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends on whether the network is up now, not on statusCode.
		if(Utils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends five fields of the tapped row under the keys that ClassAfficheDetailActivity reads;
	 * this screen stays open, so back returns here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent();
		intent.setClass(ClassAfficheActivity.this,ClassAfficheDetailActivity.class);
		intent.putExtra("getPublishUser",list.get(position).getNikeName());
		intent.putExtra("getAddDate",list.get(position).getAddDate());
		intent.putExtra("getTitle",list.get(position).getNoticeTitle());
		intent.putExtra("getImageUrl",list.get(position).getNoticeImage());
		intent.putExtra("getDetail",list.get(position).getNoticeContent());
		startActivity(intent);
	}
	/**
	 * The only registered event is "closebanji", and receiving it closes this screen whatever the
	 * payload is.
	 */
	@Override
	public void onCallback(String msgName, Object obj) {
		finish();
	}

	/**
	 * Returning true uses up the long press, so onItemClick does not also fire for the same touch.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		Dialog alertDialog = new AlertDialog.Builder(ClassAfficheActivity.this).
				 setTitle("删除班级公告").
				 setMessage("是否删除班级公告: " + list.get(position).getNoticeTitle() + "?").
				 setPositiveButton("确定", new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	// The row is read again when the user confirms; the result is
				            	// handled by the ACTION_DELETE_CLASS_AFFICHE case in onSuccess.
				            	HomeAPI.deleteClassAffiche(getApplicationContext(), ClassAfficheActivity.this, sharePreferenceUtil.getLicenseCode(), list.get(position).getNoticeAccount());
				            }
				        }).
				 setNegativeButton("取消", new DialogInterface.OnClickListener() {
				             @Override
				             public void onClick(DialogInterface dialog, int which) {
				             }
				         }).
				 create();
				 alertDialog.show();
		return true;
	}
	
}
