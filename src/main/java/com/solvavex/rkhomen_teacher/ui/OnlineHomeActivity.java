/*
 * Lists a teacher's e-books in two tabs, plus a search panel. The online tab loads categories from
 * the server and then asks for each category's books one request at a time, all handled in
 * onSuccess. The offline tab scans the per-phone folder under Record.infile for book folders
 * holding main.json. Tapping an offline book on Wi‑Fi searches the server by its name, and the
 * bookxiazaisearch flag routes that response to a version check that may start a DownZip download
 * instead of showing results. Shared static state in Record (outline_grid_list, canzip, candown)
 * and in DownZip ties this screen to the download and extraction code, and dateinit must run
 * before any offline scan because it creates the grid list and adapter.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.adapter.EbookClassListAdapter;
import com.solvavex.rkhomen_teacher.common.adapter.PictureAdapter;
import com.solvavex.rkhomen_teacher.common.adapter.book_gridAdapter;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DownZip;
import com.solvavex.rkhomen_teacher.common.utils.EbookClassList;
import com.solvavex.rkhomen_teacher.common.utils.EbookList;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.utils.bookclass_list;
import com.solvavex.rkhomen_teacher.json.bean.ClassMembers;
import com.solvavex.rkhomen_teacher.json.bean.EbookClass;
import com.solvavex.rkhomen_teacher.json.bean.EbookDate;
import com.solvavex.rkhomen_teacher.json.bean.EbookOutLine;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.turnpage.ConfigurationFile;
import com.solvavex.rkhomen_teacher.turnpage.IEventCallBack;
import com.solvavex.rkhomen_teacher.turnpage.Record;
import com.solvavex.rkhomen_teacher.turnpage.Sdcard_Check;
import com.solvavex.rkhomen_teacher.turnpage.TiaoZhuanClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives server responses through onSuccess/onError as the ApiRequestListener, and the "close"
 * event through onCallback.
 */
