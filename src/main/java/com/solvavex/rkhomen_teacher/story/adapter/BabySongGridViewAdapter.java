/*
 * Supplies the cells of the small book grid inside each category row. It shows at most the first
 * six books. Each cell shows a cover loaded from an address built from the directory name and
 * image name, or a placeholder, plus the book name. It uses the same cell layout and cover rules
 * as AllBookAdapter but listens to no events.
 */
package com.solvavex.rkhomen_teacher.story.adapter;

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
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraise;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 类名:宝宝爱听歌视频适配器
 */
public class BabySongGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<BabyJsonFile.Book> book_list;
	/**
	 * Indexed in parallel with book_list. Nothing in this adapter reads it.
	 */
	private List<GetPraise> praiseList;
	// 资源目录名，拼接在封面图片地址中
	private String fromActivity;

	public BabySongGridViewAdapter(List<BabyJsonFile.Book> mbook_list,
			List<GetPraise> mpraiseList, Context context, String mfromActivity) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		praiseList = mpraiseList;
		book_list = mbook_list;
		fromActivity = mfromActivity;
	}

	@Override
	public int getCount() {
		int i = 0;
		// 最多显示 6 项
		if (book_list != null && book_list.size() > 0) {
			// The count is capped at six. Ten books give 6 cells and four books give 4, so
			// positions above 5 are never bound.
			i = book_list.size() > 6 ? 6 : book_list.size();
		} else {
			i = 0;
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// With no books this returns the boxed Integer 0, not a Book.
		return book_list != null && book_list.size() > 0 ? book_list
				.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell replaces this holder with the one stored in its tag.
		MyViewHolder holder = new MyViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridviewadapter_babycognition,
					null);
			holder.img_babycog_bg = (ImageView) convertView
					.findViewById(R.id.img_babycog_bg);
			holder.tv_babycog_type = (TextView) convertView
					.findViewById(R.id.tv_babycog_type);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(book_list.get(position).getBookImg())) {
			// fromActivity is "Click" or "Look" from the callers in this document, so covers are
			// fetched from that section's CoverImg directory.
			ImageUtils.download(mContext, 
					"http://media.example/storyResources/"+fromActivity
					+ "/CoverImg/" + book_list.get(position).getBookImg(),
					holder.img_babycog_bg, book_list.get(position).getBookId());
		} else {
			// Shown when the book has no image name.
			holder.img_babycog_bg.setImageResource(R.drawable.fengmian_jiazai);
		}
		if (!TextUtils.isEmpty(book_list.get(position).getBookName())) {
			// The name is written only when non-empty.
			holder.tv_babycog_type.setText(book_list.get(position).getBookName());
		}
		return convertView;
	}
}
