/*
 * Holds one list row. The constructor inflates the layout and stores itself in the row's tag, and
 * get returns that tag when the row is recycled. getView remembers findViewById results by id.
 * setImageByUrl shows a thumbnail of a local image file: it uses a static LruCache shared by all
 * rows, or else decodes in an AsyncTask. The ImageView's tag holds the latest path requested, and
 * a finished decode is shown only if the tag still matches.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * CommonAdapter一行的控件缓存：行布局只inflate一次，查过的子控件按id记住。
 */
public class HoldViews {

	// 本地图片缩略图的边长上限（px）
	private static final int THUMB_SIZE = 200;
	// 缩略图内存缓存，按图片路径取，最多占最大内存的1/8
	private static final LruCache<String, Bitmap> sThumbCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Measured in bytes, the same unit as the limit. For example, a maxMemory of 64 MB
			// gives an 8 MB thumbnail cache.
			return value.getByteCount();
		}
	};

	private final SparseArray<View> mViews;
	private final View mConvertView;

	private HoldViews(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		// With attachToRoot false the parent only supplies layout params; the ListView attaches
		// the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 有可复用的行就取它的HoldViews，否则新建一行
	 */
	public static HoldViews get(Context context, View convertView,
			ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new HoldViews(context, parent, layoutId);
		}
		// Requires the recycled view to come from this same kind of row, since its tag is cast to
		// HoldViews.
		return (HoldViews) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// Looked up once per id and row, then served from mViews when the row is bound again.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public HoldViews setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 在后台把本地图片文件解码成缩略图再显示。
	 * 行被复用时ImageView的tag会换成新路径，旧的解码结果就不再设上去。
	 */
	public HoldViews setImageByUrl(int viewId, String path) {
		ImageView view = getView(viewId);
		// The tag is set before the cache lookup, so any older pending task for this view sees a
		// mismatch and does not overwrite.
		view.setTag(path);
		Bitmap cached = sThumbCache.get(path);
		if (cached != null) {
			view.setImageBitmap(cached);
		} else {
			new LoadThumbTask(view, path).execute();
		}
		return this;
	}

	private static class LoadThumbTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView mImageView;
		private final String mPath;

		LoadThumbTask(ImageView imageView, String path) {
			mImageView = imageView;
			mPath = path;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mPath, options);
			int sample = 1;
			// Doubles while both halved sides stay at least 200. For 1600x1200 the sample goes 1,
			// then 2, then 4. At 8 the height would be 150, so the decode is 400x300. A missing
			// file reports -1 sizes, so the sample stays 1 and decode returns null.
			while (options.outWidth / (sample * 2) >= THUMB_SIZE
					&& options.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(mPath, options);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			// Cached even if the row has moved on, so binding that path again is instant.
			sThumbCache.put(mPath, bitmap);
			if (mPath.equals(mImageView.getTag())) {
				mImageView.setImageBitmap(bitmap);
			}
		}
	}
}
