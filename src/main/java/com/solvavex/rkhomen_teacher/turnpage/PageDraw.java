/*
 * Drives a page-curl book view: for each touch it picks the pair of page bitmaps a PageWidget
 * should draw and decides whether the turn may happen. Pages come either from image files on local
 * storage, decoded on demand from names in ConfigurationFile, or, for the "Url" source, from the
 * shared Record.pictures list filled by DownImgAsynTask. For the Url source, loading starts a
 * chain of downloads, and each finished download reports back through onCallback. onCallback
 * starts the next download until three have reported, then calls pageCanMove to show the pages and
 * unlock touches. Page moves arrive as "zuo"/"you" dispatcher events, and getPageDes reloads the
 * download window around the new page.
 */
package com.solvavex.rkhomen_teacher.turnpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.DownImgAsynTask;
import com.solvavex.rkhomen_teacher.ui.R;

/*
 * pagedraw是翻页类
 */

public class PageDraw implements IEventCallBack {
	
	/**
	 * Set on each press to whether the pending turn may go ahead; it is handed to
	 * PageWidget.touchEvent together with toast_text, the message for a refused turn.
	 */
	public boolean fanye;
	public String toast_text;
	private Bitmap mCurPageBitmap;
	private Bitmap mNextPageBitmap;
	private PageWidget pageWidget;
	private Context mcontext;
	private String Imagefile;
	/**
	 * Current page, counted from 1; page bitmaps and download ids are 0-based, so lookups subtract
	 * 1 or 2.
	 */
	private int _pageid = 1;
	private boolean _ShowAll;
	private String _myJpgPath;
	private String _orgopenString;
	private String _sourceString;
	/**
	 * False while a Url download window is loading; the Url touch listener refuses presses until
	 * pageCanMove sets it.
	 */
	private boolean _canshow = false;
	private ProgressDialog mDialog;
	/**
	 * Counts download callbacks for the current window and is reset to 0 before each window
	 * starts.
	 */
	public int loader_id = 0;
	/**
	 * Lets pageCanMove set the initial bitmaps only once, on the first completed window.
	 */
	public boolean firstEnter = true;

	/**
	 * Listeners are registered before initdata starts the asynchronous download, so its callback
	 * can reach onCallback.
	 */
	public PageDraw (Context context,PageWidget _pageWidget ,boolean showall,String myJpgPath,String orgopenString,String sourceString) {
		pageWidget = _pageWidget;
		mcontext = context;
		_ShowAll = showall;
		_myJpgPath = myJpgPath;
		_orgopenString = orgopenString;
		_sourceString = sourceString;
		CommonEventDispacher.getInstance().addEventListener("Pagepagezuo", this);
		CommonEventDispacher.getInstance().addEventListener("Pagepageyou", this);
		CommonEventDispacher.getInstance().addEventListener("configurePinnedHeader", this);					
		initdata();
	}
	
	/**
	 * Undoes the three registrations made in the constructor.
	 */
	public void  destoryRes(){
		CommonEventDispacher.getInstance().removeEventListener("Pagepagezuo");
		CommonEventDispacher.getInstance().removeEventListener("Pagepageyou");
		CommonEventDispacher.getInstance().removeEventListener("configurePinnedHeader");
	}
	
	/**
	 * "Sd_Card" sets the first two local pages at once, and "Url" starts a download window and
	 * installs the listener that waits for it; any other source does neither.
	 */
	private void initdata() {
		if (_sourceString.equals("Sd_Card")){
			PageWidget_init_Sdcard();
		
		}	
		if (_sourceString.equals("Url")){
			mDialog = new ProgressDialog(mcontext);
			mDialog.setMessage("正在加载...");
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
				
			Record.pictures.clear();
			loader_id = 0;
			_canshow = false;
			
			// On page 1 the window starts at page 1 itself; otherwise it starts one page back.
			// Example: _pageid 4 starts at id 2, which is page 3.
			if(_pageid == 1){
				new DownImgAsynTask(mcontext.getApplicationContext(),_pageid - 1).execute();//将图片保存到静态数据类列表
			}
			else{
				new DownImgAsynTask(mcontext.getApplicationContext(),_pageid - 2).execute();//将图片保存到静态数据类列表
			}
			PageWidget_init_Url();
		}	
	}
	
	public String init_bitmap_String(int id){
		String bitmap_String = ConfigurationFile.getInstance().getPageData(id).getBgString();
		return bitmap_String;
	}
	
