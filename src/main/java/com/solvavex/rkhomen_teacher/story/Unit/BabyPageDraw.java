/*
 * Feeds a page-curl widget with the bitmaps for a book's pages and decides, on each touch, whether
 * a page may turn. Pages come either from images decoded from external storage or, in "Url" mode,
 * from a three-slot window of downloaded bitmaps in Record.pictures. In "Url" mode, a chain of
 * BabyDownImgAsynTask callbacks fills that window one image at a time through onCallback. When the
 * third image arrives, pageCanMove sizes the page, enables touches and requests the page's audio.
 * A 100 ms timer turns pages automatically once the window and the audio are done, and destoryRes
 * drops the listeners and stops that timer.
 */
package com.solvavex.rkhomen_teacher.story.Unit;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.turnpage.Record;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BabyPageDraw implements IEventCallBack
{
	public BabyPageWidget pageWidget;
	
	public Bitmap mCurPageBitmap;
	public Bitmap mNextPageBitmap;
	
	private String Imagefile;
	/**
	 * Whether the drag begun on the last ACTION_DOWN may turn the page; it is passed with
	 * toast_text to the widget for every event of that gesture.
	 */
	public boolean fanye;
	/**
	 * Set only when a drag hits the first or last page, so otherwise it keeps the last boundary
	 * message.
	 */
	public String toast_text;
	private Context mcontext;
	private ProgressDialog mDialog;
	private String _sourceString;
	/**
	 * False while a download window is loading; the Url touch listener rejects touches until
	 * pageCanMove sets it.
	 */
	private boolean _canshow=false;
	/**
	 * Counts download callbacks for the current window; the third one ends the chain.
	 */
	public int loader_id = 0;
	
	public boolean firstEnter=true;//是否首次进入
	/**
	 * One-based page number; the content index of the current page is pageID - 1.
	 */
	public int pageID=1;
	
	private String myJpgPath = Environment.getExternalStorageDirectory()+"/babyTK/picture/";
	private String myImageUrlPath = "http://story.example/storyResources/Click/HeaderImg/";
	private String myAudioUrlPath = "http://story.example/storyResources/Click/Media/";
	
	private int totalID;
	private int typeID;
	private int bookID;
	
	public boolean isRush=false;
	/**
	 * Direction of the last turn in Url mode, true for forward; pageCanMove reads it to choose
	 * which slot sizes the page.
	 */
	boolean pageIsRight=true;
	
	 Timer mTimer;
	/**
	 * Set true by pageCanMove to arm the auto-turn timer and cleared when the timer fires, so each
	 * loaded window is turned automatically at most once.
	 */
	public boolean pictureIdDownLoad=false;
	

	//mThreadPool
	Executor exec = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	/**
	 * Listeners are registered before initdata, so events fired while it loads reach onCallback;
	 * pageID is still 1 here because the field initializer runs first, so the first Url window
	 * always starts at content index 0.
	 */
	public BabyPageDraw(final Context context, BabyPageWidget _pageWidget, String sourceString,int _typeID,int _bookID,int _totalID) 
	{
		this.pageWidget = _pageWidget;
		this.mcontext=context;
		this.typeID=_typeID;
		this.bookID=_bookID;
		this.totalID=_totalID;

		pageWidget.setPageData(totalID, typeID, bookID);
		this._sourceString=sourceString;
		CommonEventDispacher.getInstance().addEventListener("Pagepagezuo",this);
		CommonEventDispacher.getInstance().addEventListener("Pagepageyou",this);
		CommonEventDispacher.getInstance().addEventListener("configurePinnedHeader", this);
		initdata();
	
	}
	
	/**
	 * Call at most once, after construction: it cancels and nulls the timer created in initdata.
	 */
	public void destoryRes(){
		CommonEventDispacher.getInstance().removeEventListener("Pagepagezuo");
		CommonEventDispacher.getInstance().removeEventListener("Pagepageyou");
		CommonEventDispacher.getInstance().removeEventListener("configurePinnedHeader");
		
		mTimer.cancel();
		mTimer=null;
	}
	private void initdata(){
		// The source string selects the mode; any other value loads nothing but still starts the
		// timer.
		if (this._sourceString.equals("Sd_Card")){
			Log.i("zy_code", "PageWidget_init_Sdcard");
			   PageWidget_init_Sdcard();;
		}
		if (this._sourceString.equals("Url"))
		{
			mDialog = new ProgressDialog(this.mcontext);
			mDialog.setMessage("正在加载...");
			mDialog.setCancelable(true);
			///点击对话框外部不取消
			mDialog.setCanceledOnTouchOutside(false);

			mDialog.show();

			// Empties the window and resets the counters so the new chain of three downloads
			// starts from a clean state.
			Record.pictures.clear();
			loader_id = 0;
			_canshow = false;
			// The window starts one page before the current one so that slot 1 is the current
			// page; page 1 has no previous page, so its window starts at index 0. Example: pageID
			// 4 requests content indices 2, 3 and 4.
			if(pageID==1){
				new BabyDownImgAsynTask(mcontext.getApplicationContext(), pageID - 1, totalID, typeID, bookID).executeOnExecutor(exec);
			}else{
				new BabyDownImgAsynTask(mcontext.getApplicationContext(), pageID-2, totalID, typeID, bookID).executeOnExecutor(exec);
			}

			PageWidget_init_Url();
		}	
		
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() 
	  	 {
	  			 @Override
	  			 public void run() 
	  			 {
	  				 if(pageWidget.autoTurnPageIsOpen==true && pictureIdDownLoad==true && pageWidget.audioIsPlayOver==true)
	  	    		 {//翻页计数每次加1.0f（0.1秒执行一次，so1秒增加10）
	  	    			 // Counting pauses, without resetting, while the user touches or the
	  	    			 // widget animates.
	  	    			 if(pageWidget.isClick==false && pageWidget.b_isScrollering==false)
	  	    			 {
	  	    				 pageWidget.autoTurnPageTime+=1.0f;
	  	    			 }
	  	    			 if(pageWidget.autoTurnPageTime>=50f)
	  	    			 {//翻页计数达到50.0f，即5秒后执行翻页
	  	    				 pageWidget.autoTurnPageTime=0f;
	  	    				 // Clearing both flags stops further counting until the next window
	  	    				 // loads and audioIsPlayOver becomes true again.
	  	    				 pictureIdDownLoad=false;
	  	    				 pageWidget.audioIsPlayOver=false;
	  	    				autoPageTurning();
	  	    			 }
	  	    		 
	  	    		 }
	  			 }
	  	 };
	     mTimer.schedule(mTimerTask,0,100);  //单位是毫秒：0.1秒
	}
	public void setPage(int page){
		this.pageID=page;
	}
	
	/**
	 * True means forward. At either end both bitmaps are the same page, so the turn reveals
	 * nothing new. Example: pageID 3 forward decodes indices 2 and 3; backward decodes 2 and 1.
	 */
	public void PageWidget_getPageBitmap_Sdcard(boolean _direction)
	{
		int _id=pageID-1;
		if(_direction)
		{
			if(pageID==BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax())
			{
				mCurPageBitmap = init_bitmap(_id);
				mNextPageBitmap = init_bitmap(_id);
			}
			else
			{
				mCurPageBitmap = init_bitmap(_id);
				mNextPageBitmap = init_bitmap(_id + 1);
			}
		}
		else
		{
			if(pageID==1)
			{
				mCurPageBitmap = init_bitmap(_id);
				mNextPageBitmap = init_bitmap(_id);
			}
			else
			{
				mCurPageBitmap = init_bitmap(_id);
				mNextPageBitmap = init_bitmap(_id-1);
			}
		}
	}
	
	public void PageWidget_init_Sdcard()
	{
		// Starts on the first two pages regardless of pageID.
		pageWidget.setBitmaps(init_bitmap(0), init_bitmap(1));

		pageWidget.setOnTouchListener(new View.OnTouchListener() 
		{

			public boolean onTouch(View v, MotionEvent e) 
			{
				boolean ret = false;
				if (v == pageWidget) {
					// Bitmaps and permission are decided only on the down event; the following
					// move and up events reuse fanye and toast_text.
					if (e.getAction() == MotionEvent.ACTION_DOWN) 
					{
						// Returning false while an animation runs drops the whole new gesture.
						if(pageWidget.b_isScrollering)
						{
							return false;
						}
						pageWidget.abortAnimation();
						pageWidget.calcCornerXY(e.getX(), e.getY());				
						if(pageWidget.DragToRight())
						{//向右翻页
							fanye=true;
							PageWidget_getPageBitmap_Sdcard(false);		
							// The bitmaps are loaded before the boundary check, so at the first
							// page both sides show the same image and fanye blocks the turn.
							if(pageID<=1)
							{
								fanye=false;
								toast_text="已是第一页";
							}
						}
						else
						{//向左翻页
							fanye=true;
							PageWidget_getPageBitmap_Sdcard(true);
							
							if(pageID>=BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax())
							{
								fanye=false;
								toast_text="已是全部内容！";
							}
						}
						
						pageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
						pageWidget.setPageID(pageID,BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax());
					}
					ret = pageWidget.touchEvent(e, fanye, toast_text);
				}
				return ret;
			}
		}); 
	}
	
	/**
	 * Decodes at full size, since the sample size is 1; BitmapFactory returns null when the file
	 * is missing or cannot be decoded.
	 */
	public Bitmap init_bitmap(int id)
	{

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap bm_cur = null;

		String message_iamge = BabyJsonFile.getInstance().getBookContent(totalID, typeID, bookID, id).getImg();
		
		Imagefile = myJpgPath+message_iamge;
		
		bm_cur = BitmapFactory.decodeFile(Imagefile,options);
		
		return bm_cur;
	}
	
		
    public void PageWidget_getPageBitmap_Url(boolean _direction)
    { 		
    	// With an empty window the previous bitmaps are kept.
    	if(Record.pictures.size()==0)
    	{
    		Log.i("zy_code", "Record.pictures.size() = 0");
    	}
    	else
    	{
  		  // On page 1, slots 0 and 1 are pages 1 and 2; otherwise slots 0, 1 and 2 are the
  		  // previous, current and next page, so a forward turn on the last page shows slot 1 on
  		  // both sides.
  		  if(_direction)
  		  { 
  			  if(pageID==BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax())
  			  {
  				  mCurPageBitmap=Record.pictures.get(1);  
  				  mNextPageBitmap=Record.pictures.get(1); 
  			  }
  			  else if(pageID==1)
  			  {
  				  mCurPageBitmap=Record.pictures.get(0); 
  				  mNextPageBitmap=Record.pictures.get(1);  
  			  }
  			  else
  			  {
  				  mCurPageBitmap=Record.pictures.get(1); 
  				  mNextPageBitmap=Record.pictures.get(2);  	  
  			  }
  		  }
  		  else
  		  {    			
  		    // Backward on page 1 shows page 1 on both sides; otherwise the current page in slot 1
  		    // turns to reveal the previous page in slot 0.
  		    if(pageID==1)
  			{
  				mCurPageBitmap=Record.pictures.get(0);
  				mNextPageBitmap=Record.pictures.get(0);              
  		  }
  		    else
  		    {
  		  	
  		  		mCurPageBitmap=Record.pictures.get(1);
  		  		mNextPageBitmap=Record.pictures.get(0);
  		  	
  		    }
  		  }	
      }
}
	
	public void PageWidget_init_Url()
	{
		pageWidget.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent e) 
			{
				boolean ret = false;
				if (v == pageWidget) 
				{				
					if (e.getAction() == MotionEvent.ACTION_DOWN) 
					{
						if(pageWidget.b_isScrollering)
						{
							return false;
						}
						// Touches are refused until pageCanMove marks the window ready.
						if(_canshow==false)
						{
							Toast.makeText(mcontext, "加载图片中", Toast.LENGTH_SHORT).show();
							return false;
						}

						pageWidget.abortAnimation();
						pageWidget.calcCornerXY(e.getX(), e.getY());				
						if(pageWidget.DragToRight())
						{//向右翻页
							fanye=true;
							pageIsRight=false;
							PageWidget_getPageBitmap_Url(false);		
							if(pageID<=1)
							{
								fanye=false;
								toast_text="已是第一页！";
								
								// At either end the boundary is also broadcast as a left_baby
								// event.
								CommonEventDispacher.getInstance().call("left_baby","left_baby");
							}
						}
						else
						{//向左翻页
							fanye=true;
							pageIsRight=true;
							PageWidget_getPageBitmap_Url(true);
							
							if(pageID>=BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax())
							{
								fanye=false;
								toast_text="已是全部内容！";
								CommonEventDispacher.getInstance().call("left_baby","left_baby");
								
							}
						}
						
						pageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
						pageWidget.setPageID(pageID,BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax());
					}
					ret = pageWidget.touchEvent(e, fanye, toast_text);
				}
				return ret;
			}
		}); 
	}
	
	 /**
	  * Runs when the third download callback arrives, so it reads slots 0 to 2 of the window.
	  */
	 public void pageCanMove()
    {
    	if (this._sourceString.equals("Url"))
    	{
    		if(!pageIsRight)
    		{
    			pageWidget.setPageArea(Record.pictures.get(0).getWidth(),
								Record.pictures.get(0).getHeight());
    			if(pageID==2)
    			{
        			pageWidget.setPageArea(Record.pictures.get(1).getWidth(),
								Record.pictures.get(1).getHeight());
    		  	}
    		}
    		else
    		{
    			if(pageID==2)
    			{
        			pageWidget.setPageArea(Record.pictures.get(1).getWidth(),
								Record.pictures.get(1).getHeight());
    		  	}
    		  	else
    		  	{
    			
        			pageWidget.setPageArea(Record.pictures.get(2).getWidth(),
								Record.pictures.get(2).getHeight());
    		  	}
    		}
    		pageWidget.postInvalidate();
    		
    		// Only the first completed window sets the starting bitmaps; later windows rely on a
    		// drag or autoPageTurning to set them, unless isRush is set.
    		if(firstEnter)
    		{
    			firstEnter=false;
	    		if(pageID==1)
				{
					Log.i("zy_code", "firstEnter");
	    			pageWidget.setBitmaps(Record.pictures.get(0), Record.pictures.get(1));
					pageWidget.setPageArea(Record.pictures.get(0).getWidth(),
									Record.pictures.get(0).getHeight());
				}
	    		else
	    		{
	    			// Past page 1, slot 1 is the current page, so it is shown on both sides until
	    			// a drag picks a neighbour.
	    			pageWidget.setBitmaps(Record.pictures.get(1), Record.pictures.get(1));
					pageWidget.setPageArea(Record.pictures.get(1).getWidth(),
									Record.pictures.get(1).getHeight());
				}

	    		pageWidget.postInvalidate();
	    		
    		}
    		

    		
    			if(mDialog!=null){
    				mDialog.dismiss();
    			}
    		
    		
    		_canshow = true;
    		if(isRush)
    		{
    			 isRush=false;
    			 if(pageID==1)
      			{
      				pageWidget.setBitmaps(Record.pictures.get(0), Record.pictures.get(1));
      			}
    			 else
    			 {
    				 pageWidget.setBitmaps(Record.pictures.get(1), Record.pictures.get(1));
    			 }
       		    pageWidget.postInvalidate();
    			
    		}
    		pictureIdDownLoad=true;
    		
    		// Resetting the count and the audio flag makes the timer wait for audioIsPlayOver to
    		// become true again before it counts for this page.
    		pageWidget.autoTurnPageTime=0f;
    		pageWidget.audioIsPlayOver=false;
    		
    		 String mp3 = BabyJsonFile.getInstance().getBookContent(totalID, typeID, bookID, pageID-1).getAudio();
    		 CommonEventDispacher.getInstance().call("playmp3", mp3);
    	}
    }
	
    /**
     * Reloads the window around the current pageID in Url mode; it relies on mDialog, which
     * initdata creates only in that mode, and the bitmaps are refreshed later when the chain
     * reaches pageCanMove.
     */
    public void getPageDes()
    {
    	if (this._sourceString.equals("Url"))
    	{
			Record.pictures.clear();
			
			loader_id=0;
			_canshow=false;

			mDialog.show();
		     if(pageID==1)	//翻到第一页
				{
					new BabyDownImgAsynTask(mcontext.getApplicationContext(), pageID - 1, totalID, typeID, bookID).executeOnExecutor(exec);
				}
		     else  //翻第二页和以上
		     {
					new BabyDownImgAsynTask(mcontext.getApplicationContext(), pageID-2, totalID, typeID, bookID).executeOnExecutor(exec);
		     }
    	}
    }
    
	//"zuo"/"you"改变页码，否则为已下载图片的序号
	@Override
	public void onCallback(String msgName, Object obj) {
		String d = obj.toString();
		if(d == "zuo")
		{
			pageID--;
		}
		else if(d == "you")
		{
			pageID++;
		}
		else if (_sourceString.equals("Url"))
		{	 
			// Any other message is taken as the numeric content index of the image just
			// downloaded.
			int id = Integer.parseInt(d);
			// The first two callbacks each start the next download and the third calls
			// pageCanMove. Example: on page 3 the chain downloads indices 1, 2 and 3, then stops.
			loader_id++;
		
			if (loader_id < 3) 
			{
				// The index never passes the last content index, so near the end the same image is
				// requested again to fill the third slot. Example: with 5 pages, on page 5 the
				// chain requests 3, 4 and 4.
				if(id < BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax()-1)
				{
					id++;
				}
				
				// For the second download of a window away from page 1, the task is also given
				// mNextPageBitmap.
				if(mNextPageBitmap!=null&&loader_id==1&&pageID!=1)
				{
					new BabyDownImgAsynTask(this.mcontext.getApplicationContext(),
							id,mNextPageBitmap,totalID, typeID, bookID).executeOnExecutor(exec);
				}
				else
				{
					new BabyDownImgAsynTask(
							this.mcontext.getApplicationContext(), id,totalID, typeID, bookID).executeOnExecutor(exec);
				}

			}
			else 
			{
				pageCanMove();
			}
			 
		}

	}
	//自动翻页
	public void autoPageTurning()
	{
		// An automatic turn is always forward, so it records that direction for pageCanMove.
		pageIsRight=true;
		PageWidget_getPageBitmap_Url(true);	
		
		// On the last page nothing turns, and the timer stays disarmed because it cleared
		// pictureIdDownLoad before this call.
		if(pageID<BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax())
		{
			Log.i("zy_code", "pageID = "+pageID);
			pageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
			pageWidget.setPageID(pageID,BabyJsonFile.getInstance().getBookInfo(totalID, typeID, bookID).getContentMax());
			
			pageWidget.autoPageTurning();
		}
	}
}
