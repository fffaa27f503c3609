/*
 * Shows the list of homework records and lets the user open, delete or republish entries. onCreate
 * builds a pop-up menu that depends on the login type and prepares a per-user disk cache. setVaule
 * then requests the list through HomeAPI.homework when online, or shows a no-network panel. Each
 * successful list response is stored in the cache as JSON under "ACTION_HOMEWORK", and onResume
 * reads it back when offline. listsHomeWorkInfos is the shared state: row taps and long presses
 * index into it, and each load replaces it. A successful delete clears it and requests the list
 * again.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvavex.rkhomen_teacher.common.adapter.HomeworkRecordAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.PopMenu;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.HomeWork;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PopMenu and ListView each call an onItemClick: the int overload handles menu choices, and the
 * four-argument overload handles list-row taps.
 */
public class HomeworkRecordActivity extends Activity implements
		View.OnClickListener, PopMenu.OnItemClickListener, ApiAsyncTask.ApiRequestListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	private HomeworkRecordAdapter adapter;
	/**
	 * List positions from the ListView index into this list, so it must be the same list handed to
	 * the current adapter; loads replace it rather than add to it.
	 */
	private List<HomeWorkInfo> listsHomeWorkInfos = new ArrayList<HomeWorkInfo>();	
	private ListView listView_qinzizuoye;
	/**
	 * Created in onCreate, which runs before onResume, and onResume reads the offline copy from
	 * it.
	 */
	private ACache mCache=null;
	private String[] Image;
	private RelativeLayout RelativeLayout_1;
	private SharePreferenceUtil sharePreferenceUtil;
	private String code;
	private PopMenu popMenu;
	private ImageView refresh;
	private RelativeLayout no_net;
	/**
	 * Built on the main thread in onCreate; posting to it defers the list request until the
	 * current message has finished.
	 */
	private Handler mhandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_record);

		initTopBar();
		mhandler=new Handler();
		RelativeLayout_1=(RelativeLayout)findViewById(R.id.RelativeLayout_1);
	
		listView_qinzizuoye = (ListView) findViewById(R.id.lv_agentnotice);
		listView_qinzizuoye.setOnItemClickListener(this);
		listView_qinzizuoye.setOnItemLongClickListener(this);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");

		popMenu = new PopMenu(this);
		// When getWhichLogin is "false" the menu has one item, "作业记录" at index 0. Otherwise "发布作业"
		// is at index 0 and "作业记录" is at index 1. onItemClick(int) uses the same order.
		if("false".equals(sharePreferenceUtil.getWhichLogin())) {
			popMenu.addItems(new String[]{ "作业记录" });
		} else {
			popMenu.addItems(new String[]{ "发布作业",  "作业记录"});
		}
		
		
		popMenu.setOnItemClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);

		sharePreferenceUtil.setIsFirstIn("no");
		getIntent();
		 // The cache directory sits under the disk cache dir in a path made from the user id plus
		 // "GardenAlbumActivity/gardenAlbum"; mkdirs also creates any missing parent folders.
		 File csheFile = Utils.getDiskCacheDir(getApplicationContext(), sharePreferenceUtil.getId()+ "/"+ "GardenAlbumActivity"
				+ "/" + "gardenAlbum");
		if (!csheFile.exists()) {
			csheFile.mkdirs();
		}
		no_net= (RelativeLayout) findViewById(R.id.nonet);//无网络提示
		refresh=(ImageView)findViewById(R.id.refresh);//无网络刷新
		refresh.setOnClickListener(this);//无网刷新的监听
		 mCache=ACache.get(csheFile, 1000 * 1000, Integer.MAX_VALUE);
		 setVaule();
	}
	
	/**
	 * Runs from onCreate and from the no-network refresh button. When online it requests the list
	 * and hides the no-network panel; when offline it shows that panel.
	 */
	private void setVaule() {
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				// The response arrives later in onSuccess under ACTION_HOMEWORK, which fills the
				// list or shows the empty-content panel.
				mhandler.post(new Runnable() {
					@Override
					public void run() {
						// Sends the stored license code and baby account; the other optional
						// arguments are null.
						HomeAPI.homework(getApplicationContext(), HomeworkRecordActivity.this,
								sharePreferenceUtil.getLicenseCode(), "1", "200",
								null, null, sharePreferenceUtil.getBabyAccount(),
								null);
					}
				});
			}
			// 设置无网络页面的隐藏
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			
			
		} else {
			// The panel is only switched when its visibility differs from the wanted state.
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
	}
	}
	
	
	
	
	


	
	  /**
	   * Handles list-row taps: it copies the tapped record's fields into extras for
	   * HomeworkActivity, and "HomeworkId" carries the record's homework account.
	   */
	  @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, 
            final long id) { 
          Intent intent = new Intent(); 
          intent.setClass(HomeworkRecordActivity.this, HomeworkActivity.class);
          intent. putExtra("getPublishUser", listsHomeWorkInfos.get(position).getNikeName()); 
          intent. putExtra("getAddDate",listsHomeWorkInfos.get(position).getAddDate()); 
         intent. putExtra("getTitle",listsHomeWorkInfos.get(position).getHomeworkTitle()); 
          intent. putExtra("getImageUrl",listsHomeWorkInfos.get(position).getHomeworkImage()); 
           intent. putExtra("getDetail",listsHomeWorkInfos.get(position).getHomework());
           intent. putExtra("HomeworkId",listsHomeWorkInfos.get(position).getHomeworkAccount());
           startActivity(intent); 

    } 
	
	
	
	

	@Override

	protected void onResume() {
	    super.onResume();
	    // Acts only when offline; when online, the list comes from the request started by
	    // setVaule.
	    if(!Utils.isNetworkAvailable(getApplicationContext())){
	    	
				// This string is the Gson JSON of a HomeWork written by onSuccess, so parsing it
				// back restores getMyTable.
				String result=mCache.getAsString("ACTION_HOMEWORK");//从缓存中取的数据
				if(!TextUtils.isEmpty(result)){
				Gson gson = new Gson();
		        HomeWork homeWork=gson.fromJson(result.toString(), HomeWork.class);
		        // A cached entry whose table is null or empty shows the empty-content panel
		        // instead of a list.
		        if(homeWork.getMyTable()!=null&&homeWork.getMyTable().size()!=0){
		        listsHomeWorkInfos=homeWork.getMyTable();
		        adapter = new HomeworkRecordAdapter(getApplicationContext(), this,listsHomeWorkInfos);
		        listView_qinzizuoye.setAdapter(adapter);
		        }else{
					RelativeLayout_1.setVisibility(View.VISIBLE); // 显示暂无内容提示

		        }
				}else{
					// With no cached data, the no-network panel is shown and the empty-content
					// panel is hidden, so only one of them is visible.
					if(no_net.getVisibility() ==View.GONE){
						no_net.setVisibility(View.VISIBLE);
					}
					if(RelativeLayout_1.getVisibility() ==View.VISIBLE){
						RelativeLayout_1.setVisibility(View.GONE);
					}
					
				}
			}
	    

	}
	
	

	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	private void initTopBar() {
		// Same top-bar setup as the edit screen, but with a "more" icon on the right button.
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.homework), R.drawable.img_back,
				R.drawable.img_chat_more, 1, 5);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			setVaule();
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		// Opens CommitHomeworkActivity and finishes this screen.
		case R.id.btn_right:
			Intent intent = new Intent();
			intent.setClass(HomeworkRecordActivity.this,
					CommitHomeworkActivity.class);
			
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(int index) {
		Intent intent = new Intent();
		if("false".equals(sharePreferenceUtil.getWhichLogin())) {
		    switch (index) {
		    
		    
		    case 0:
		     intent.setClass(HomeworkRecordActivity.this,
		     HomeworkRecordActivity.class);
		     break;
		    default:
		     break;
		    }
		} else {
		    switch (index) {
		    case 0://发布作业
		     intent.setClass(HomeworkRecordActivity.this,
		     CommitHomeworkActivity.class);
		     break;
		    
		    case 1://作业记录
		     intent.setClass(HomeworkRecordActivity.this, HomeworkRecordActivity.class);
		      
		     break;
		    default:
		     break;
		    }
		}
		
		// Finishing after starting the new screen keeps only that screen on the back stack.
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns to HomeTabActivity with "id" set to 0; the back key and the left button both come
	 * here.
	 */
	public void backButtonClicked() {

		Intent mintent = new Intent();
		mintent.setClass(HomeworkRecordActivity.this, HomeTabActivity.class);
		mintent.putExtra("id", 0);
		startActivity(mintent);
		finish();

	}

	

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_HOMEWORK:
			
			String authorCode;
			HomeWork homeWork = (HomeWork) obj;
			
    		// Re-serializes the parsed object with Gson rather than storing the raw reply, and
    		// overwrites the previous cache entry on every success, including empty results.
    		Gson gson=new Gson();
    		String strJson=gson.toJson(obj);
    		mCache.put("ACTION_HOMEWORK", strJson);
			// Applies the same rule as the edit screen: the stored license code is replaced only
			// by a non-empty code that differs from it.
			authorCode = homeWork.getMyStatus().getUserAuthCode();
			
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if(!TextUtils.isEmpty(authorCode)){
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			
		      
	         	
			// With a null or empty table, only a toast and the empty-content panel are shown;
			// listsHomeWorkInfos and the adapter are left as they were.
			if(homeWork.getMyTable()==null||homeWork.getMyTable().size()==0){
				Toast.makeText(getApplicationContext(), "没有亲子作业哟~", Toast.LENGTH_SHORT).show();
				if(RelativeLayout_1.getVisibility() ==View.GONE){
					RelativeLayout_1.setVisibility(View.VISIBLE);
				}
				
			}else{
		       
				// Replaces the list and builds a new adapter on it, so row positions in the click
				// handlers match what is drawn.
				listsHomeWorkInfos=homeWork.getMyTable();
				
				if(RelativeLayout_1.getVisibility() ==View.VISIBLE){
					RelativeLayout_1.setVisibility(View.GONE);
				}
				adapter = new HomeworkRecordAdapter(getApplicationContext(), this,listsHomeWorkInfos);
				listView_qinzizuoye.setAdapter(adapter);

			}
			break;
			
		// Handles the reply to the delete request sent from the long-press dialog.
		case HomeAPI.ACTION_DELETE_CLASS_HOMEWORK:
			
			String author;
			Comment comment = (Comment) obj;
			author = comment.getUserAuthCode();
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(author)) {
				if(!TextUtils.isEmpty(author)){
					sharePreferenceUtil.setLicenseCode(author);
				}
			}
			
			if(comment.getDataStatus() == 300){
				DialogUtil.showDialog(this);
			}
			// On "OK" the list is cleared and the full list is requested again; the refreshed rows
			// come back through the ACTION_HOMEWORK branch. Any other reply shows the server's
			// message as a toast.
			if(!TextUtils.isEmpty(comment.getUserMsg())&&"OK".equals(comment.getUserMsg())){
				Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
				listsHomeWorkInfos.clear();
			HomeAPI.homework(	getApplicationContext(), this,
					sharePreferenceUtil.getLicenseCode(), "1", "200",
					null, null, sharePreferenceUtil.getBabyAccount(),
					null);
			}else {
				Toast.makeText(getApplicationContext(),comment.getUserMsg(),
						Toast.LENGTH_SHORT).show();
			}

			break;	
			
		}
		
	}
	@Override
	public void onError(int method, int statusCode) {
		// Same handling as the edit screen: statusCode is ignored, and the toast depends only on
		// current connectivity.
		if (Utils.isNetworkAvailable(getApplicationContext()))
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		  
		// Asks for confirmation showing the row's title. The positive button deletes the record at
		// the captured position by its homework account, and the negative button does nothing.
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("删除亲子作业")
				.setMessage("是否删除亲子作业: " + listsHomeWorkInfos.get(position).getHomeworkTitle() + "?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override

					public void onClick(DialogInterface dialog, int which) {
						HomeAPI.deleteClassHomework(getApplicationContext(),
								 HomeworkRecordActivity.this, sharePreferenceUtil.getLicenseCode(), 
								listsHomeWorkInfos.get(position).getHomeworkAccount());
						}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
				alertDialog.show();

				// Returning true consumes the long press, so the same touch does not also trigger
				// the row tap.
				return true;
	}
}