	//自带翻页效果显示方式Sdcard（本地）
	public void PageWidget_getPageBitmap_Sdcard(boolean _direction){
		//第_pageid页为当前显示页，因为已在第一页，所以当前页id为_id = 1 -1；
		int _id = _pageid - 1;
		// true puts the next page under the current one and false the previous; at either end both
		// bitmaps are the current page. Example: with 5 pages and _pageid 5, both come from id 4.
		if(_direction == true){			//页面右翻
			if(_pageid == ConfigurationFile.getInstance().page){		//如果当前页面为最后一页
				mCurPageBitmap = init_bitmap(_id);		
				mNextPageBitmap = init_bitmap(_id);
			}else{
				mCurPageBitmap = init_bitmap(_id);		
				mNextPageBitmap = init_bitmap(_id + 1);
			}	
		}else{ // 页面右左翻
			if(_pageid == 1){			//如果当前页面为第一页
				mCurPageBitmap = init_bitmap(_id);		
				mNextPageBitmap = init_bitmap(_id);
			}else{
				mCurPageBitmap = init_bitmap(_id);		
				mNextPageBitmap = init_bitmap(_id-1);
			}	
		}
	}	

	/*
	 * 翻页（Sdcard）
	 * */
	public void PageWidget_init_Sdcard(){
		//第一次显示，第一页和第二页
	    pageWidget.setBitmaps(init_bitmap(0), init_bitmap(1));
		
		//页面监听
		pageWidget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				// Only ACTION_DOWN picks bitmaps and sets fanye; every event of the gesture,
				// including the down, is then passed to touchEvent.
				boolean ret = false;
				if (v == pageWidget) {
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						// A press during a running animation is not handled.
						if(pageWidget.b_isScrollering){
							return false;
						}
						pageWidget.abortAnimation();
						pageWidget.calcCornerXY(e.getX(), e.getY());
						
						// 判断翻页方向
						if (pageWidget.DragToRight()) {			//向右翻页	
							// Dragging right goes back a page; on page 1 the turn is refused with
							// a message.
							fanye = true;
							PageWidget_getPageBitmap_Sdcard(false);		
							if(_pageid <=1){
								fanye = false;
								toast_text = "已是第一页";
							}
						} else{									//向左翻页	
							// Without _ShowAll, forward turns stop at page 10: at _pageid 10 fanye
							// is false, and at 9 it is true. The bitmaps are loaded either way.
							if(!_ShowAll ){											//试用版显示效果
								if(_pageid >= 10){											
									fanye = false;
									toast_text = "权限已到期，只能读10页！";	
								}else{
									fanye = true;
								}
								PageWidget_getPageBitmap_Sdcard(true);
							}else{																//正常版显示效果									
								fanye = true;
								PageWidget_getPageBitmap_Sdcard(true);
								if(_pageid >= ConfigurationFile.getInstance().page){
									fanye = false;
									toast_text = "已是全部内容！";
								}
							}
						}
						// The chosen pair and the position are given to the widget before
						// touchEvent animates the turn.
						pageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
						pageWidget.setPageID(_pageid,ConfigurationFile.getInstance().page);
					}
						ret = pageWidget.touchEvent(e,fanye,toast_text);
				}
				return ret;
			}
		});
		
	}
	
	//两页显示
	public Bitmap init_bitmap(int i){
		Bitmap bm_cur=null;
		// Decodes the page at full size (inSampleSize 1) from _myJpgPath plus the page's file
		// name; decodeFile returns null when the file is missing or can't be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		String message_iamge = ConfigurationFile.getInstance().getPageData(i).getBgString();
		Imagefile = _myJpgPath + message_iamge;
		bm_cur = BitmapFactory.decodeFile(Imagefile, options);	
		return bm_cur;
	}

	//自带翻页效果显示方式Url（网络）
	public void PageWidget_getPageBitmap_Url(boolean _direction){
		//Record.pictures只保存当前页附近已下载的几页图片，按其中的位置取图
		Bitmap bm_cur = null;
		Bitmap bm_next = null;
		// Reads from the three-picture window. When the window started one page back, index 0 is
		// the previous page, 1 the current and 2 the next; on page 1 it started at the current
		// page, so index 0 is current and 1 is next. On the last page both bitmaps come from index
		// 1.
		if(_direction == true){			//页面右翻
			if(_pageid == ConfigurationFile.getInstance().page){		//如果当前页面为最后一页
				bm_cur = Record.pictures.get(1);
				bm_next = Record.pictures.get(1);
				mCurPageBitmap = bm_cur;		
				mNextPageBitmap = bm_next;
			}else if(_pageid == 1){		//如果当前页面为第一页
				bm_cur = Record.pictures.get(0);
				bm_next = Record.pictures.get(1);
				mCurPageBitmap = bm_cur;		
				mNextPageBitmap = bm_next;
			}
			else{
				bm_cur = Record.pictures.get(1);
				bm_next = Record.pictures.get(2);
				mCurPageBitmap = bm_cur;		
				mNextPageBitmap = bm_next;
			}	
		}else{ // 页面右左翻
			if(_pageid == 1){			//如果当前页面为第一页
				bm_cur = Record.pictures.get(0);
				bm_next = Record.pictures.get(0);
				mCurPageBitmap = bm_cur;		
				mNextPageBitmap = bm_next;
			}else{
				bm_cur = Record.pictures.get(1);
				bm_next = Record.pictures.get(0);
				mCurPageBitmap = bm_cur;		
				mNextPageBitmap = bm_next;
			}	
		}
	}	

	/*
	 * 翻页（Url）
	 * */
	public void PageWidget_init_Url(){
		//页面监听
		pageWidget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				boolean ret = false;
				if (v == pageWidget) {
					if (e.getAction() == MotionEvent.ACTION_DOWN) {
						if(pageWidget.b_isScrollering){
							return false;
						}
						// Unlike the local listener, this one refuses presses with a toast until
						// the window has loaded.
						if(!_canshow){
							Toast.makeText(mcontext, "加载图片中", Toast.LENGTH_SHORT).show();
							return false;
						}
						pageWidget.abortAnimation();
						pageWidget.calcCornerXY(e.getX(), e.getY());
						
						// 判断翻页方向
						if (pageWidget.DragToRight()) {			//向右翻页	
							fanye = true;
							PageWidget_getPageBitmap_Url(false);														
							if(_pageid <=1){
								fanye = false;
								toast_text = "已是第一页";
							}
						} else{									//向左翻页	
							// An orgopen of "0" takes precedence and stops forward turns at page
							// 10 with the class_no_kaitong text; the trial limit applies only to
							// other orgopen values.
							if(_orgopenString.equals("0")){											//未开通状态显示效果
								if(_pageid >= 10){											
									fanye = false;
									toast_text = (String) mcontext.getResources().getText(R.string.class_no_kaitong);
								}else{
									fanye = true;
								}
								PageWidget_getPageBitmap_Url(true);
							}else if(!_ShowAll){											//试用版显示效果
								if(_pageid >= 10){											
									fanye = false;
									toast_text = "权限已到期，只能读10页！";
								}else{
									fanye = true;
								}
								PageWidget_getPageBitmap_Url(true);
							}else{																//正常版显示效果									
								fanye = true;
								PageWidget_getPageBitmap_Url(true);
								if(_pageid >= ConfigurationFile.getInstance().page){
									fanye = false;
									toast_text = "已是全部内容！";
								}
							}
						}
						pageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
						pageWidget.setPageID(_pageid,ConfigurationFile.getInstance().page);
					}
						ret = pageWidget.touchEvent(e,fanye,toast_text);
				}
				return ret;
			}
		});
		
	}
	
	/**
	 * Reached from onCallback after the window's third download reports. On the first window it
	 * shows the initial pair, then it hides the dialog and allows turns.
	 */
	public void pageCanMove(){
		if (_sourceString.equals("Url")){
			if(this.firstEnter){
				this.firstEnter = false;
				if(_pageid == 1){//第一次进入且为第一页的情况下
					pageWidget.setBitmaps(Record.pictures.get(0), Record.pictures.get(1));
				}
				else{//第一次进入且为非第一页的情况
					pageWidget.setBitmaps(Record.pictures.get(1), Record.pictures.get(1));// 第一次显示当前页和下一页的页面都是该页
				}
				// postInvalidate queues the redraw and can be called from any thread.
				pageWidget.postInvalidate();
			}
			if(mDialog != null){
				mDialog.dismiss();
			}
			//处理加载后的数据
			_canshow = true;
		}	
	}
	
	/**
	 * Reloads the window around _pageid after a page move. It shows the dialog made in initdata,
	 * which exists because both methods act only for the Url source.
	 */
	public void getPageDes(){
		if (_sourceString.equals("Url")){
			Record.pictures.clear();
			loader_id = 0;
			_canshow = false;
			mDialog.show();//加载对话框	
			if(_pageid == 1){
				new DownImgAsynTask(mcontext.getApplicationContext(),_pageid - 1).execute();//将第1、2页图片保存到静态数据类列表
			}
			else{
				new DownImgAsynTask(mcontext.getApplicationContext(),_pageid - 2).execute();
			}
		}	
	}

	@Override
	public void onCallback(String msgName, Object obj) {
		
		// The event name is not used; obj alone selects the action. "zuo" and "you" move _pageid
		// by one, and any other value is parsed as the 0-based id of the page just downloaded, so
		// it must be numeric.
		String d=obj.toString();
		if (d=="zuo") {
			
			_pageid--;
		} else if (d=="you") {
			_pageid++;	
		}else {						
			if (_sourceString.equals("Url")){
				int id = Integer.parseInt(d);
				loader_id ++;
				// The first two callbacks each request the following page, so a window holds three
				// downloads, and the third callback calls pageCanMove. The id stops at the last
				// index: with 5 pages, id 4 stays 4.
				if(loader_id < 3){
					if(id < (ConfigurationFile.getInstance().page - 1)){
						id ++;
					}
					// Only the first follow-up download, when not on page 1, is handed the current
					// next-page bitmap.
					if(mNextPageBitmap != null && loader_id ==1 && _pageid!=1){
						new DownImgAsynTask(mcontext.getApplicationContext(),id,mNextPageBitmap).execute();
					}
					else{
						new DownImgAsynTask(mcontext.getApplicationContext(),id).execute();//将图片保存到静态数据类列表
					}
					
				}
				else{
					pageCanMove();
				}
			}						
		}
			
	}



}
