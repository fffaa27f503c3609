/*
 * Builds one row per book category, loading the category image and filling a nested MyGridView
 * with that category's books. Every bind creates a new PictureAdapter for the grid, so a recycled
 * row always shows the books of the category now at its position. getItem returns the category
 * object.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.bookclass_list;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;

import java.util.List;

/**
 * 在线课本：每个分类一行，上面是分类图片，下面是该分类的书（PictureAdapter，点封面打开或下载）。
 */
public class EbookClassListAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; each entry supplies both the image URL and the list of books for its
	 * grid.
	 */
	private List<bookclass_list> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private MyViewHolder holder;

	public EbookClassListAdapter(List<bookclass_list> list, Context context) {
		this.mList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Replaced by the tagged holder when a recycled row is supplied.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_ebook_class, null);
			holder.type_ImageView = (ImageView) convertView
					.findViewById(R.id.type_ImageView);
			holder.book_GridView = (MyGridView) convertView
					.findViewById(R.id.book_GridView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// 分类图片
		String url = mList.get(position).getmUrl();
		if (!TextUtils.isEmpty(url)) {
			ImageUtils.download(mContext, url, holder.type_ImageView);
		} else {
			// A category with no image URL gets the zanwupictrue drawable, which also replaces an
			// image left behind in a recycled row.
			holder.type_ImageView.setImageResource(R.drawable.zanwupictrue);
		}
		// 该分类下的书
		holder.book_GridView.setAdapter(new PictureAdapter(mList.get(position)
				.getEbookLists(), mContext));
		return convertView;
	}

}
