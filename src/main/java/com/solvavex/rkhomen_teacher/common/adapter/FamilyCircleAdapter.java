/*
 * Shows one row per FamilyCircleInfo, each with an avatar and a display name. getView recycles
 * rows through a MyViewHolder tag and loads the image with ImageUtils.download, using the activity
 * as context. It falls back to a local drawable when the URL is empty. For the name it prefers
 * getRealName(), then getNickName(), then the text "未知".
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.json.bean.FamilyCircleInfo;
import com.solvavex.rkhomen_teacher.ui.FamilyCircleActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class FamilyCircleAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private MyViewHolder holder;
	private FamilyCircleActivity mContext;
	private List<FamilyCircleInfo> mList;
	public FamilyCircleAdapter(Context context,FamilyCircleActivity mContext,List<FamilyCircleInfo> mList) {
		mInflater = LayoutInflater.from(context);
		this.mContext=mContext;
		// The list is kept by reference, so getCount and getView always read the caller's current
		// contents.
		this.mList=mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_family_circle, null);
			holder.imageView_list_item_family_circle= (ImageView) convertView.findViewById(R.id.imageView_list_item_family_circle);
			holder.text_list_item_family_name= (TextView) convertView.findViewById(R.id.text_list_item_family_name);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Both branches write the image view, so a recycled row is always given this item's
		// picture or the fallback drawable.
		if(TextUtils.isEmpty(mList.get(position).getImageUrl())){
			holder.imageView_list_item_family_circle.setImageResource(R.drawable.pic_dir);
		}else{
			ImageUtils.download(mContext,mList.get(position).getImageUrl(),holder.imageView_list_item_family_circle);
		}
		
		String realName=mList.get(position).getRealName();
		String nickName=mList.get(position).getNickName();
		
		// For example, an empty realName with nickName "Bo" shows "Bo"; both empty or null shows
		// "未知"; any non-empty realName wins regardless of nickName.
		if(TextUtils.isEmpty(realName)){
			if(TextUtils.isEmpty(nickName)){
				holder.text_list_item_family_name.setText("未知");
			}else{
				holder.text_list_item_family_name.setText(nickName);
			}
		}else{
			holder.text_list_item_family_name.setText(realName);
		}
		
		
		
		return convertView;
	}
}
