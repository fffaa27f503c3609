/*
 * Shows a teacher's homework records as rows with author nickname, formatted date, title, body and
 * an optional image, backed directly by the list the activity passes in. Tapping the edit icon or
 * its label opens HomeworkEditedActivity with that homework's account, title and content as extras
 * and finishes the record activity. clear() empties that same list and refreshes the view.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.HomeWorkInfo;
import com.solvavex.rkhomen_teacher.ui.HomeworkEditedActivity;
import com.solvavex.rkhomen_teacher.ui.HomeworkRecordActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class HomeworkRecordAdapter extends BaseAdapter {

	/**
	 * 声明对象
	 */
	private LayoutInflater mInflater = null;
	private HomeworkRecordActivity mContext;
	/**
	 * Shared across calls: each getView overwrites it, so it holds only the holder of the row
	 * bound last.
	 */
	private MyViewHolder holder;
	private String url;
	private List<HomeWorkInfo> List;
	public HomeworkRecordAdapter(Context context, HomeworkRecordActivity context1,
			List<HomeWorkInfo> List) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext=context1;
		this.List=List;
	}

	/**
	 * 删除
	 */

public void clear() {
	// Clears the caller's list itself, because the constructor stores that reference rather than a
	// copy.
	List.clear();
	notifyDataSetChanged();
}
	/**
	 * 
	 * 得到item的总数
	 */

	@Override
	public int getCount() {
		return List.size();
	}

	/**
	 * 
	 * 返回item的选项
	 */

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	/**
	 * 
	 * 返回item的postition
	 */

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//获得ViewHolder对象
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_class_affiche_open_comment_content, null);
			holder.text_class_affiche_teacher=(TextView) convertView.findViewById(R.id.text_class_affiche_teacher);
			holder.text_class_affiche_time=(TextView) convertView.findViewById(R.id.text_class_affiche_time1);
			holder.text_class_affiche_content=(TextView) convertView.findViewById(R.id.text_class_affiche_content);
			holder.text_class_affiche_topic_content=(TextView) convertView.findViewById(R.id.text_class_affiche_topic_content);
			holder.images1=(ImageView) convertView.findViewById(R.id.images1);
			holder.banjiImg=(ImageView) convertView.findViewById(R.id.bianji);
			holder.banjiTv=(TextView) convertView.findViewById(R.id.tv_bianji);
			//通过tag将convertView与holder绑定
			convertView.setTag(holder);
		}else {
			//取出holder
			holder = (MyViewHolder) convertView.getTag();
		}
		// Both edit listeners are replaced on every bind and capture this position, so a recycled
		// row edits the record it currently shows; the two listeners run identical code.
		final int itemPosition=position;
		holder.banjiImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext, HomeworkEditedActivity.class);
				intent.putExtra("HomeworkAccount", List.get(itemPosition).getHomeworkAccount());
				intent.putExtra("title", List.get(itemPosition).getHomeworkTitle());
				intent.putExtra("content",List.get(itemPosition).getHomework());
				mContext.startActivity(intent);
				// Finishing the record activity removes it from the back stack, so leaving the
				// editor does not return to this list.
				mContext.finish();
			}
		});
		
		holder.banjiTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(mContext, HomeworkEditedActivity.class);
						intent.putExtra("HomeworkAccount", List.get(itemPosition).getHomeworkAccount());
						intent.putExtra("title", List.get(itemPosition).getHomeworkTitle());
						intent.putExtra("content",List.get(itemPosition).getHomework());
						mContext.startActivity(intent);
						mContext.finish();
					}
				});
		
		// Empty fields clear the views, so a recycled row does not show the previous item's
		// name, time, title or body.
		if (!TextUtils.isEmpty(List.get(position).getNikeName())) {
			holder.text_class_affiche_teacher.setText(List.get(position).getNikeName());
		} else {
			holder.text_class_affiche_teacher.setText("");
		}
		//转换时间
		String date=List.get(position).getAddDate();
		
		// Only emptiness is checked, so a non-empty date must be at least 13 characters long and
		// hold digits from index 6 to seven characters before the end; a 26-character value yields
		// the 13 characters at indexes 6 to 18.
		if (!TextUtils.isEmpty(date)) {
			 //取得需要转换为时间戳格式的字符串（去掉首尾的非数字字符）
	        Long timestamp=Long.valueOf(date.substring(6, date.length() - 7));
	        String formattedTime=Utils.formatDate(timestamp);
	        holder.text_class_affiche_time.setText(formattedTime);
		} else {
			holder.text_class_affiche_time.setText("");
		}
		if (!TextUtils.isEmpty(List.get(position).getHomeworkTitle())) {
			holder.text_class_affiche_topic_content.setText(List.get(position).getHomeworkTitle());
		} else {
			holder.text_class_affiche_topic_content.setText("");
		}
		if (!TextUtils.isEmpty(List.get(position).getHomework())) {
			holder.text_class_affiche_content.setText(List.get(position).getHomework());
		} else {
			holder.text_class_affiche_content.setText("");
		}
		// The image view is hidden when there is no image URL and shown again otherwise, so a
		// recycled row does not keep another record's picture visible.
		if (!TextUtils.isEmpty(List.get(position).getHomeworkImage())) {
			holder.images1.setVisibility(View.VISIBLE);
			url=List.get(position).getHomeworkImage();
			ImageUtils.download(mContext, url, holder.images1);
		}else{
			holder.images1.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	
}
