/*
 * Shows a grid of home-show entries loaded page by page from the server and lets the user open one
 * of them. Requests go out through HomeAPI.babyShow, and onSuccess receives the replies: it
 * appends each page to two parallel lists, list for display and babyList for staff accounts, then
 * rebuilds the grid adapter. The ifrefresh flag is set by the right top-bar button, and it makes
 * the next reply replace the data instead of appending to it. The "more" view asks for page + 1. A
 * grid tap stores the matching staff account in preferences and opens HomeActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.BabyShow;
import com.solvavex.rkhomen_teacher.json.bean.BabyShowInfo;

import java.util.ArrayList;
import java.util.List;

public class BabyShowActivity extends Activity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Kept parallel to list: index i in both refers to the same returned entry, and
	 * ItemClickListener relies on that to map a grid position to an account.
	 */
	public ArrayList<String> babyList = new ArrayList<String>();
	private TextView more; // 更多
	private ImageView refresh; // 刷新
	private GridView gv;
	private ViewHolder holder;
	private Handler mhandler;
	private RelativeLayout no_net;
	/**
	 * A value of 1 makes the next successful reply clear both lists and restart paging; onSuccess
	 * sets it back to 0 afterwards, including when the reply is empty.
	 */
	private int ifrefresh = 0; // 是否刷新
	/**
	 * Number of pages loaded so far; after the first load it is 1, so "more" asks for page "2".
	 */
	private int page = 0; // 页码

	private List<BabyShowInfo> list = new ArrayList<BabyShowInfo>(); // 数据源

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classcircle_page);
		initTopBar();

		mhandler = new Handler();

		more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		gv = (GridView) findViewById(R.id.classcircle);
		gv.setOnItemClickListener(new ItemClickListener());
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");
		no_net = (RelativeLayout) findViewById(R.id.nonet);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		if (Utils.isNetworkAvailable(getApplicationContext())) {
			// The Handler is created on the main thread, so the first request is queued on its
			// looper and sent only after onCreate has returned.
			mhandler.post(new Runnable() {
				public void run() {
					// Asks for page "1" with 10 entries per page; the later refresh and "more"
					// requests use the same arguments except the page.
					HomeAPI.babyShow(getApplicationContext(), BabyShowActivity.this, sharePreferenceUtil.getLicenseCode(), "1",
							"10", "OrderBy", "true", sharePreferenceUtil.getBabyAccount());
				}
			});
			if (no_net.getVisibility() == View.VISIBLE) {
				no_net.setVisibility(View.GONE);
			}
			if (gv.getVisibility() == View.GONE) {
				gv.setVisibility(View.VISIBLE);
			}
		} else {
			if (no_net.getVisibility() == View.GONE) {
				no_net.setVisibility(View.VISIBLE);
			}
			if (gv.getVisibility() == View.VISIBLE) {
				gv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 设置titleBar
	private void initTopBar() {
		// Builds the title bar with a back image on the left and a refresh image on the right; the
		// right button is the one that sets ifrefresh.
		TopBar.createTopBar(this, new View[] { findViewById(R.id.topBar_title), findViewById(R.id.btn_left),
				findViewById(R.id.btn_right) }, new int[3], getString(R.string.jiayuanxiu), R.drawable.img_back,
				R.drawable.refresh1, 1, 0);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_BABY_SHOW: // 家园秀
			BabyShow babyShow = (BabyShow) obj;
			// The stored token is replaced only when it is empty or differs from the reply's
			// token, and an empty token from the server never overwrites it.
			String authorCode = babyShow.getMyStatus().getUserAuthCode(); // 令牌
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authorCode)) {
				if (!TextUtils.isEmpty(authorCode)) {
					sharePreferenceUtil.setLicenseCode(authorCode);
				}
			}
			int babyNum = babyShow.getMyStatus().getDataRecordCount(); // 总数
			// An empty page leaves the grid as it is and only clears the refresh flag.
			if (babyShow.getMyTable() == null || babyShow.getMyTable().size() == 0) {
				ifrefresh = 0;
				return;
			}
			// Example: total 20 and 20 already held. Tapping "more" brings a reply that lands
			// here, so the label changes to "all loaded" and the reply is dropped. A refresh
			// bypasses this check.
			if (list.size() >= babyNum && ifrefresh != 1) {
				if (list.size() == babyNum) {
					more.setText("已加载全部");
				}
				return;
			}

			// Resetting page to 0 here means the increment below brings it back to 1 after a
			// refresh.
			if (ifrefresh == 1) {
				page = 0;
				list.clear();
				babyList.clear();
			}

			for (int i = 0; i < babyShow.getMyTable().size(); i++) {
				babyList.add(babyShow.getMyTable().get(i).getStaffAccount());
				list.add(babyShow.getMyTable().get(i));
			}

			// A new adapter is built on the same list object every time, so the grid redraws every
			// entry held so far.
			gv.setAdapter(new MyAdapter(getApplicationContext(), list));
			page++;
			if (ifrefresh == 1) {
				ifrefresh = 0;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity is checked after the failure to pick the message: with a network the server
		// is blamed, without one the connection is.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

	/* 系统键监听，返回键监听 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns to HomeTabActivity with extra id 3 and closes this screen, the same
		// as the left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Intent myIntent = new Intent(BabyShowActivity.this, HomeTabActivity.class);
			myIntent.putExtra("id", 3);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry on the no-network panel. It asks for page 1 again and shows the grid, and does
		// nothing while offline.
		case R.id.refresh: // 刷新
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				HomeAPI.babyShow(getApplicationContext(), BabyShowActivity.this, sharePreferenceUtil.getLicenseCode(),
						"1", "10", "OrderBy", "true", sharePreferenceUtil.getBabyAccount());

				if (no_net.getVisibility() == View.VISIBLE) {
					no_net.setVisibility(View.GONE);
				}
				if (gv.getVisibility() == View.GONE) {
					gv.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.more: // 加载更多
			// The next page number is sent as a string. For example, with page 2 loaded it sends
			// "3".
			HomeAPI.babyShow(getApplicationContext(), BabyShowActivity.this, sharePreferenceUtil.getLicenseCode(), ""
					+ (page + 1), "10", "OrderBy", "true", sharePreferenceUtil.getBabyAccount());
			break;
		case R.id.btn_left:
			backButtonClicked();
			break;
		case R.id.btn_right:
			// 刷新
			ifrefresh = 1;
			HomeAPI.babyShow(getApplicationContext(), BabyShowActivity.this, sharePreferenceUtil.getLicenseCode(), "1", "10", "OrderBy",
					"true", sharePreferenceUtil.getBabyAccount());
			break;
		default:
			break;
		}

	}

	// 返回按钮点击事件
	public void backButtonClicked() {
		Intent intent = new Intent();
		Intent myIntent = new Intent(BabyShowActivity.this, HomeTabActivity.class);
		myIntent.putExtra("id", 3);
		startActivity(myIntent);
		finish();
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent();
			i.setClass(BabyShowActivity.this, HomeActivity.class);
			// The position indexes babyList, which is filled in the same order as the adapter's
			// list.
			sharePreferenceUtil.setHomeType(babyList.get(position));
			startActivity(i);
			finish();
		}

	}

	/**
	 * Renders one cell per BabyShowInfo with a picture, a one-or-zero star and the staff real
	 * name.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		@SuppressWarnings("static-access")
		public MyAdapter(Context context, List<BabyShowInfo> baby) {
			this.mInflater = LayoutInflater.from(context);
			// Keeps the reference passed in, which is the activity's own list, not a copy.
			babys = baby;
		}

		/**
		 * Field initializers run before the constructor body, so the assignment in the constructor
		 * replaces this empty list.
		 */
		private List<BabyShowInfo> babys = new ArrayList<BabyShowInfo>();

		@Override
		public int getCount() {
			return babys.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry, so callers must index the list
			// themselves.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Writes the activity-level holder field. On a recycled view, the holder stored in the
			// view's tag replaces the fresh one.
			holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.grid_item_family_show, null);
				holder.img_family_show_picture = (ImageView) convertView.findViewById(R.id.img_family_show_picture);
				holder.img_family_show_start = (ImageView) convertView.findViewById(R.id.img_family_show_start);
				holder.text_family_show_content = (TextView) convertView.findViewById(R.id.text_family_show_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A null URL shows the pic_dir placeholder instead of starting a download.
			if (babys.get(position).getImageUrl() != null) {
				ImageUtils.download(getApplicationContext(), babys.get(position).getImageUrl(), holder.img_family_show_picture);
			} else {
				holder.img_family_show_picture.setImageResource(R.drawable.pic_dir);
			}
			// Only a star count of exactly 1 shows the full star; any other value shows the empty
			// one.
			if (babys.get(position).getStarNum() == 1) {
				holder.img_family_show_start.setImageResource(R.drawable.img_full_start);
			} else {
				holder.img_family_show_start.setImageResource(R.drawable.img_empty_start);
			}
			// An empty name leaves the text view as it is.
			if (!TextUtils.isEmpty(babys.get(position).getStaffRealName())) {
				holder.text_family_show_content.setText(babys.get(position).getStaffRealName());
			}

			return convertView;
		}

	}

	private class ViewHolder {
		ImageView img_family_show_picture;
		ImageView img_family_show_start;
		TextView text_family_show_content;

	}

}
