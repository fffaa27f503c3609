/*
 * Binds FindData articles to qinzi_list_item rows through MyViewHolder, much like PhotoShowAdapter
 * but with different holder field names. The post date is parsed only when it is longer than 13
 * characters. The avatar download also receives the article id. Four badge icons follow a
 * four-character flag string, with one "1"-or-not switch each.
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

public class Qinzi_listAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<FindData> mlist;
	private Context context;

	public Qinzi_listAdapter(Context _context, List<FindData> _list) {

		mInflater = LayoutInflater.from(_context);
		this.context = _context;
		this.mlist = _list;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A holder is created on every call, but on the recycled path it is replaced by the one in
		// the view's tag. Only the fresh-row path fills this instance.
		MyViewHolder holder = new MyViewHolder();
		if(convertView==null){
			
			convertView=mInflater.inflate(R.layout.qinzi_list_item, null);
			
			holder.user_photo=(ImageView)convertView.findViewById(R.id.user_photo);		
			holder.user_name=(TextView)convertView.findViewById(R.id.user_name);			
			holder.article_title=(TextView)convertView.findViewById(R.id.title);			
			holder.AddTime=(TextView)convertView.findViewById(R.id.time);
			holder.commenNum=(TextView)convertView.findViewById(R.id.pinglun_num);		
			holder.ReadNum=(TextView)convertView.findViewById(R.id.num_liulan);
			holder.ding=(ImageView)convertView.findViewById(R.id.ding);
			holder.jing=(ImageView)convertView.findViewById(R.id.jing);
			holder.huo=(ImageView)convertView.findViewById(R.id.huo);
			holder.tu=(ImageView)convertView.findViewById(R.id.tu);

			
			convertView.setBackgroundColor(Color.WHITE);
			convertView.setTag(holder);
			
			
		}else{
			
			holder=(MyViewHolder) convertView.getTag();
			
			
		}
		
		holder.user_name.setText(mlist.get(position).getRealName());
		holder.article_title.setText(mlist.get(position).getArticleTitle());
		holder.commenNum.setText(mlist.get(position).getCommentCount());
		holder.ReadNum.setText(mlist.get(position).getReadCount());
		//时间转化
		String addtime = mlist.get(position).getAddDate();
		// A missing date, or one too short to hold the wrapped value, is shown as empty text.
		if (addtime != null && addtime.length() > 13) {
			// With the length check, at least one character survives the cut. For example, a
			// 26-character value with 6 leading and 7 trailing characters keeps indices 6 to 18,
			// which is 13 digits.
			Long time = Long.valueOf(addtime.substring(6,
					addtime.length() - 7));
			String showtime = Utils.formatDate(time);
			holder.AddTime.setText(showtime);
		} else {
			holder.AddTime.setText("");
		}
		
		//用户头像设置
		String userface = mlist.get(position).getUserFace();
		
		// A non-empty avatar URL is downloaded together with the article id. Otherwise the image
		// is cleared and pic_dir becomes the background, so no recycled avatar remains.
		if (userface!=null && !userface.equals("")) {
			
			ImageUtils.download(context, userface, holder.user_photo,mlist.get(position).getArticleId());	

		}else{
			
			holder.user_photo.setImageDrawable(null);
			holder.user_photo.setBackgroundResource(R.drawable.pic_dir);
			
		}

		//头像点击
		holder.user_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
               //需要修改
				Toast.makeText(context, "头像点击", Toast.LENGTH_SHORT).show();
			}
		});

		// Like the avatar listener above, this listener is replaced on every bind; both show the
		// same toast.
		holder.user_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 需要修改
				Toast.makeText(context, "头像点击", Toast.LENGTH_SHORT).show();
				
			}
		});
		//djt
		if(!TextUtils.isEmpty(mlist.get(position).getArticleDJTH())){
			// Reached only for a non-empty flag string. Characters 0 to 3 map to ding, jing, tu
			// and huo, so "0101" shows jing and huo. A string shorter than four characters throws.
			// An empty string leaves all four visibilities unchanged.
			String djhtString =mlist.get(position).getArticleDJTH();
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

		// A null list counts as empty, so no rows are shown.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {

		return mlist == null ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position serves as the item id.
		return position;
	}

}
