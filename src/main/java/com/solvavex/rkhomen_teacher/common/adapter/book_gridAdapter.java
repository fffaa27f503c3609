/*
 * Shows a grid of books, each cell with a title and a cover image decoded from a local file path
 * held by its EbookOutLine item. Cells are recycled through a MyViewHolder kept in each view's
 * tag, and the list may be null, which gives an empty grid.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.json.bean.EbookOutLine;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class book_gridAdapter extends BaseAdapter {

	private List<EbookOutLine> mList;
	private MyViewHolder holder;
	private Context mContext;

	public book_gridAdapter(Context mContext, List<EbookOutLine> objects) {
		this.mContext = mContext;
		mList = objects;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	@Override
	public Object getItem(int position) {
		// When the list is null, getItem returns null instead of reading a position.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		// The new holder is used only for a freshly inflated cell; recycled cells use the holder
		// stored in their tag.
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_book, null);
			holder.bookImage_ImageView = (ImageView) convertView.findViewById(R.id.image_book);
			holder.bookTitle_TextView = (TextView) convertView.findViewById(R.id.title_book);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		
		// The cover file is decoded again on every bind; decodeFile returns null for a missing or
		// unreadable file, which leaves the image view blank.
		Bitmap bm = BitmapFactory
				.decodeFile(mList.get(postion).getBookImage());
		holder.bookImage_ImageView.setImageBitmap(bm);
		holder.bookTitle_TextView.setText(mList.get(postion).getBookName());
		return convertView;
	}

	private class ViewHolder {
		Button button;
	}


}
