/*
 * Lets the user pick up to eight pictures from one folder in a grid: each cell shows the file at
 * the folder path plus the item name and toggles that full path in a static selection list when
 * tapped. Because the list is static, selections are shared by every instance and survive folder
 * changes and adapter recreation until clear(). Each bind also writes the whole selection, joined
 * with semicolons, into the local-images preference of "saveUserTeacher".
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.CommonAdapter;
import com.solvavex.rkhomen_teacher.common.utils.HoldViews;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.ui.ImageLoadActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.LinkedList;
import java.util.List;

/***
 * 
 *
 * ImageList图片适配
 */
public class ImageLoadAdapter extends CommonAdapter<String>
{
	/**
	 * 用户选择的图片
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	/**
	 * 声明对象
	 */
	private ImageLoadActivity mContext;
	private SharePreferenceUtil sharePreferenceUtil;
	public ImageLoadAdapter(Context context, ImageLoadActivity context1,
			List<String> mDatas, int itemLayoutId,
			String dirPath)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.mContext=context1;
	}

	/**
	 * 删除
	 */
	public void clear() {
		// Empties the static list, which also drops selections made through any other instance.
		mSelectedImage.clear();
		notifyDataSetChanged();
	}

	/**
	 * Every cell starts as unselected and undimmed, and the selected look is restored further down
	 * only if its path is in the list.
	 */
	@Override
	public void convert(final HoldViews helper, final String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image,
				R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = helper.getView(R.id.id_item_image);
		final ImageView mSelect = helper.getView(R.id.id_item_select);

		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else {
					// 判断已选择的图片个数，最多可选择8张
					if ((mSelectedImage.size() <= 7)) {
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					} else {
						Toast.makeText(mContext, "每次最多上传8张照片哦~~", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});

		// 已经选择过的图片，显示出选择过的效果
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
		sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
		String images="";
		// 保存已选择的图片到SharePreference
		if (mSelectedImage.size() > 0) {
			int num = mSelectedImage.size();
			// 循环遍历
			for (int i = 0; i < num; i++) {
				images += mSelectedImage.get(i);
				images += ";";
			}
			// 如果已保存过图片，则清除
			if (!TextUtils.isEmpty(sharePreferenceUtil.getLocalImages()))
			{
				sharePreferenceUtil.setLocalImages(null);
			}
			sharePreferenceUtil.setLocalImages(images);
		}
	}
}
