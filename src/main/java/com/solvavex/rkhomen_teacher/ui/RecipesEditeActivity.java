/*
 * Shows six editable text fields for one page of a weekly class recipe and saves them through
 * HomeAPI.class_recipes_edited. onCreate binds the fields, reads a page number, a '#'-separated
 * record string and a '#'-separated course string from the launching Intent, then setValue fills
 * the fields. The right top-bar button sends the six texts into the argument slots that belong to
 * the page number, and the reply comes back through the ApiRequestListener callbacks onSuccess or
 * onError. A reply whose user message is "OK" leads to backButtonClicked, which stores the
 * zero-based page index in WeekRecipesActivity.Edit_back, starts that activity and finishes this
 * one.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ACache;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

/**
 * 班级菜谱修改页
 */
public class RecipesEditeActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	/**
	 * The same six fields serve every page. setValue fills them in declaration order from course
	 * pieces 0 to 5, and submission passes them in that same order.
	 */
	private EditText recipes_page1_zaocan_detail;
	private EditText recipes_page1_zaocan_jia_detail;
	private EditText recipes_page1_wucan_detail;
	private EditText recipes_page1_wucan_jia_detail;
	private EditText recipes_page1_wancan_detail;
	private EditText recipes_page1_wancan_jia_detail;
	private Handler mhandler;
	private String[] courses,courses1;
	private String[] coursesshow;
	private MyViewHolder holder;
	private String spareTextA,spareTextB,spareTextC;
	private String spareTextBb,spareTextCc;
	private ACache mCache = null;
	private String msg;
	/**
	 * Raw Intent extra "M". setValue splits it on '#' into courses, one piece per field.
	 */
	private String coursesRaw;
	/**
	 * msg split on '#'. Only element 0 is used, as the recipe id. It stays null when msg is null
	 * or empty.
	 */
	private String[] msgs;
	private String recipeId;
	/**
	 * Intent extra "id", defaulting to 0. Only the values 1 to 5 select an argument block on
	 * submit and an Edit_back value on return. Any other value makes submit send nothing and
	 * leaves Edit_back unchanged.
	 */
	private int page_id;
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_page_edite);
		initTopBar();
		recipes_page1_zaocan_detail = (EditText) this
				.findViewById(R.id.recipes_page1_zaocan_detail1);
		recipes_page1_zaocan_jia_detail = (EditText) this
				.findViewById(R.id.recipes_page1_zaocan_jia_detail);
		recipes_page1_wucan_detail = (EditText) this
				.findViewById(R.id.recipes_page1_wucan_detail);
		recipes_page1_wucan_jia_detail = (EditText) this
				.findViewById(R.id.recipes_page1_wucan_jia_detail);
		recipes_page1_wancan_detail = (EditText) this
				.findViewById(R.id.recipes_page1_wancan_detail);
		recipes_page1_wancan_jia_detail = (EditText) this
				.findViewById(R.id.recipes_page1_wancan_jia_detail);
		
		Intent intent = getIntent();
		page_id = intent.getIntExtra("id", 0);
		msg = intent.getStringExtra("msg");
		coursesRaw = intent.getStringExtra("M");
		mhandler = new Handler();
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The recipe id is recomputed on each click, so it reflects whatever msg held. It
				// is null when the "msg" extra was absent or empty.
				if (msgs != null && msgs[0] != null) {
					recipeId = msgs[0];
				} else {
					recipeId = null;
				}
				// 每页的六项内容填入对应的参数位置，其余为 null
				switch (page_id) {
				// The call takes 30 meal slots after recipeId, and page n fills slots 6(n-1)+1 to
				// 6n with the six field texts. For example, page 3 leaves 12 nulls, sends the six
				// texts as slots 13 to 18, then leaves 12 more nulls. Pages 2, 4 and 5 follow the
				// same rule with shifted padding.
				case 1:
					HomeAPI.class_recipes_edited(
							getApplicationContext(),
							RecipesEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount(),
							sharePreferenceUtil.getGardenAccount(),
							recipeId,
							recipes_page1_zaocan_detail.getText().toString(),
							recipes_page1_zaocan_jia_detail.getText()
									.toString(),
							recipes_page1_wucan_detail.getText().toString(),
							recipes_page1_wucan_jia_detail.getText()
									.toString(),
							recipes_page1_wancan_detail.getText().toString(),
							recipes_page1_wancan_jia_detail.getText()
									.toString(), null, null, null, null, null,
							null, null, null, null, null, null, null, null,
							null, null, null, null, null, null, null, null,
							null, null, null);
					break;
                case 2:
                	HomeAPI.class_recipes_edited(
							getApplicationContext(),
							RecipesEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount(),
							sharePreferenceUtil.getGardenAccount(),
							recipeId,
							null, null,
							null, null, null,
							null, 
							recipes_page1_zaocan_detail.getText().toString(),
							recipes_page1_zaocan_jia_detail.getText()
									.toString(),
							recipes_page1_wucan_detail.getText().toString(),
							recipes_page1_wucan_jia_detail.getText()
									.toString(),
							recipes_page1_wancan_detail.getText().toString(),
							recipes_page1_wancan_jia_detail.getText()
									.toString(), null, null, null, null, null,
							null, null, null, null, null, null, null, null,
							null, null, null, null, null);
				    break;
				case 3:
					HomeAPI.class_recipes_edited(
							getApplicationContext(),
							RecipesEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount(),
							sharePreferenceUtil.getGardenAccount(),
							recipeId,
							null, null, null, null,
							null, null, null, null, null, null, null, null,
							recipes_page1_zaocan_detail.getText().toString(),
							recipes_page1_zaocan_jia_detail.getText()
									.toString(),
							recipes_page1_wucan_detail.getText().toString(),
							recipes_page1_wucan_jia_detail.getText()
									.toString(),
							recipes_page1_wancan_detail.getText().toString(),
							recipes_page1_wancan_jia_detail.getText()
									.toString(), null, null, null, null, null,
							null, null, null, null, null, null, null);
					break;
				case 4:
					HomeAPI.class_recipes_edited(
							getApplicationContext(),
							RecipesEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount(),
							sharePreferenceUtil.getGardenAccount(),
							recipeId, null, null, null, null,
							null, null, null, null, null, null, null, null,
							null, null, null, null, null, null,
							recipes_page1_zaocan_detail.getText().toString(),
							recipes_page1_zaocan_jia_detail.getText()
									.toString(),
							recipes_page1_wucan_detail.getText().toString(),
							recipes_page1_wucan_jia_detail.getText()
									.toString(),
							recipes_page1_wancan_detail.getText().toString(),
							recipes_page1_wancan_jia_detail.getText()
									.toString(),
							null, null, null, null, null, null);
					break;
				case 5:
					HomeAPI.class_recipes_edited(
							getApplicationContext(),
							RecipesEditeActivity.this,
							sharePreferenceUtil.getLicenseCode(),
							sharePreferenceUtil.getBabyAccount(),
							sharePreferenceUtil.getGardenAccount(),
							recipeId, null, null, null, null, null,
							null, null, null, null, null, null, null, null,
							null, null, null, null, null, null,
							null, null, null, null, null,
							recipes_page1_zaocan_detail.getText().toString(),
							recipes_page1_zaocan_jia_detail.getText()
									.toString(),
							recipes_page1_wucan_detail.getText().toString(),
							recipes_page1_wucan_jia_detail.getText()
									.toString(),
							recipes_page1_wancan_detail.getText().toString(),
							recipes_page1_wancan_jia_detail.getText()
									.toString());
					break;
				}
			}
		});
		// Runs after every field is bound, because setValue writes straight into the EditTexts.
		setValue();
	}
	private void setValue() {
		if (!TextUtils.isEmpty(msg)) {
			// For example, "12#x" gives ["12","x"], and "12" becomes recipeId on submit.
			msgs = msg.split("\\#");
		}
		if (!TextUtils.isEmpty(coursesRaw)) {
			// Pieces past index 5 are ignored, and a string with fewer than six pieces leaves the
			// remaining fields as the layout created them.
			courses = coursesRaw.split("\\#");
			for (int i = 0; i < courses.length; i++) {
				// The literal text "null" is shown as an empty field. For example,
				// "rice#null#soup" fills the first three fields with rice, empty and soup.
				if (courses[i].equals("null")||courses[i]==null) {
					courses[i] = "";
				}
				if (i == 0) {
					recipes_page1_zaocan_detail.setText(courses[0]);
				} else if (i == 1) {
					recipes_page1_zaocan_jia_detail.setText(courses[1]);
				} else if (i == 2) {
					recipes_page1_wucan_detail.setText(courses[2]);
				} else if (i == 3) {
					recipes_page1_wucan_jia_detail.setText(courses[3]);
				} else if (i == 4) {
					recipes_page1_wancan_detail.setText(courses[4]);
				} else if (i == 5) {
					recipes_page1_wancan_jia_detail.setText(courses[5]);
				}
			}
		}
	}
	private void initTopBar() {
		// The title comes from R.string.benzhoushipu, and the left and right buttons get the back
		// and complete images. The right button is the one whose click submits the edit.
		TopBar.createTopBar(this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left), findViewById(R.id.btn_right) },
		                new int[] { 0, 0, 0 }, getString(R.string.benzhoushipu),
		                R.drawable.img_back, R.drawable.img_complete, 1, 0);
	}
	/**左上角返回*/
	public void backButtonClicked(){
		Intent myIntent = new Intent(this, 
				com.solvavex.rkhomen_teacher.ui.WeekRecipesActivity.class);
		// Pages 1 to 5 map to Edit_back 0 to 4. The static field is set before startActivity, so
		// it already holds the page index when WeekRecipesActivity is launched. For page_id 0, the
		// previous value remains.
		if (page_id == 1) {
			WeekRecipesActivity.Edit_back = 0;
		}
		if (page_id == 2) {
			WeekRecipesActivity.Edit_back = 1;
		}
		if (page_id == 3) {
			WeekRecipesActivity.Edit_back = 2;
		}
		if (page_id == 4) {
			WeekRecipesActivity.Edit_back = 3;
		}
		if (page_id == 5) {
			WeekRecipesActivity.Edit_back = 4;
		}
		// A new WeekRecipesActivity is started and this one is finished, rather than simply
		// popping back.
		startActivity(myIntent);
		this.finish();
	}
	/**物理键返回*/
	public boolean onKeyDown(int keyCode, KeyEvent event){
      // 4 is KeyEvent.KEYCODE_BACK. The steps repeat backButtonClicked, so a change to one path
      // should be mirrored in the other. The event is still passed to super afterward.
      if(keyCode==4){
    	  Intent myIntent = new Intent(this, 
  				com.solvavex.rkhomen_teacher.ui.WeekRecipesActivity.class);
  		if (page_id == 1) {
			WeekRecipesActivity.Edit_back = 0;
		}
  		if (page_id == 2) {
			WeekRecipesActivity.Edit_back = 1;
		}
  		if (page_id == 3) {
			WeekRecipesActivity.Edit_back = 2;
		}
  		if (page_id == 4) {
			WeekRecipesActivity.Edit_back = 3;
		}
  		if (page_id == 5) {
			WeekRecipesActivity.Edit_back = 4;
		}
  		startActivity(myIntent);
  		this.finish();
      }   	
    return super.onKeyDown(keyCode, event);
	}
	  @Override
	  public void onSuccess(int method, Object obj) {

	  	switch (method) {
	  	case HomeAPI.ACTION_EDITE_RECIPES://班级菜谱修改
	  		// The reply object for this action is cast to Comment.
	  		Comment cour = (Comment)obj;
	  		String userCode = cour.getUserAuthCode();
	  		// The server's auth code replaces the stored license code only when the code is
	  		// non-empty and differs from the stored one, which includes the case where nothing is
	  		// stored yet. An empty reply code never overwrites the stored value.
	  		if ( ( TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())|| ( !TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())&&!sharePreferenceUtil.getLicenseCode().equals(userCode) ) )&& !TextUtils.isEmpty(userCode) ) {
	  			sharePreferenceUtil.setLicenseCode(userCode);
	  		}
	  		// A data status of 300 shows the DialogUtil dialog, but handling continues to the
	  		// message check below either way.
	  		if (cour.getDataStatus() == 300) {
	  			com.solvavex.rkhomen_teacher.common.utils.DialogUtil.showDialog(this);
	  		}
	  		// Only the exact text "OK" counts as success, which saves and returns to the week
	  		// page. Any other message, including null, keeps the user on this form with their
	  		// edits so they can retry.
	  		if ("OK".equals(cour.getUserMsg())) {
	  			Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
	  			backButtonClicked();
	  		}else{
	  			Toast.makeText(getApplicationContext(), "抱歉，修改失败！", Toast.LENGTH_SHORT).show();
	  		}
	  		break;
	  	default:
	  	}
	  }
	  @Override
	  public void onError(int method, int msgContent) {
	  	// msgContent is not inspected. Network availability alone chooses between the
	  	// server-disconnected message and the connection-failed message.
	  	if (Utils.isNetworkAvailable(getApplicationContext())) {
	  		Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
	  	} else {
	  		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	  	}
   }
}
