/*
 * Shows a list of story categories, each with praise data fetched from the server one category at
 * a time. On creation the categories for index totalid come from BabyJsonFile, each is wrapped in
 * a StoryListJson, and a praise request goes out for the first category's book ids. Each
 * successful response fills the praises of the category at send_id and advances send_id. It then
 * either requests the next category or, after the last, binds the adapter and dismisses the
 * dialog. Requests run strictly in sequence because send_id and storyidlist are shared between the
 * posted runnables and the callback.
 */
package com.solvavex.rkhomen_teacher.story.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.story.Unit.BabyJsonFile;
import com.solvavex.rkhomen_teacher.story.adapter.BabyCognitionAdapter;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraise;
import com.solvavex.rkhomen_teacher.story.json.bean.GetPraiseList;
import com.solvavex.rkhomen_teacher.story.json.bean.StoryListJson;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.ui.HomeTabActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

public class BabyCognitionActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	private ListView lv_babycog_listview;
	private BabyCognitionAdapter adapter;
	private List<StoryListJson> List_list;
	private ProgressDialog progress;
	/**
	 * Categories for the current total; index i matches List_list entry i.
	 */
	private ArrayList<BabyJsonFile.Type> BookList;
	private Handler mHandler;
	/**
	 * Reused buffer, reset to empty before each request is built.
	 */
	private String storyidlist = "";
	/**
	 * Index of the category whose praise request is in flight; onSuccess uses it to decide where
	 * the response belongs.
	 */
	private int send_id = 0;
	/**
	 * Index passed to getTotal; nothing in this class changes it from 0.
	 */
	private int totalid = 0;
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babycognition);
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
	
	
		InitView();
		InitData();
	}

	private void InitData() {

		mHandler = new Handler();
		// The handler is bound to the main looper, so this runs after onCreate returns rather than
		// inside it.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					progress.show();

					BookList = new ArrayList<BabyJsonFile.Type>();
					// The empty list made above is replaced at once by getType's result, which may
					// be null.
					BookList = BabyJsonFile.getInstance().getTotal(totalid)
							.getType();

					// With no categories nothing is requested; the progress dialog is dismissed
					// and the list stays empty.
					if (BookList != null && BookList.size() > 0) {
						send_id = 0;
						List_list = new ArrayList<StoryListJson>();

						for (int i = 0; i < BookList.size(); i++) {
							StoryListJson booklist = new StoryListJson();

							booklist.setSkind(BookList.get(i));
							List_list.add(booklist);
						}
						
						if (List_list.size() > 0) {
							storyidlist = "";

							// Book ids of the first category, joined with ";"
							for (int j = 0; j < List_list.get(send_id)
									.getSkind().getBookInfo().size(); j++) {

								// The loop bound reads List_list but the ids come from BookList;
								// both refer to the same Type stored by setSkind. For example, ids
								// 12 and 15 give "12;15;".
								storyidlist += BookList.get(send_id)
										.getBookInfo().get(j).getBookId()
										+ ";";
							}

							HomeAPI.GetPraise(BabyCognitionActivity.this,
									BabyCognitionActivity.this,
									sharePreferenceUtil.getLicenseCode(),
									storyidlist);

						}
					} else {
						progress.dismiss();
					}

				} catch (Exception e) {
					// Any exception here, such as a null total, dismisses the dialog and shows a
					// load-failure toast.
					progress.dismiss();

					Toast.makeText(BabyCognitionActivity.this, "数据加载失败。。。",
							Toast.LENGTH_SHORT).show();

				}
			}
		});

	}

	private void InitView() {
		progress = new ProgressDialog(this);
		progress.setMessage("正在加载数据...");
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		lv_babycog_listview = (ListView) findViewById(R.id.lv_babycog_listview);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonEventDispacher.getInstance().call("back", "back");
			
			Intent intent = null;
			intent = new Intent();
			intent.setClass(BabyCognitionActivity.this, HomeTabActivity.class);
			intent.putExtra("id", 3);
			startActivity(intent);
			finish();
			
		}
		// After finishing, the key is still passed to the default handler.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GET_PRAISE:
			GetPraiseList getPraiseList = (GetPraiseList) obj;

			// The stored license code is replaced only when it is empty or differs and the
			// returned code is non-empty.
			String userAuthCode = getPraiseList.getMyStatus().getUserAuthCode();// 用户身份标识,userAuthCode
			if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(
							userAuthCode)) {
				if (!TextUtils.isEmpty(userAuthCode)) {
					sharePreferenceUtil.setLicenseCode(userAuthCode);
				}
			}

			if (getPraiseList.getMyTable() != null
					&& getPraiseList.getMyTable().size() > 0) {

				List_list.get(send_id).setPraises(getPraiseList.getMyTable());
			} else {
				// With no praise rows, one placeholder per book is built (story id "0", count 0,
				// not clicked), so the category still has one praise entry per book.
				int length = List_list.get(send_id).getSkind().getBookInfo()
						.size();
				List<GetPraise> praisesList = new ArrayList<GetPraise>();
				for (int i = 0; i < length; i++) {
					GetPraise praise = new GetPraise();
					praise.setIsClick(false);
					praise.setStoryId("0");
					praise.setPraiseCount(0);

					praisesList.add(praise);
				}
				List_list.get(send_id).setPraises(praisesList);

			}
			// Example: with 3 categories, the responses for 0 and 1 trigger requests for 1 and 2.
			// After the third response send_id is 3, and the adapter is built.
			send_id++;
			if (send_id < BookList.size()) {

				get_praise_list();

			} else {

				adapter = new BabyCognitionAdapter(List_list,
						BabyCognitionActivity.this);
				lv_babycog_listview.setAdapter(adapter);
				progress.dismiss();
			}

			break;

		default:
			break;
		}

	}

	private void get_praise_list() {
		// Posted rather than called directly, so the next request is issued from the main looper
		// after this callback returns.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				storyidlist = "";

				for (int j = 0; j < List_list.get(send_id).getSkind()
						.getBookInfo().size(); j++) {

					storyidlist += BookList.get(send_id).getBookInfo().get(j)
							.getBookId()
							+ ";";
				}

				HomeAPI.GetPraise(BabyCognitionActivity.this,
						BabyCognitionActivity.this,
						sharePreferenceUtil.getLicenseCode(), storyidlist);
			}
		});
	}

	@Override
	public void onError(int method, int statusCode) {
		// Any failure ends the chain. The partly filled List_list is never given to an adapter.
		progress.dismiss();
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(BabyCognitionActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(BabyCognitionActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}

	}
}
