/*
 * Drives a banner ViewPager from a fixed list of image views, pairing page i with banner record i
 * in mList. getCount and instantiateItem map a huge page count back onto the same view objects
 * rather than creating new ones. A tap checks the record's ad type. "weikan" opens an article web
 * view. "diandu" loads a book's JSON into the shared ConfigurationFile singleton, then
 * TiaoZhuanClass navigates using paths derived from the book URL.
 */
package com.solvavex.rkhomen_teacher.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.StringUtils;
import com.solvavex.rkhomen_teacher.find.json.bean.BannerDate;
import com.solvavex.rkhomen_teacher.find.ui.webviewinList;
import com.solvavex.rkhomen_teacher.turnpage.ConfigurationFile;
import com.solvavex.rkhomen_teacher.turnpage.TiaoZhuanClass;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

	private ArrayList<ImageView> imageList;
	private Context mcontext;
	private List<BannerDate> mList;

	public MyPagerAdapter(ArrayList<ImageView> _imageList, Context _context,
			List<BannerDate> _list) {
		imageList = _imageList;
		mcontext = _context;
		mList = _list;
	}

	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE pages so the banner can keep scrolling; every position is
		// wrapped onto imageList in instantiateItem. With fewer than three images a page and its
		// neighbours would share a view, so then each image is one page.
		return imageList.size() < 3 ? imageList.size() : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int clickIndex;
		// Wraps the pager position onto the image list, e.g. position 7 with 3 images gives 1.
		// Java's % keeps the sign of the dividend, so a position of -1 gives -1, which the next
		// step shifts to 2.
		final int index = position % imageList.size();
		if (index < 0) {
			clickIndex = index + imageList.size();
		} else {
			clickIndex = index;
		}

		View view = (View) imageList.get(clickIndex);
		// One view object serves many positions and a view can have only one parent, so it is
		// detached from any earlier parent before addView.
		ViewParent viewParent = view.getParent();
		if (viewParent != null) {
			ViewGroup parentGroup = (ViewGroup) viewParent;
			parentGroup.removeView(view);
		}

		container.addView(view);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				// A null ad type throws here; a type other than the two tested below does nothing
				// on tap.
				String adtype = mList.get(clickIndex).getADType();
				
				if (adtype.equals("weikan") ) {
					mIntent.setClass(mcontext, webviewinList.class);
					String ADUrl = mList.get(clickIndex).getADUrl();
					// The article extras are added only for a non-empty URL; the activity is
					// started either way.
					if (!TextUtils.isEmpty(ADUrl)) {
						String articleId = StringUtils.getArticleId(ADUrl);
						mIntent.putExtra("articleId", articleId);
						mIntent.putExtra("articleUrl", ADUrl);
					}
					mIntent.putExtra("comeActivity", "FindMainActivity");
					mcontext.startActivity(mIntent);
				}
				if (adtype.equals("diandu")) {
					if(mList.get(clickIndex).getADUrl()!=null){
						TiaoZhuanClass tiaozhuanClass=new TiaoZhuanClass(mcontext);
						String bookUrl=mList.get(clickIndex).getADUrl();
						// For example, a base URL "b" gives "b/main.json", "b/image/", "b/audio/"
						// and "b/media/".
						String jsonIds=bookUrl+"/main.json";
						String imageIds=bookUrl+"/image/";
						String mp3Ids=bookUrl+"/audio/";
						String mp4Ids=bookUrl+"/media/";
						
						float scale = mcontext.getResources().getDisplayMetrics().density;// 获取当前屏幕的密度  
						
						//读取json文件
						String categoryString = null;
						// The JSON and the screen density are stored in the shared singleton
						// before the category is read; any exception here ends the click without
						// navigating.
						try {
							ConfigurationFile.getInstance().getJson_Url(jsonIds);
							ConfigurationFile.getInstance().density=scale;
							categoryString = ConfigurationFile.getInstance().getJsonBar().getCategory();
						} catch (Exception e) {
							return;
						}
						
						tiaozhuanClass.tiaozhuan_Url("FindMainActivity", "wu", "0", "Url",categoryString, jsonIds,imageIds,mp3Ids,mp4Ids);
						
					}else{
						Toast.makeText(mcontext, "马上就更新啦", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});

		return view;
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {

	}
}
