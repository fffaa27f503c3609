/*
 * A class group chat screen that shows and sends messages only in a local list; nothing here reads
 * or writes the network. onCreate seeds msgList with three fixed entries before the
 * ClassGroupChatAdapter is built from it, so they appear at once. Sending appends the typed text
 * as a type-1 entry, refreshes the list and clears the input. The back key and the back button
 * both return to the HomeTabActivity tab with id 2.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.ClassGroupChatAdapter;
import com.solvavex.rkhomen_teacher.common.utils.MyDate;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.vo.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassGroupChatActivity extends Activity implements
		View.OnClickListener {

	private ImageButton  btn_class_group_chat_send,btn_class_group_chat_more;
	private EditText edit_class_group_chat_input;
	// 消息显示
	private ListView listView_class_group_chat ;

	private List<ChatMsgEntity> msgList = new ArrayList<ChatMsgEntity>();

	private ClassGroupChatAdapter adapter;
	private SharePreferenceUtil sharePreferenceUtil;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_group_chat);
		
		initTopBar();

		// Runs before the adapter is created, so the seeded entries are already in msgList when
		// the ListView is first drawn.
		initMsgs();
		
		btn_class_group_chat_send = (ImageButton) findViewById(R.id.btn_class_group_chat_send);
		edit_class_group_chat_input = (EditText) findViewById(R.id.edit_class_group_chat_input);
		btn_class_group_chat_more = (ImageButton) findViewById(R.id.btn_class_group_chat_more);
		listView_class_group_chat = (ListView) findViewById(R.id.listView_class_group_chat);
		btn_class_group_chat_send.setOnClickListener(this); 
		btn_class_group_chat_more.setOnClickListener(this); 
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		adapter = new ClassGroupChatAdapter(this, R.layout.list_item_group_chat_msg_text,msgList);
		listView_class_group_chat.setAdapter(adapter);
				
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
	
	}
	
	private void initMsgs() {
		// Each seeded entry is stamped with the current MyDate.getDateEN() value; the third
		// argument alternates 0, 1, 0, the same field that sent messages set to 1.
		ChatMsgEntity entity0 = new ChatMsgEntity(MyDate.getDateEN(), "啦啦啦",
				0);
		msgList.add(entity0);
		ChatMsgEntity entity1 = new ChatMsgEntity(MyDate.getDateEN(), "德玛西亚",
				1);
		msgList.add(entity1);
		ChatMsgEntity entity2 = new ChatMsgEntity(MyDate.getDateEN(), "塔在人在",
				0);
		msgList.add(entity2);

	}  
	
	private void initTopBar(){
		int left = R.drawable.img_back;
		int right = R.drawable.img_clear;
		int center = 1;
		int rgt = 8;
		String centerText = getString(R.string.banjiqunliao);
		TopBar.createTopBar(ClassGroupChatActivity.this, new View[]{findViewById(R.id.topBar_title),
				findViewById(R.id.btn_left),findViewById(R.id.btn_right)}, new int[3], centerText,left, right,center,rgt);	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_class_group_chat_send:
			String content = edit_class_group_chat_input.getText().toString();
			// Only an exactly empty input is ignored; text made only of spaces is still added as a
			// message.
			if(!"".equals(content)){
				ChatMsgEntity entity = new ChatMsgEntity(MyDate.getDateEN(),content,1); 	
			    msgList.add(entity);
			    adapter.notifyDataSetChanged(); 
			    // Selects the position just past the last index so the list moves to the newly
			    // appended message.
			    listView_class_group_chat.setSelection(msgList.size());   
			    edit_class_group_chat_input.setText("");
			}
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// Shows only a toast; msgList and the adapter are left unchanged.
			Toast.makeText(getApplicationContext(),"清空聊天记录", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens HomeTabActivity with id 2 and finishes, as backButtonClicked does, then passes the
		// event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(ClassGroupChatActivity.this,HomeTabActivity.class);
			myIntent.putExtra("id", 2);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	public void backButtonClicked(){
		Intent myIntent = new Intent(ClassGroupChatActivity.this,HomeTabActivity.class);
		myIntent.putExtra("id", 2);
		startActivity(myIntent);
		finish();
	}
	

	
}
