/*
 * Binds journal entries to growth-record rows, showing a shortened title, a formatted add date, a
 * shortened introduction, the first of the entry's images and the relationship name. The caller's
 * list is held by reference, so clearData empties that same list and refresh only redraws after
 * the caller has changed it.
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
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.Journal;
import com.solvavex.rkhomen_teacher.ui.HomeActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater = null;
	List<Journal> list = new ArrayList<Journal>();
	
	private MyViewHolder holder;
	/**
	 * The HomeActivity argument is kept as the context for image downloads; the plain context only
	 * builds the inflater.
	 */
	public HomeAdapter(Context context, HomeActivity mContext, List<Journal> list) {
		mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void clearData() {
		// A null list is left alone and no redraw is requested.
		if(list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_growth_record,null);
			holder.img_show = (ImageView) convertView.findViewById(R.id.img_show);
			holder.img_iswhosend = (ImageView) convertView.findViewById(R.id.img_iswhosend);
			holder.text_who_text_1 =(TextView) convertView.findViewById(R.id.text_who_text_1);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.view2 = convertView.findViewById(R.id.view2);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		
		      
		String title = list.get(position).getMyTitle();
		// Titles over 13 characters show their first 13 plus "...", so a 20-character title
		// becomes 16 characters; shorter, empty or null titles are shown as they are.
		if (!TextUtils.isEmpty(title) && title.length() > 13) {
			holder.text_title.setText((title.substring(0, 13)) + "...");
		} else {
			holder.text_title.setText(list.get(position).getMyTitle());
		}
		String string = list.get(position).getAddDate();
		if(!TextUtils.isEmpty(string)){
			
			// Keeps the characters between the first six and the last seven and reads them as a
			// long, e.g. "/Date(123+0800)/" gives 123, which Utils.formatDate turns into display
			// text. A value shorter than 13 characters or with non-digits in that middle part
			// throws.
			Long time=Long.valueOf(string.substring(6, string.length()-7));
			string=Utils.formatDate(time);
			holder.text_time.setText(string);
		}else{
			holder.text_time.setText("未知");
		}
		
		String content = list.get(position).getIntroduction();
		// Same cut as the title, at 40 characters, for the introduction.
		if (!TextUtils.isEmpty(content) && content.length() > 40) {
			holder.text_content.setText((content.substring(0, 40)) + "...");
		} else {
			holder.text_content.setText(list.get(position).getIntroduction());
		}
		
		if (list.get(position).getImageUrl() == null || list.get(position).getImageUrl().length() < 1) {
			holder.img_show.setImageResource(R.drawable.pic_dir);
		} else {
			// The image field may hold several URLs separated by semicolons; only the first is
			// loaded, so "a.jpg;b.jpg" shows a.jpg.
			String[] Image = list.get(position).getImageUrl().split("\\;");
			ImageUtils.download(mContext,Image[0], holder.img_show);
		}
		
		 // An empty relationship name leaves the reused row's earlier text in place.
		 if(!TextUtils.isEmpty(list.get(position).getRelationshipName())){
				holder.text_who_text_1.setText(list.get(position).getRelationshipName());
				}
		
		return convertView;
	}
}
