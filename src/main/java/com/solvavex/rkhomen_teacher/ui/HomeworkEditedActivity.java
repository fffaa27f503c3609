/*
 * Lets a teacher edit the title and content of one homework entry. onCreate pre-fills two text
 * fields from the Intent extras "title" and "content" and keeps the "HomeworkAccount" extra. The
 * right top-bar button sends both edited texts, the stored license code and that account through
 * HomeAPI.class_homework_edited, with this activity as the listener. onSuccess stores any new auth
 * code and, when the server replies "OK", goes back to HomeworkRecordActivity. The inner adapter
 * binds HomeWorkReplyInfo rows to a reply list item layout.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkReplyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for the top-bar buttons and the ApiRequestListener for the edit
 * request, so one instance receives the taps and the request's callbacks.
 */
public class HomeworkEditedActivity extends Activity implements
                View.OnClickListener,ApiAsyncTask.ApiRequestListener{
	
    private EditText edit_commit_homework_title = null;;
    private EditText edit_commit_homework_content = null;;
    private SharePreferenceUtil sharePreferenceUtil;
    private static String title;
	private static String content;
	private String code;
	/**
	 * Holds the "HomeworkAccount" extra, which is passed to the edit request to identify the
	 * homework being changed.
	 */
	private static String account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_homework);

		initTopBar();
		edit_commit_homework_title = (EditText)findViewById(R.id.edit_commit_homework_title);
		edit_commit_homework_content = (EditText)findViewById(R.id.edit_commit_homework_content);

		
		// The "saveUserTeacher" preferences supply the license code sent with each request and
		// receive the refreshed code from responses.
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
	
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);

		sharePreferenceUtil.setIsFirstIn("no");
		Intent intent = getIntent();
		// A missing extra gives null here; the submit check in onClick then blocks sending until
		// both fields hold text.
		account = intent.getStringExtra("HomeworkAccount");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		edit_commit_homework_title.setText(title);
		edit_commit_homework_content.setText(content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	

	private void initTopBar() {
		// Sets the title from R.string.homework, a back icon on the left button and a complete
		// icon on the right button.
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3],
				getString(R.string.homework), R.drawable.img_back,
				R.drawable.img_complete, 1, 4);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// TextUtils.isEmpty checks only length, so a field holding just spaces counts as
			// filled and is sent.
			if(!TextUtils.isEmpty(edit_commit_homework_title.getText().toString())
					 && !TextUtils.isEmpty(edit_commit_homework_content.getText().toString())){
				// The request runs asynchronously; its result comes back to onSuccess under
				// ACTION_CLASS_HOMEWORK_EDITED, or to onError.
				HomeAPI.class_homework_edited(getApplicationContext(), this,sharePreferenceUtil.getLicenseCode(),
						account,
						edit_commit_homework_title.getText().toString(),
						edit_commit_homework_content.getText().toString(), null);
			
			}else {
				Toast.makeText(getApplicationContext(), "抱歉，标题或内容不得为空！", Toast.LENGTH_SHORT).show();
			}
		
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reuses the top-bar back action, and the event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClicked();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a new HomeworkRecordActivity rather than returning to an earlier one, then finishes
	 * this screen so it leaves the back stack.
	 */
	public void backButtonClicked() {

		Intent mintent = new Intent();
		mintent.setClass(HomeworkEditedActivity.this, HomeworkRecordActivity.class);
		
		startActivity(mintent);
		finish();

	}


	
	
	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CLASS_HOMEWORK_EDITED:
		
			String authorCode;
			// The response for this action is expected to be a Comment, which carries the auth
			// code, status and message checked below.
			Comment comment = (Comment) obj;
			authorCode = comment.getUserAuthCode();
			// The stored code is replaced only when the server returns a non-empty code and
			// nothing is stored yet or the stored code differs. For example, if "" is stored and
			// "" is returned, nothing changes.
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if(!TextUtils.isEmpty(authorCode)){
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			
			// This status check is independent of the message check below, so a dialog and a toast
			// can both appear for one response.
			if(comment.getDataStatus() == 300){
				DialogUtil.showDialog(this);
			}
			
			String msg=comment.getUserMsg();
			
			// "OK".equals is null-safe; a null message or any other text takes the failure branch.
			if("OK".equals(msg)){
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				backButtonClicked();
			}
			else {
				Toast.makeText(getApplicationContext(), "抱歉，提交失败", Toast.LENGTH_SHORT).show();
			}
			

			break;
		}
	}
	@Override
	public void onError(int method, int statusCode) {
		// The statusCode argument is not used; the message depends only on whether a network is
		// reachable at the moment of the error.
		if (Utils.isNetworkAvailable(getApplicationContext()))
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Holds the caller's list by reference, so getCount and getView read whatever that list
	 * contains when the list view asks.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private List<HomeWorkReplyInfo> list = new ArrayList<HomeWorkReplyInfo>();
		private MyViewHolder holder;

		public MyAdapter(Context context, List<HomeWorkReplyInfo> list2) {
			mInflater = LayoutInflater.from(context);
			list = list2;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return  0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A fresh holder is made on each call, but it is replaced by the tagged holder
			// whenever a recycled row view is passed in.
			holder = new MyViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_item_who_commit_homework, null);

				holder.img_who_commit_head = (ImageView)convertView.findViewById(R.id.img_who_commit_head);
				holder.text_who_commit_name=(TextView)convertView.findViewById(R.id.text_who_commit_name);
				holder.text_who_commit_content=(TextView)convertView.findViewById(R.id.text_who_commit_content);
				holder.text_who_commit_time=(TextView)convertView.findViewById(R.id.text_who_commit_time);
			
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}
			
			// Writes each bound row's comment account into preferences, so after a pass the value
			// belongs to the last row drawn.
			sharePreferenceUtil.setHomework(list.get(position).getCommentAccount());
			String userHead = list.get(position).getFromStaffFace();
			if (!TextUtils.isEmpty(userHead)) {
				ImageUtils.download(getApplicationContext(), userHead,
						holder.img_who_commit_head);
			} else {
				holder.img_who_commit_head
						.setImageResource(R.drawable.pic_dir);
			}
			
			
			

			String userName = list.get(position).getFromRealName();
			if (!TextUtils.isEmpty(userName)) {
				holder.text_who_commit_name.setText(userName);
			} else {
				holder.text_who_commit_name.setText("");
			}
			
			
			
			String addDate = list.get(position).getAddDate();

			// Keeps the characters from index 6 up to seven before the end. A 20-character value
			// gives substring(6, 13), which is 7 characters.
			String str = addDate.substring(6, addDate.length()-7);
			// The kept characters must form a decimal number, otherwise Long.valueOf throws
			// NumberFormatException; the long is then formatted by Utils.formatDate.
			Long time = Long.valueOf(str).longValue();
			String atime=Utils.formatDate(time);
			
			
			holder.text_who_commit_time.setText(atime);
		
					return convertView;
		}

	}


	

	
}
