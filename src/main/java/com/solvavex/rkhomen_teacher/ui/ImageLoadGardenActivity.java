/*
 * Plugs the garden album into the ImageLoadActivity flow. The parent calls these four hooks to
 * build the grid adapter, read the picked photos, choose the upload screen and choose where to go
 * back to.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.widget.ListAdapter;

import com.solvavex.rkhomen_teacher.common.adapter.ImageLoadGardenAdapter;

import java.util.List;

/**
 * 选择本地照片上传到园所相册，与ImageLoadActivity相同，只是用ImageLoadGardenAdapter，
 * 选好后交给AddGardenAlbumActivity，返回园所相册的页面。
 * GardenAlbumInsideActivity 传 "TO"="1"（向已有相册添加）；AddGardenAlbumActivity 传 "type"=1
 * （刚创建的相册），没有 "TO" 就按这种处理。
 */
public class ImageLoadGardenActivity extends ImageLoadActivity {

	@Override
	protected ListAdapter newAdapter(List<String> names, String dirPath) {
		return new ImageLoadGardenAdapter(ImageLoadGardenActivity.this,
				ImageLoadGardenActivity.this, names, R.layout.grid_item_image_load,
				dirPath);
	}

	@Override
	protected List<String> selectedImages() {
		// The picks live in a static list on the adapter class, so every ImageLoadGardenAdapter
		// instance shares them, not just this activity.
		return ImageLoadGardenAdapter.mSelectedImage;
	}

	@Override
	protected Class<?> uploadActivity() {
		return AddGardenAlbumActivity.class;
	}

	@Override
	protected Class<?> backActivity() {
		// The inherited toAlbum flag picks the target: true returns to the album being added to,
		// false returns to the album list.
		return toAlbum ? GardenAlbumInsideActivity.class : GardenAlbumActivity.class;
	}
}
