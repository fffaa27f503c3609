/*
 * Full-screen pager over a list of images passed in by the starting Intent. onCreate splits the
 * semicolon-separated "imageString" extra into imageUrl and reads the start page from "CurrentId",
 * and initview hands both to the pager. SamplePagerAdapter builds one PhotoView per page on demand
 * from imageUrl, and a click on the pager closes the activity.
 */
package com.solvavex.rkhomen_teacher.find.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvavex.rkhomen_teacher.common.photoview.PhotoView;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.view.xlist.ViewPager;

import java.util.ArrayList;

public class PictureShow extends Activity{
	private ViewPager mViewPager;
	/**
	 * Start page index; instantiateItem overwrites it with the position of each page it builds.
	 */
	private int id = 0;
	private String imageString;
	private String[] images;
	private ArrayList<String> imageUrl = new ArrayList<String>();
	
	private ImageView pictrueImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.pictureshow);
    	Intent intent=getIntent();
    	imageString = intent.getStringExtra("imageString");
    	// CurrentId must be a decimal integer string; a missing or non-numeric value makes
    	// Integer.valueOf throw before any view is set up.
    	id=Integer.valueOf(intent.getStringExtra("CurrentId"));
    	// Example: "a.jpg;b.jpg" gives two pages; split drops trailing empty strings, so a final
    	// ";" adds no page.
    	images = imageString.split("\\;");
    	for(int i =0;i<images.length;i++){
    		imageUrl.add(images[i]);
    	}
    	initview();
     }
    
    private void initview(){
    	mViewPager=(ViewPager) findViewById(R.id.imageView_picture);
    	mViewPager.setAdapter(new SamplePagerAdapter());
    	mViewPager.setCurrentItem(id);
    	mViewPager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		// An IllegalArgumentException raised while dispatching is printed and the event is
		// reported as unhandled, instead of ending the activity.
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /**
     * Pages are built on demand; their images are kept by ImageUtils.
     */
    class SamplePagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return imageUrl.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			id = position;
			PhotoView photoView = new PhotoView(container.getContext());
			// The image is loaded in the background and shown when it arrives.
			ImageUtils.download(PictureShow.this, imageUrl.get(position), photoView);
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			System.gc();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
    }
    
    
}
