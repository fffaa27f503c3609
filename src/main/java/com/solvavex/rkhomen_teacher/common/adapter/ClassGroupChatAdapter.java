/*
 * Renders group chat messages from ArrayAdapter's own item list, building each row from the layout
 * id passed to the constructor. A row holds both a left and a right bubble, each with a head image
 * and a name. getView sets the send time for every row, then shows one side and hides the other
 * according to the message type. Row views are cached in a MyViewHolder tag, so a recycled row
 * skips the findViewById lookups.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.vo.ChatMsgEntity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ClassGroupChatAdapter extends ArrayAdapter<ChatMsgEntity>{
	private int resourceId;
	public ClassGroupChatAdapter(Context context, int resource,
			List<ChatMsgEntity> objects) {
		super(context, resource, objects);
		// Stored so that getView can inflate its own rows from the same layout.
		resourceId=resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity chatMsgEntity=getItem(position);           //获取接受的信息
		View view;     
		MyViewHolder myViewHolder;
		if(convertView==null){
			// Because the parent passed here is null, layout parameters from the layout's root
			// element are not applied.
			view=LayoutInflater.from(getContext()).inflate(resourceId,null);
			myViewHolder=new MyViewHolder();
			myViewHolder.image_userhead_left=(ImageView)view.findViewById(R.id.image_userhead_left);
			myViewHolder.image_userhead_right= (ImageView)view.findViewById(R.id.image_userhead_right);
			myViewHolder.text_sendtime= (TextView)view.findViewById(R.id.text_sendtime);
			myViewHolder.text_chat_content_left=(TextView)view.findViewById(R.id.text_chat_content_left); 
			myViewHolder.text_chat_content_right=(TextView)view.findViewById(R.id.text_chat_content_right); 
			myViewHolder.text_name_1_group=(TextView)view.findViewById(R.id.text_name_1); 
			myViewHolder.text_name_2_group=(TextView)view.findViewById(R.id.text_name_2); 
			view.setTag(myViewHolder);
		}else{
			view=convertView;
			myViewHolder=(MyViewHolder)view.getTag();
		}
		// 接受到的信息的显示
		myViewHolder.text_sendtime.setText(chatMsgEntity.getDate());
		// 判断聊天的内容属于谁的
		if (chatMsgEntity.getMsgType() == 0) {
			// Type 0 puts the message in the left bubble and shows text_name_1, and hides the
			// right bubble, the right head and text_name_2. Both sides are set explicitly because
			// a recycled row may have shown the other side.
			myViewHolder.image_userhead_left.setVisibility(View.VISIBLE);
			myViewHolder.text_chat_content_left.setVisibility(View.VISIBLE);
			myViewHolder.text_chat_content_left.setText(chatMsgEntity.getMessage());
			myViewHolder.text_chat_content_right.setVisibility(View.GONE);
			myViewHolder.image_userhead_right.setVisibility(View.GONE);
			myViewHolder.text_name_2_group.setVisibility(View.GONE);
			myViewHolder.text_name_1_group.setVisibility(View.VISIBLE);
		} else if (chatMsgEntity.getMsgType() == 1) {
			// Type 1 mirrors this onto the right side. Any other type changes neither visibility
			// nor message text, so the row keeps whatever its recycled view last showed.
			myViewHolder.image_userhead_left.setVisibility(View.GONE);
			myViewHolder.text_chat_content_left.setVisibility(View.GONE);
			myViewHolder.text_chat_content_right.setText(chatMsgEntity.getMessage());
			myViewHolder.text_chat_content_right.setVisibility(View.VISIBLE);
			myViewHolder.image_userhead_right.setVisibility(View.VISIBLE);
			myViewHolder.text_name_1_group.setVisibility(View.GONE);
			myViewHolder.text_name_2_group.setVisibility(View.VISIBLE);
		} 
		return view;
	}

}
