/*
 * Shows pictures full screen in a swipeable pager. The "picture_name" extra holds comma-separated
 * file names, and each gets a directory prefix chosen by "sourceFrom". "Url" takes the prefix from
 * DownImgAsynTask.myJpgPath, and "Sd_Card" takes it from the "myJpgPath" extra. Each page is a
 * PhotoView: SD-card files are decoded on the spot, and URL pages are handed to
 * ImageUtils.download. Clicking the pager closes the activity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.photoview.PhotoView;
import com.solvavex.rkhomen_teacher.common.utils.DownImgAsynTask;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.view.xlist.ViewPager;

import java.util.ArrayList;

public class PictureShowActivity extends Activity {

	/**
	 * Starts at 0 so the pager opens on the first image; instantiateItem later overwrites it with
	 * each position it creates.
	 */
	private int id =0;
	private String[] images;
	private String imageString;
	private ImageView pictrueImageView;
	private ViewPager mViewPager;
	private String source_from;
	private String myJpgPath;
	/**
	 * One full path per page; its size is the page count.
	 */
	private ArrayList<String> imageUrl = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictureshow);
		Intent intent = getIntent();
		imageString = intent.getStringExtra("picture_name");
		source_from = intent.getStringExtra("sourceFrom");
		// The "sourceFrom" extra must be present, since equals is called on it directly.
		if(source_from.equals("Url")){
			myJpgPath = DownImgAsynTask.myJpgPath;
		}else if(source_from.equals("Sd_Card")){
			myJpgPath = intent.getStringExtra("myJpgPath");
		}
		
		// For example, "a.jpg,b.jpg" with prefix "/p/" becomes "/p/a.jpg" and "/p/b.jpg"; split
		// drops trailing empty entries.
		images = imageString.split("\\,");
		for(int i = 0; i < images.length; i++){
			imageUrl.add(myJpgPath+images[i]);
		}
		initview();
	}

	private void initview() {
		mViewPager = (ViewPager) findViewById(R.id.imageView_picture);
		mViewPager.setAdapter(new SamplePagerAdapter());
		mViewPager.setCurrentItem(id);
		mViewPager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.v("idid",id+"backkkkk");
				finish();
			}
		});
	}
	
	/**
	 * An IllegalArgumentException thrown during dispatch is caught and logged, and the event is
	 * then reported as unhandled.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		try {
			handled = super.dispatchTouchEvent(ev);
		} catch(IllegalArgumentException e){
			e.printStackTrace();
		}

		return handled;
	}
	

	class SamplePagerAdapter extends PagerAdapter {
		/**
		 * Shared by all pages; it holds the bitmap of the page created most recently.
		 */
		Bitmap bitmap;
		@Override
		public int getCount() {
			return imageUrl.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
				id = position;
				Log.v("idid",id+"");
				PhotoView photoView = new PhotoView(container.getContext());
				if(source_from.equals("Url")){
					bitmap = null; // loaded in the background below
				}else if(source_from.equals("Sd_Card")){
					 BitmapFactory.Options options = new BitmapFactory.Options();
					 // A sample size of 1 decodes the file at full resolution.
					 options.inSampleSize = 1;
					 bitmap = BitmapFactory.decodeFile(imageUrl.get(position), options);
				}
				// For "Url" the bitmap is null, so the page starts blank until the download fills
				// the PhotoView.
				Drawable drawable = new BitmapDrawable(bitmap);
				photoView.setImageDrawable(drawable);
				if(source_from.equals("Url")){
					ImageUtils.download(PictureShowActivity.this, imageUrl.get(position), photoView);
				}
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return photoView;
			

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			 container.removeView((View) object);
			 if (bitmap != null && bitmap.isRecycled()) {
				 bitmap.recycle();
				 bitmap = null;
			 }
			 System.gc();
		}
		
	}
	

}
