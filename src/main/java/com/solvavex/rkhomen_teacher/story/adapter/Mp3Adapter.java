/*
 * Drives the song list. Each row shows the song name, a "liked N times" label, a like icon and a
 * share icon, and the selected row is highlighted. setSelectedItem moves the highlight and
 * broadcasts "song_id_change". A like tap only broadcasts "ZanSong" with the row position. The
 * owner is expected to call setZanItem, and a redraw is needed before either change shows. Sharing
 * opens a share panel for four targets, with a page address built from the audio file name and the
 * processed title.
 */
package com.solvavex.rkhomen_teacher.story.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.story.json.bean.MP3ListJson;
import com.solvavex.rkhomen_teacher.story.ui.BabySongActivity;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.ui.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class Mp3Adapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private BabySongActivity context;
	private List<MP3ListJson> list;
	private MyViewHolder holder;
	/**
	 * Index of the highlighted row. The first row is highlighted until setSelectedItem is called.
	 */
	private int selectedItem = 0;

	public Mp3Adapter(List<MP3ListJson> mlist, BabySongActivity context) {
		this.list = mlist;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Updates the field and notifies listeners but does not call notifyDataSetChanged, so the
	 * caller must refresh for the highlight to move.
	 */
	public void setSelectedItem(int integer) {
		selectedItem = integer;
		CommonEventDispacher.getInstance().call("song_id_change", integer);
	}

	/**
	 * Marks the song as liked and adds one to its count, for example 7 becomes 8. There is no
	 * check against an existing like, so each call adds one. It does not redraw.
	 */
	public void setZanItem(int ZanItem) {
		list.get(ZanItem).getPraises().setIsClick(true);
		list.get(ZanItem)
				.getPraises()
				.setPraiseCount(
						list.get(ZanItem).getPraises().getPraiseCount() + 1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_mp3_list, null);
			holder.xuanView = convertView.findViewById(R.id.XuanView);
			holder.SongName = (TextView) convertView.findViewById(R.id.songName);
			holder.ZanNum = (TextView) convertView.findViewById(R.id.zanTxt);
			holder.ZanImg = (ImageView) convertView.findViewById(R.id.ZanImg);
			holder.ShareImg = (ImageView) convertView
					.findViewById(R.id.GoodImg);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// The tap changes no data here. Whoever handles "ZanSong" receives the row position.
		holder.ZanImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonEventDispacher.getInstance().call("ZanSong", position);
			}
		});

		holder.ShareImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The audio address is a fixed prefix plus the song's audio file name, passed on
				// as the Url argument.
				ShareSong(list.get(position).getSkind().getName(), list.get(position).getSkind().getDescribes(), "http://media.example/storyResources/Listen/Media/" + list.get(position).getSkind().getAudio());
			}
		});
		// Both branches set visibility and color, so a recycled row never keeps another row's
		// highlight.
		if (position == selectedItem) {
			holder.xuanView.setVisibility(View.VISIBLE);
		} else {
			holder.xuanView.setVisibility(View.GONE);
		}
		if (position == selectedItem) {
			holder.SongName.setTextColor(context.getResources().getColor(R.color.maincolor));
		}else{
			holder.SongName.setTextColor(context.getResources().getColor(R.color.black));
		}
		if (!TextUtils.isEmpty(list.get(position).getSkind().getName())) {
			holder.SongName.setText(list.get(position).getSkind().getName());
		} else {
			// A song with no name is shown by position, so position 2 reads "歌曲2".
			holder.SongName.setText("歌曲" + position);
		}
		// A count of 8 reads "已赞8次".
		holder.ZanNum.setText("已赞" + list.get(position).getPraises().getPraiseCount() + "次");
		// A filled icon means already liked and an outline icon means not liked.
		if (list.get(position).getPraises().getIsClick()) {
			holder.ZanImg.setImageResource(R.drawable.list_xihuanchong);
		} else {
			holder.ZanImg.setImageResource(R.drawable.list_xihuankong);
		}
		return convertView;
	}

	protected void ShareSong(String Title, String Describe, String Url) {
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(context, " 分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(context, " 分享取消", Toast.LENGTH_SHORT).show();
			}
		};
		// The app launcher icon is used as the share image.
		Bitmap bm_cur = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		UMImage image = new UMImage(context, bm_cur);
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, };
		// The title is passed through Utils.textutf before being placed in the address's title
		// parameter. The Url is appended as given.
		String shareUrl = Utils.textutf(Title);
		// An empty description is replaced with a fixed placeholder text.
		String describe = TextUtils.isEmpty(Describe) ? "暂无简介" : Describe;
		new ShareAction(context).setDisplayList(displaylist)
				.withText(describe)
				.withTitle(Title)
				.withTargetUrl(
						"http://share.example/fxaudio/index.html?url="
								+ Url + "&title=" + shareUrl).withMedia(image)
				.setListenerList(umShareListener).open();

	}

}
