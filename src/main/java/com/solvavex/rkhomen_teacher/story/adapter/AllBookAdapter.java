/*
 * Feeds a grid of books where each cell shows a cover image and the book name, and it also counts
 * likes. Rows come from book_list. praiseList is touched only by onCallback, which is reached
 * through two dispatcher events. The event's payload is read as a position shared by both lists,
 * so the two lists must stay parallel. After each count change the grid is redrawn.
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
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

/**
 * 全部故事适配器
 */
public class AllBookAdapter extends BaseAdapter implements
		IEventCallBack {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Drives the row count and the content of every cell.
	 */
	private List<BabyJsonFile.Book> book_list;
	/**
	 * Indexed by the same positions as book_list. Only onCallback reads or changes it.
	 */
	private List<GetPraise> praiseList;
	// 资源目录名，拼接在封面图片地址中
	private String fromActivity;

	public AllBookAdapter(List<BabyJsonFile.Book> mbook_list,
			List<GetPraise> mpraiseList, Context context, String mfromActivity) {
		mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		praiseList = mpraiseList;
		book_list = mbook_list;
		fromActivity = mfromActivity;
		// Both event names are routed to the same onCallback, so either one increments a praise
		// count.
		CommonEventDispacher.getInstance().addEventListener("TYT_Allbook", this);
		CommonEventDispacher.getInstance().addEventListener("KYK_Allbook", this);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 cells, so getView is never asked for a position then.
		return book_list != null && book_list.size() > 0 ? book_list.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		// With no books this returns the boxed Integer 0 instead of a Book, so callers must check
		// the type before casting.
		return book_list != null && book_list.size() > 0 ? book_list
				.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is kept only for a newly inflated view. A recycled view brings back
		// the holder stored in its tag.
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
		// The cover address is a fixed prefix, then fromActivity, then "/CoverImg/", then the
		// image name. For example, fromActivity "Click" and image "a.jpg" end in
		// "Click/CoverImg/a.jpg". The book id goes to ImageUtils.download as its last argument.
		if (!TextUtils.isEmpty(book_list.get(position).getBookImg())) {
			ImageUtils.download(mContext, "http://media.example/storyResources/"+ fromActivity
					+ "/CoverImg/" + book_list.get(position).getBookImg(), holder.img_babycog_bg, book_list.get(position).getBookId());
		} else {
			// A book with no image name gets the bundled placeholder cover.
			holder.img_babycog_bg
					.setImageResource(R.drawable.fengmian_jiazai);
		}
		if (!TextUtils.isEmpty(book_list.get(position).getBookName())) {
			holder.tv_babycog_type.setText(book_list.get(position)
					.getBookName());
		}
		return convertView;
	}

	@Override
	public void onCallback(String eventName, Object obj) {
		// obj's string form must parse to an int that is a valid index into praiseList. A payload
		// of 3 with a count of 5 there sets it to 6. notifyDataSetChanged then redraws the grid.
		int book_position = Integer.parseInt(obj.toString());
		praiseList.get(book_position).setPraiseCount(
				praiseList.get(book_position).getPraiseCount() + 1);
		notifyDataSetChanged();

	}

}