public class OnlineHomeActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener, IEventCallBack {
	/**
	 * Categories from the class-list response; send_id indexes it while book-list requests are
	 * chained.
	 */
	private List<EbookClass> ebookClasslist;
	private List<EbookDate> ebooklist;
	private List<EbookDate> search_list;
	private EbookClassListAdapter listAdapter;
	private ListView online_listView;  // 在线页面图书列表 listview
	/**
	 * One entry per category, built in the same order as ebookClasslist so send_id indexes both
	 * lists alike.
	 */
	private List<bookclass_list> listview_list;
	private List<String> wenjian_bookgrid;//离线页面图书列表
	private book_gridAdapter adapter;
	private GridView bookgrid, grid_search;
	/**
	 * Recreated in dateinit together with the grid adapter that wraps it; outline_initdata only
	 * appends, so callers clear it before each rescan.
	 */
	private List<EbookOutLine> book_grid_lsit; // 离线图书列表
	private LinearLayout mainlinear, searchLayout, online,
	outline;
	private RelativeLayout no_net;
	private ImageView refresh;
	private ImageButton onbtn,outbtn;
	private Button btn_Search;
	private EditText input_edit;
	private Handler mHandler;
	private int post_id = 0;
	private String infile;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Stays true until the offline tab is first opened; while true, an empty scan does not show
	 * the "nothing downloaded" toast.
	 */
	private boolean isFirst = true;
	private String search_text;
	private DownZip downZip;
	private PictureAdapter search_Adapter;
	private TiaoZhuanClass tiaoZhuanClass;
	/**
	 * Index of the category whose book list was last requested; onSuccess stores each reply at
	 * this index and then advances it.
	 */
	private int send_id;
	private int cateSize;
	/**
	 * Set when an offline book is tapped on Wi‑Fi, so the next search response is read as a
	 * version check rather than shown as results.
	 */
	private boolean bookxiazaisearch=false;
	String bookID, bookName, category, path, endtime,bookImage;
	/**
	 * Paths and data of the tapped offline book, kept so the dialog callbacks in onSuccess can
	 * open it after the search reply arrives.
	 */
	private String imagepathString, jsonpathString, mp3pathString, mp4pathString,categoryString,endtimeString;
	/**
	 * Download parameters taken from the search reply; down_begin hands them to DownZip.
	 */
	private String downurl,downname,enddatetime,version,ziyuanPathString;
	      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_home);
		initTopBar();
		this.findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						OnlineHomeActivity.this.button_back();
					}
				});
		// Must run before isNetWork, which reads the no_net and mainlinear views that
		// initialization binds.
		initialization();
		isNetWork();
		tiaoZhuanClass = new TiaoZhuanClass(this);
		// Paired with removeEventListener in onDestroy; any event delivered under "close" finishes
		// this activity.
		CommonEventDispacher.getInstance().addEventListener("close", this);
	}

	/** 创建Title **/
	private void initTopBar() {
		TopBar.createTopBar(
				this,
				new View[] { findViewById(R.id.topBar_title),
						findViewById(R.id.btn_left) }, new int[2],
				getString(R.string.onlineclass), R.drawable.img_back, 0,
				2, 0);
	}
	@Override
	public void onCallback(String msgName, Object obj) {
		// msgName and obj are ignored, so every callback received closes the screen.
		finish();
	}
	/**
	 * 判断网络是否可用
	 */
	public void isNetWork() {
		// Shows either the no-network panel or the main layout, never both; the refresh image
		// calls this again to re-check.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (mainlinear.getVisibility() == View.GONE) {
				mainlinear.setVisibility(View.VISIBLE);
			}
		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (mainlinear.getVisibility() == View.VISIBLE) {
				mainlinear.setVisibility(View.GONE);
			}
		}
	}
	private void initialization() {
		downZip = new DownZip(this);
		sharePreferenceUtil = new SharePreferenceUtil(
				getApplicationContext(), "saveUserTeacher");
		 // The trailing slash matters: getAllFiles compares child paths against infile +
		 // "__MACOSX" and infile + "main.json".
		 infile = Record.infile+sharePreferenceUtil.getPhone()+"/";
		File ZipFile = new File(infile);
		if (!ZipFile.exists()) {
			ZipFile.mkdirs();
		}
		//第一次进来判断是否解压完成
		if(!sharePreferenceUtil.getZip().equals("")&&Record.canzip){
		DownZip.txtname = sharePreferenceUtil.getZipDate();
		DownZip.BookDownName = sharePreferenceUtil.getZip();
		DownZip.doZipExtractorWorkonly();
		}
		send_id = 0;
		this.mHandler = new Handler();
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		mainlinear = (LinearLayout) findViewById(R.id.mainLinearLayout);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isNetWork();
				// Reloading rebuilds book_grid_lsit and the grid adapter as well as re-requesting
				// the online lists.
				dateinit();
			}
		});
		bookgrid = (GridView) this.findViewById(R.id.gridviewbook);
		online_listView = (ListView) this.findViewById(R.id.onLine_ListView);
		btn_Search = (Button) findViewById(R.id.btn_read_Search);
		searchLayout = (LinearLayout) findViewById(R.id.LayoutSearch);
		input_edit = (EditText) findViewById(R.id.edit_read_input);
		grid_search = (GridView) this.findViewById(R.id.gridviewSearch);
		onbtn = (ImageButton) findViewById(R.id.onlinebtn);
		outbtn = (ImageButton) findViewById(R.id.xiazaibtn);
		online = (LinearLayout) findViewById(R.id.LayoutOnline);
		outline = (LinearLayout) findViewById(R.id.LayoutOutline);
		btn_Search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimmed, so input of only spaces counts as empty and shows the toast.
				search_text = input_edit.getText().toString().trim();
				if (!TextUtils.isEmpty(search_text)) {
					searchLayout.setVisibility(View.VISIBLE);
					online.setVisibility(View.GONE);
					outline.setVisibility(View.GONE);
					Search_date(search_text);
				} else {
					Toast.makeText(OnlineHomeActivity.this, "请输入要查找的图书",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		//在线图书
		onbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onbtn.setImageResource(R.drawable.onlinebtn_yes);
				outbtn.setImageResource(R.drawable.xiazai_no);
				online.setVisibility(View.VISIBLE);
				outline.setVisibility(View.GONE);
				searchLayout.setVisibility(View.GONE);
			}
		});
		//离线图书
		outbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Record.canzip is false while an extraction is running; the offline tab stays
				// closed until it finishes.
				if (Record.canzip) {
					onbtn.setImageResource(R.drawable.onlinebtn_no);
					outbtn.setImageResource(R.drawable.xiazai_yes);
					online.setVisibility(View.GONE);
					outline.setVisibility(View.VISIBLE);
					searchLayout.setVisibility(View.GONE);
					// getAllFiles appends to the static Record.outline_grid_list, so both lists
					// are cleared first or every book would appear twice.
					book_grid_lsit.clear();
					wenjian_bookgrid = new ArrayList<String>();
					Record.outline_grid_list.clear();
					wenjian_bookgrid.clear();
					// From now on an empty offline folder shows the "nothing downloaded" toast.
					isFirst = false;
					outline_initdata();
				} else {
					Toast.makeText(OnlineHomeActivity.this, "正在解压缩，请稍后！",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		// dateinit creates book_grid_lsit and the adapter, so it has to come before these clears
		// and before outline_initdata.
		dateinit();
		book_grid_lsit.clear();
		wenjian_bookgrid = new ArrayList<String>();
		Record.outline_grid_list.clear();
		wenjian_bookgrid.clear();
		// Only when this check on the saved zip name holds is the offline grid scanned at startup;
		// otherwise it is filled when the offline tab is opened.
		if(sharePreferenceUtil.getZip()==""){
			outline_initdata();
		}
		
	}
	
	/*
	 * 检索图书
	 */
	public void Search_date(String seartext) {
		// The reply arrives in onSuccess under ACTION_GET_SEARCHEBOOK, where bookxiazaisearch
		// decides whether it is a version check or a result list.
		String orgphone = sharePreferenceUtil.getOrgPhone();
		HomeAPI.getSearchEbook(getApplicationContext(), this,
				null, orgphone, null, "1", "30", seartext);
	}
	/*
	 * 获取离线数据
	 */
	public void outline_initdata() {
		// The scan runs only when Sdcard_Check.Creat_wenjian returns true for the offline folder.
		boolean file_check = Sdcard_Check.Creat_wenjian(infile);
		if (file_check) {
			File infiles = new File(infile);
			getAllFiles(infiles);
			// After this, wenjian_bookgrid is the same list object as the static
			// Record.outline_grid_list.
			wenjian_bookgrid = Record.outline_grid_list;
			// With no folders and isFirst still true, the loop runs zero times and no toast
			// appears.
			if (wenjian_bookgrid.size() != 0 || isFirst) {
				for (int i = 0; i < wenjian_bookgrid.size(); i++) {
					try {
					float scale = getResources().getDisplayMetrics().density;
					// ConfigurationFile is a singleton, so it is cleared and reloaded for each
					// folder before getJsonBar is read for that book.
					ConfigurationFile.getInstance().ClearInstance();
					ConfigurationFile.getInstance().getJson_Sdcard(
							wenjian_bookgrid.get(i) + "/" + "main.json");
					ConfigurationFile.getInstance().density = scale;
					bookID = ConfigurationFile.getInstance()
							.getJsonBar().getBookID();
					bookName = ConfigurationFile.getInstance().getJsonBar()
							.getBookName();
					category = ConfigurationFile.getInstance().getJsonBar()
							.getCategory();
					path = wenjian_bookgrid.get(i);
					bookImage = wenjian_bookgrid.get(i)+"/"+"main.png";
					File txtfile = new File(wenjian_bookgrid.get(i));
					File[] txtfiles = txtfile.listFiles();
					// The end date is the name of a .txt file in the book folder, without the
					// extension; "wu" is stored when there is none.
					endtime = getTxtName(txtfiles);
					if (endtime == null) {
						endtime = "wu";
					}
					EbookOutLine outlinedate = new EbookOutLine();
					outlinedate.setBookID(bookID);
					outlinedate.setBookName(bookName);
					outlinedate.setPath(path);
					outlinedate.setBookImage(bookImage);
					outlinedate.setCategory(category);
					outlinedate.setEnddate(endtime);
					outlinedate.setVersion(ConfigurationFile.getInstance().getJsonBar().getVersion());
					book_grid_lsit.add(outlinedate);
					}catch(Exception e){
						// Any failure while reading one book returns at once: books already added
						// stay in the list, but the notifyDataSetChanged call below is skipped.
						return;
					}	
				}
			} else {
				Toast.makeText(OnlineHomeActivity.this, "还没有下载呦，快去下载吧",
						500).show();
			}
			// The adapter wraps this same book_grid_lsit instance, so notifying is enough to show
			// the rebuilt list.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 得到指定目录中txt文件的名称（不含扩展名）
	 */
	public String getTxtName(File[] files) {
		// Returns the first .txt name in listFiles order, cut at the last dot, so "a.b.txt" gives
		// "a.b"; it returns null for a null array or no .txt file.
		String filename, endtime;
		if (files != null) {// 先判断目录是否为空，否则会报空指针
			for (File file : files) {
				filename = file.getName();
				if (filename.endsWith(".txt")) {
					endtime = filename.substring(0, filename.lastIndexOf("."))
							.toString();
					return endtime;
				}
			}
		}
		return null;
	}

	/*
	 * 获取离线目录下包含 main.json 的一级目录
	 */
	private void getAllFiles(File root) {
		// Looks only one level down with no recursion, and keeps only child directories that
		// contain main.json.
		File files[] = root.listFiles();
		if (files != null)
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					boolean file_check = new File(files[i]
							.getPath() + "/" + "main.json").exists();
					if (file_check) {
						// Skips a "__MACOSX" folder, and a directory that is itself named
						// main.json directly under infile.
						if (!files[i].getPath().equals(infile + "__MACOSX") && !files[i].getPath().equals(infile + "main.json")) {
							Record.outline_grid_list.add(files[i].getPath());
						}
					}
				}
			}
	}




	public void dateinit() {
		// Posting to the main-thread handler defers both requests until after this method returns,
		// by which time listview_list and the adapter exist for the replies.
		mHandler.post(new Runnable() {
			public void run() {
				get_org_phone();
				HomeAPI.getEbookClassList(getApplicationContext(),
						OnlineHomeActivity.this);
			}
		});
		// Reset on each call so a refresh does not append categories to an old list.
		listview_list = new ArrayList<bookclass_list>();
		book_grid_lsit = new ArrayList<EbookOutLine>();
		adapter = new book_gridAdapter(this, book_grid_lsit);
		bookgrid.setAdapter(adapter);
		//绑定点击图书事件
		bookgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				// The tapped book's data is copied into fields because the search reply handled
				// later in onSuccess needs it to open the book.
				version = book_grid_lsit.get(position).getVersion();
				endtimeString =	book_grid_lsit.get(position).getEnddate();
				categoryString = book_grid_lsit.get(position).getCategory();
				jsonpathString =        book_grid_lsit.get(position)
				.getPath() + "/main.json";
				imagepathString =  book_grid_lsit.get(position)
				.getPath() + "/image/";
        mp3pathString =  book_grid_lsit.get(position)
				.getPath() + "/audio/";
        mp4pathString =  book_grid_lsit.get(position)
				.getPath() + "/media/";
				ziyuanPathString = book_grid_lsit.get(position).getPath();
        // On Wi‑Fi the server is searched by book name to compare versions; off Wi‑Fi the local
        // copy is opened straight away with no check.
        if(Utils.isWifiConnected(OnlineHomeActivity.this)){
					Search_date(book_grid_lsit.get(position)
							.getBookName());
					// Set right after the request so onSuccess treats the matching reply as this
					// book's version check.
					bookxiazaisearch=true;
        }else{
				tiaoZhuanClass.tiaozhuanParse(
						book_grid_lsit.get(position).getEnddate(),
						"Sd_Card", book_grid_lsit.get(position).getCategory(),
						book_grid_lsit.get(position)
								.getPath()
								+ "/main.json",
						book_grid_lsit.get(position)
								.getPath()
								+ "/image/",
						book_grid_lsit.get(position)
								.getPath()
								+ "/audio/",
						book_grid_lsit.get(position)
								.getPath()
								+ "/media/");
        }
			}
		});

		bookgrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// Returning true consumes the long press, so no normal click follows it.
				bookgrid_showLongDownDialog(arg2);
				return true;
			}
		});
	}

	// 删除离线图书对话框
	public void bookgrid_showLongDownDialog(final int position) {

		// The positive button deletes only the pressed book's folder, the negative one every
		// listed book; both then rebuild the grid by rescanning the disk.
		new AlertDialog.Builder(OnlineHomeActivity.this).setTitle("删除")
				.setMessage("请选择删除内容").setPositiveButton("选中项", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// position comes from the long-press and indexes book_grid_lsit as it
						// stood when the dialog opened.
						String deletePathString = book_grid_lsit.get(position).getPath();
						deleteDirectory(deletePathString);
						book_grid_lsit.clear();
						wenjian_bookgrid = new ArrayList<String>();
						Record.outline_grid_list.clear();
						wenjian_bookgrid.clear();
						outline_initdata();
					}

				}).setNegativeButton("全部图书", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						for (int i = 0; i < book_grid_lsit.size(); i++) {
							String deletePathString = book_grid_lsit.get(i).getPath();
							deleteDirectory(deletePathString);
						}
						book_grid_lsit.clear();
						wenjian_bookgrid = new ArrayList<String>();
						Record.outline_grid_list.clear();
						wenjian_bookgrid.clear();
						outline_initdata();
					}
				}).show();
	}

	/**
	 *     删除目录及其下所有内容
	 *     目录下是文件就删除，是目录就递归删除
	 */
	public boolean deleteDirectory(String filePath) {
		boolean flag = false;
		//如果filePath不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		//filePath路径对应的文件
		File dirFile = new File(filePath);
		//如果dir对应的文件不存在，或者不是一个目录，返回false
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;

		//获取filePath路径下面所有的文件和文件夹
		File[] files = dirFile.listFiles();
		// Depth first: files are deleted, subfolders recurse, and the loop stops at the first
		// failure, leaving what was already removed deleted.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				//如果传递过来的文件就是一个文件，则直接删除
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			} else {
				//如果传递过来的文件是一个文件夹
				flag = deleteDirectory(files[i]
						.getAbsolutePath());
				if (!flag) {
					break;
				}
			}
		}
		if (!flag) {
			return false;
		}
		// Deletes the directory itself only after its contents are gone, since File.delete does
		// not remove a non-empty directory.
		return dirFile.delete();
	}


	@Override
	public boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	public void get_org_phone() {
		// The reply, handled under ACTION_CLASS_MEMBERS, stores the license code and org phone
		// that the search and book-list requests read.
		HomeAPI.mailList(getApplicationContext(), this,
				sharePreferenceUtil.getLicenseCode(),
				sharePreferenceUtil.getBabyAccount(), null);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens HomeTabActivity and finishes this screen before the key is also passed on
			// to the default handling.
			button_back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void button_back() {
		Intent intent = new Intent(this, HomeTabActivity.class);
    intent.putExtra("id", 3);
    startActivity(intent);
		finish();
	}

	/* 获取图书列表 */
	public void get_book_list(String KeChengClassID) {
		String orgphone = sharePreferenceUtil.getOrgPhone();
		HomeAPI.getEbookList(getApplicationContext(),
				OnlineHomeActivity.this, KeChengClassID, orgphone, null, "1",
				"30", null);

	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_CLASS_MEMBERS:
			// The license code is replaced only when the server sends a non-empty code that
			// differs from the saved one; a missing data account saves an empty org phone.
			ClassMembers classMembers = (ClassMembers) obj;
			String authCode = classMembers.getMyStatus().getUserAuthCode();
			if (classMembers.getMyStatus().getUserMsg()
					.equals(getString(R.string.wuxiao))) {
				Toast.makeText(OnlineHomeActivity.this, R.string.againlogin,
						Toast.LENGTH_SHORT).show();
			}

			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode()
							.equals(authCode)) {
				if (!TextUtils.isEmpty(authCode)) {
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			if (classMembers.getMyStatus().getDataAccount() == null)
				sharePreferenceUtil.setOrgPhone("");
			else
				sharePreferenceUtil.setOrgPhone(classMembers.getMyStatus()
						.getDataAccount());
			break;
		case HomeAPI.ACTION_GET_EBOOKCLASSLIST:
			// Adds one entry per category with its image URL, then requests only the first
			// category's books; the next request is sent from the reply below.
			EbookClassList getEbookClass = (EbookClassList) obj;
			if (getEbookClass.getMyTable() != null) {
				ebookClasslist = getEbookClass.getMyTable();
				cateSize = ebookClasslist.size();
				for (int i = 0; i < ebookClasslist.size(); i++) {
					bookclass_list booklist = new bookclass_list();
					booklist.setmUrl(ebookClasslist.get(i).getClassImage());
					listview_list.add(booklist);
				}
				if (listview_list.size() != 0) {
					send_id = 0;
					get_book_list(ebookClasslist.get(send_id)
							.getKeChengClassID());
				}
			}
			break;
		case HomeAPI.ACTION_GET_EBOOKLIST:
			EbookList getbooklist = (EbookList) obj;
			if (getbooklist.getMyTable() != null) {
				// Chained one at a time: with 3 categories, send_id goes 0→1→2→3, and at 3 (equal
				// to the size) the adapter is set with all entries filled. A reply with no table
				// ends the chain without setting the adapter.
				ebooklist = getbooklist.getMyTable();
				listview_list.get(send_id).setEbookLists(ebooklist);
				send_id++;
				if (send_id < ebookClasslist.size()) {
					get_book_list(ebookClasslist.get(send_id)
							.getKeChengClassID());
				} else {
					listAdapter = new EbookClassListAdapter(listview_list,
							OnlineHomeActivity.this);
					online_listView.setAdapter(listAdapter);
				}
			}
			break;
		case HomeAPI.ACTION_GET_SEARCHEBOOK:
			EbookList getSearchbook = (EbookList) obj;
			if (getSearchbook.getMyTable() != null && getSearchbook.getMyTable().size() > 0) {
				if (bookxiazaisearch) {
					// Both versions are parsed as ints; with a server value of 3 and a local value
					// of 2 the update dialog is shown, while equal or lower values open the local
					// copy.
					if (Integer.parseInt(getSearchbook.getMyTable().get(0).getKeChengVersion()) > Integer.parseInt(version)) {
						downurl = getSearchbook.getMyTable().get(0).getEBookLoadZip();
						downname = getSearchbook.getMyTable().get(0).getEBookZipName();
						final String orgOpen = getSearchbook.getMyTable().get(0).getOrgOpen();
						final String enddate = getSearchbook.getMyTable().get(0).getEndDate();
				    enddatetime = null;
						if (enddate == null) {
							enddatetime = "wu";
						} else {
							// Drops the first 6 and last 7 characters of the server date, parses
							// the rest as a long, and formats it with Utils.formatDate; a null
							// date gives "wu".
							Long time = Long.valueOf(enddate.substring(6, enddate.length() - 7)).longValue();
							enddatetime = Utils.formatDate(time);
						}
						new AlertDialog.Builder(OnlineHomeActivity.this).setTitle("提示").setMessage("有新版本更新，是否更新？").setPositiveButton("是", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// The old book folder is removed only when the new download
								// starts. The grid is then rebuilt from disk below.
								if (orgOpen.equals("0")) {
									Toast.makeText(OnlineHomeActivity.this, "您的权限已到期，无法下载！", Toast.LENGTH_SHORT).show();
								} else if (orgOpen.equals("1")) {
									if (Utils.isWifiConnected(OnlineHomeActivity.this)) {
										// A download starts only when no download (Record.candown)
										// and no extraction (Record.canzip) is in progress.
										if (Record.candown && Record.canzip) {
											down_begin();
										} else if (!Record.canzip) {
											Toast.makeText(OnlineHomeActivity.this, "正在解压缩，请稍后。。。", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(OnlineHomeActivity.this, "正在进行下载，请稍后。。。", Toast.LENGTH_SHORT).show();
										}
									} else {
										new AlertDialog.Builder(OnlineHomeActivity.this).setTitle("提示").setMessage("不是WIFI连接，土豪请随意！").setPositiveButton("继续", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												if (Record.candown && Record.canzip) {
													down_begin();
												} else if (!Record.canzip) {
													Toast.makeText(OnlineHomeActivity.this, "正在解压缩，请稍后。。。", Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(OnlineHomeActivity.this, "正在进行下载，请稍后。。。", Toast.LENGTH_SHORT).show();
												}
											}
										}).show();
									}

								}
								book_grid_lsit.clear();
								wenjian_bookgrid = new ArrayList<String>();
								Record.outline_grid_list.clear();
								wenjian_bookgrid.clear();
								outline_initdata();
							}
											// Deletes the book's current folder, sets the DownZip
											// name, date and URL, and starts the download;
											// clearing Record.candown blocks a second start until
											// it is set again.
											private void down_begin() {
												deleteDirectory(ziyuanPathString);
												DownZip.txtname = null;
												DownZip.txtname = enddatetime;
												downZip.BookDownUrl = null;// 获得到下载路径
												downZip.BookDownUrl = downurl;// 获得到下载路径
												DownZip.BookDownName = null;// 获得到下载文件名称
												DownZip.BookDownName = downname;
												downZip.doDownLoadWork();// 调用下载文件方法，完成后解压缩
												Record.candown = false;
											}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Declining the update opens the local copy with the paths cached
								// when the book was tapped.
								tiaoZhuanClass.tiaozhuanParse(endtimeString,
										"Sd_Card", categoryString,
										jsonpathString,
										imagepathString,
										mp3pathString,
										mp4pathString);
							}
						}).show();
					
					} else {
						tiaoZhuanClass.tiaozhuanParse(endtimeString,
								"Sd_Card", categoryString,
								jsonpathString,
								imagepathString,
								mp3pathString,
								mp4pathString);
					}
					// Reset so the next search from the search button shows results instead of
					// running a version check.
					bookxiazaisearch=false;
				} else {
					// A plain search fills the search grid with a new adapter over the returned
					// list.
					search_list = new ArrayList<EbookDate>();
					search_list = getSearchbook.getMyTable();
					search_Adapter = new PictureAdapter(search_list,OnlineHomeActivity.this);
					grid_search.setAdapter(search_Adapter);
				}
			} else {
				// If the version check finds no match, the local copy is still opened.
				if(bookxiazaisearch){
				tiaoZhuanClass.tiaozhuanParse(endtimeString,
						"Sd_Card", categoryString,
						jsonpathString,
						imagepathString,
						mp3pathString,
						mp4pathString);
				bookxiazaisearch=false;
				}else{
					Toast.makeText(OnlineHomeActivity.this, "没有找到相关书籍！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}

	}
	@Override
	public void onError(int method, int statusCode) {
		// The toast names the server when the network is reachable and the connection otherwise;
		// method and statusCode are not read.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(OnlineHomeActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(OnlineHomeActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(OnlineHomeActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(OnlineHomeActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
	}
      
	@Override  
	public void onDestroy() {  
	    super.onDestroy();  
	    setContentView(R.layout.activity_null);  
	    // Matches the addEventListener call in onCreate.
	    CommonEventDispacher.getInstance().removeEventListener("close");
	}
	
}
