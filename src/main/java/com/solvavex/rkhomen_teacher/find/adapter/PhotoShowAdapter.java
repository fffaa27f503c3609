/*
 * Binds FindData articles to rows inflated from qinzi_list_item, keeping each row's child views in
 * a MyViewHolder tag so recycled rows skip the lookups. A row shows the author's avatar and name,
 * the title, the formatted post time, the read and comment counts, and four badge icons driven by
 * a four-character flag string. The avatar and the time are reset when absent, so a recycled row
 * does not keep the previous article's values for them.
 */
package com.solvavex.rkhomen_teacher.find.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.find.json.bean.FindData;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class PhotoShowAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<FindData> list;
	private Context context;

	public PhotoShowAdapter(Context _context, List<FindData> list) {

		mInflater = LayoutInflater.from(_context);
		this.context = _context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = null;
		// A null convertView means a fresh row: it is inflated and its child views are looked up
		// once into a new holder. Otherwise the holder stored in the tag at inflation is reused.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.qinzi_list_item, null);
			holder = new MyViewHolder();
			holder.user_photo = (ImageView) convertView
					.findViewById(R.id.user_photo);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.num_liulan = (TextView) convertView
					.findViewById(R.id.num_liulan);
			holder.pinglun_num = (TextView) convertView
					.findViewById(R.id.pinglun_num);
			holder.ding = (ImageView) convertView.findViewById(R.id.ding);
			holder.jing = (ImageView) convertView.findViewById(R.id.jing);
			holder.huo = (ImageView) convertView.findViewById(R.id.huo);
			holder.tu = (ImageView) convertView.findViewById(R.id.tu);

			convertView.setBackgroundColor(Color.WHITE);
			convertView.setTag(holder);
		} else {

			holder = (MyViewHolder) convertView.getTag();
		}

		// A null or empty avatar URL clears any image left from the recycled row and shows the
		// pic_dir background instead.
		if (list.get(position).getUserFace() != null
				&& !list.get(position).getUserFace().equals("")
				) {

			ImageUtils.download(context, list.get(position).getUserFace(),
					holder.user_photo);

		} else {

			holder.user_photo.setImageDrawable(null);
			holder.user_photo.setBackgroundResource(R.drawable.pic_dir);

		}

		holder.user_name.setText(list.get(position).getRealName());

		holder.title.setText(list.get(position).getArticleTitle());	

		// 时间处理工具
		String addtime = list.get(position).getAddDate();
		if (addtime != null && !addtime.equals("")) {

			// Removes a 6-character prefix and a 7-character suffix around the epoch milliseconds,
			// e.g. "/Date(1400000000000+0800)/" gives 1400000000000. A shorter or different format
			// throws. An empty date clears the recycled row's previous time text.
			Long time = Long.valueOf(addtime.substring(6,
					addtime.length() - 7));
			String time1 = Utils.formatDate(time);
			holder.time.setText(time1);

		} else {
			holder.time.setText("");
		}
		
		holder.num_liulan.setText(list.get(position).getReadCount());
		holder.pinglun_num.setText(list.get(position).getCommentCount());
		
		
		// Both click listeners are set again on each bind, replacing the ones from the row's
		// earlier position.
		holder.user_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
   
				// 需要修改
				Toast.makeText(context, "头像点击", Toast.LENGTH_SHORT).show();
			
			}
		});

		holder.user_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 需要修改
				Toast.makeText(context, "头像点击", Toast.LENGTH_SHORT).show();
				
			}
		});
		
		// Each of the first four characters is an on/off switch: "1" shows a badge and any other
		// character hides it. Characters 0 to 3 map to ding, jing, tu and huo in that order, so
		// "1010" shows ding and tu. A non-empty string shorter than four characters throws. An
		// empty string changes none of the four visibilities.
		if(!TextUtils.isEmpty(list.get(position).getArticleDJTH())){
			String djhtString =list.get(position).getArticleDJTH();
			String ding = djhtString.substring(0, 1);
			String jing = djhtString.substring(1, 2);
			String tu = djhtString.substring(2, 3);
			String huo = djhtString.substring(3, 4);
			
			//顶
			if (ding.equals("1")) {
				holder.ding.setVisibility(View.VISIBLE);
			}else {
				holder.ding.setVisibility(View.GONE);
			}
			//精
			if (jing.equals("1")) {
				holder.jing.setVisibility(View.VISIBLE);
			}else {
				holder.jing.setVisibility(View.GONE);
			}
			//活
			if (huo.equals("1")) {
				holder.huo.setVisibility(View.VISIBLE);
			}else {
				holder.huo.setVisibility(View.GONE);
			}
			//图
			if (tu.equals("1")) {
				holder.tu.setVisibility(View.VISIBLE);
			}else {
				holder.tu.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {

		return list == null ? null : list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// The row position serves as the item id.
		return arg0;
	}

}
