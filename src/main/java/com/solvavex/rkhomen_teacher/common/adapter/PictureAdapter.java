/*
 * Lists e-book courses by title and cover image, and turns a tap on a cover into either opening a
 * copy already on the device or a choice between reading online and downloading. Each tap loads
 * the book's main.json through the ConfigurationFile singleton to get its category. It then looks
 * in Record.outline_grid_list for the book's local folder path. Opening and online reading are
 * handed to TiaoZhuanClass. Downloading goes through DownZip, gated by permission, end date,
 * network type and the shared Record.candown and Record.canzip flags.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.utils.DownImgAsynTask;
import com.solvavex.rkhomen_teacher.common.utils.DownZip;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.EbookDate;
import com.solvavex.rkhomen_teacher.turnpage.ConfigurationFile;
import com.solvavex.rkhomen_teacher.turnpage.Record;
import com.solvavex.rkhomen_teacher.turnpage.TiaoZhuanClass;
import com.solvavex.rkhomen_teacher.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PictureAdapter extends BaseAdapter{
	
	/**
	 * Backing data; when it is null, getCount reports zero rows.
	 */
	private List<EbookDate> list;
	private Context mContext;
	private DownZip downZip;
	private LayoutInflater inflater;
	private ViewHolder viewHolder;
	private SharePreferenceUtil sharePreferenceUtil;
	private TiaoZhuanClass tiaozhuanClass;
	
	public PictureAdapter(List<EbookDate> mlist, Context context) {
		this.list = mlist;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		downZip = new DownZip(mContext);
		// Its phone value is part of every local book path: Record.infile + phone + "/" + zip
		// name.
		sharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext(), "saveUserTeacher");
		tiaozhuanClass = new TiaoZhuanClass(mContext);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call but kept only when a new row is inflated; recycled
		// rows reuse the holder stored in their tag.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.acivity_book_list, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(list.get(position).getKeChengName());
		String imgUrl = list.get(position).getKeChengImage();
		String bookid = list.get(position).getKeChengID();
		// A missing or empty cover URL falls back to the placeholder drawable; otherwise
		// ImageUtils loads the image into the row, with the course id passed along.
		if (imgUrl != null && !imgUrl.equals("")) {
			ImageUtils.download(mContext, imgUrl, viewHolder.image, bookid);
		}else {
			viewHolder.image.setBackgroundResource(R.drawable.zanwupictrue);
		}
		
		// The listener is replaced on every bind, so the captured position always matches the
		// row's current item.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String zip = list.get(position).getEBookLoadZip();
				// Only books with a zip download address can be opened; for the others a toast
				// says the book is not online yet.
				if (zip != null && !zip.equals("")) {
					String downurl = list.get(position).getEBookLoadZip();										//下载地址
					String downname = list.get(position).getEBookZipName();
					// Online resources sit under the book's load URL: main.json plus the image,
					// audio and media folders.
					String jsonIds = list.get(position).getEBookLoadUrl()+"/main.json";
					String imageIds = list.get(position).getEBookLoadUrl()+"/image/";
					String mp3Ids = list.get(position).getEBookLoadUrl()+"/audio/";
					String mp4Ids = list.get(position).getEBookLoadUrl()+"/media/";
					final String orgOpenString = list.get(position).getOrgOpen();			// 0禁止本地打开，1可以本地打开
					final String enddate = list.get(position).getEndDate();					// 到期日期
					// Static fields are set before opening so other classes can read the current
					// course; for example, course id 42 gives BookName "42_".
					DownImgAsynTask.BookName = list.get(position).getKeChengID()+"_";
					String enddatetime = null;
					// A missing end date becomes the marker "wu", which the download branch treats
					// as expired. Otherwise the first 6 and last 7 characters are cut off and the
					// rest is parsed as a Long, so for a 20-character string only characters 6 to
					// 12 are parsed; non-numeric content throws NumberFormatException out of
					// onClick.
					if (enddate == null) {
						enddatetime = "wu";
					}else {
				        Long time= Long.valueOf(enddate.substring(6, enddate.length()-7));
				        enddatetime = Utils.formatDate(time); 
					}
					Record.kechengid = list.get(position).getKeChengID();
					Record.kechengversion = list.get(position).getKeChengVersion();
					Resources mResources = mContext.getResources();
					float scale = mResources.getDisplayMetrics().density;
					final String source;
					// Loading main.json fills the ConfigurationFile singleton, whose category
					// becomes GridAct; any exception here ends the click without a message.
					try {
						ConfigurationFile.getInstance().getJson_Url(jsonIds);
						ConfigurationFile.getInstance().density = scale;
						String jsoName = ConfigurationFile.getInstance().getJsonBar().getCategory();
						source = jsoName;
					} catch (Exception e) {
						return;
					}
					final String GridAct = source;
					boolean showdialog = true;
					// The dialog is skipped only when the book's local folder path is already in
					// Record.outline_grid_list; with an empty list it is always shown.
					for (int i = 0; i < Record.outline_grid_list.size(); i++) {
						if (Record.outline_grid_list.get(i).equals(Record.infile+sharePreferenceUtil.getPhone()+"/"+downname)) {
							showdialog = false;
							break;
						}else {
							showdialog = true;
						}					
					}
					if (showdialog) {
						showDownLoadDialog(downurl,downname,orgOpenString,"Url",GridAct, jsonIds,  imageIds,  mp3Ids,  mp4Ids, enddatetime);
					}else {
						// A downloaded copy is opened from the same folder layout as the online
						// one, with source "Sd_Card".
						String pathString = Record.infile+sharePreferenceUtil.getPhone()+"/"+downname;
						tiaozhuanClass.tiaozhuanParse(enddatetime, "Sd_Card", GridAct, pathString+"/main.json", 
								pathString+"/image/", pathString+"/audio/", pathString+"/media/");
					}
					
				}else {
					Toast.makeText(mContext, "图书即将上线，敬请期待！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * The positive button reads online and the negative button downloads. The parameter named
	 * source receives the literal "Url" from the caller, and GridAct receives the category read
	 * from main.json.
	 */
	private void showDownLoadDialog(final String downurl,final String downname,final String orgOpen,final String source,final String GridAct,
			String jsonIds, String imageIds, String mp3Ids, String mp4Ids, final String enddate) {
		new AlertDialog.Builder(mContext)
				.setTitle("确认").setMessage("是否在线阅读？")
				.setPositiveButton("在线", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tiaozhuanClass.tiaozhuan_Url("", enddate, orgOpen, source, GridAct, jsonIds, imageIds, mp3Ids, mp4Ids);
					}
				})
				.setNegativeButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (orgOpen.equals("0")) {
							Toast.makeText(mContext,"没有权限下载", Toast.LENGTH_SHORT).show();
						}else if (orgOpen.equals("1")) {
							if (enddate.equals("wu")) 
								Toast.makeText(mContext,"您的使用期限已到期！", Toast.LENGTH_SHORT).show();
							if (!enddate.equals("wu")) {
								Date date = new Date(); 
								// Today is formatted and re-parsed, so both dates are midnight
								// values and the comparison works by day: an end date of today
								// still allows the download, while yesterday's does not.
								SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
								String curtimeString = timeformat.format(date);
								Date endtimeDate = null;
								Date curtimeDate = null;
								try {
									 endtimeDate = timeformat.parse(enddate);
									 curtimeDate = timeformat.parse(curtimeString);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								if (endtimeDate.getTime()<curtimeDate.getTime()) {
									Toast.makeText(mContext,"您的使用期限已到期！", Toast.LENGTH_SHORT).show();
								}else {
									/**
									 * 以下是下载 
									 */
										if (Utils.isWifiConnected(mContext)) {
											// Both flags must be true to start. A false canzip
											// means an unzip is running and is reported first;
											// otherwise a false candown means a download is
											// already under way.
											if (Record.candown && Record.canzip) {
												down_begin();
											}else if (!Record.canzip) {
												Toast.makeText(mContext,"正在解压缩，请稍后。。。", Toast.LENGTH_SHORT).show();
											}else {
												Toast.makeText(mContext,"正在下载图书，请稍后。。。", Toast.LENGTH_SHORT).show();
											}
										}else {
											// Without Wi-Fi the user must confirm before the same
											// flag checks run.
											new AlertDialog.Builder(mContext)
												.setTitle("提示")
												.setMessage("不是WIFI连接，土豪请随意！")
												.setPositiveButton("继续", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														if (Record.candown && Record.canzip) {
															down_begin();
														}else if (!Record.canzip) {
															Toast.makeText(mContext,"正在解压缩，请稍后。。。", Toast.LENGTH_SHORT).show();
														}else {
															Toast.makeText(mContext,"正在下载其他图书，请稍后。。。", Toast.LENGTH_SHORT).show();
														}	
													}
												}).show();
										}
								}
							}
						}
					}
			
					// Copies the end date, URL and zip name into DownZip fields before
					// doDownLoadWork starts, then clears Record.candown so later taps are turned
					// away until it is set true again.
					private void down_begin() {
						DownZip.txtname = null;
						DownZip.txtname = enddate;
						downZip.BookDownUrl = null;
						downZip.BookDownUrl = downurl;
						DownZip.BookDownName = null;
						DownZip.BookDownName = downname;
						downZip.doDownLoadWork();
						Record.candown = false;
					}
				}).show();
	}

	/**
	 * Per-row view cache, stored as the convertView tag.
	 */
	class ViewHolder {
		public TextView title;
		public ImageView image;
	}

}
