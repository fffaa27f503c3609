/*
 * Builds the main screen as a five-tab TabHost, where each tab launches its own activity and an
 * image view (the mover) is slid under the selected tab with translate animations. On creation it
 * builds the tabs, broadcasts an upgrade-check intent and registers a receiver for new chat
 * messages. When the stored bind flag is "false", it also requests the approval status; onSuccess
 * then writes the returned code and accounts into the same SharePreferenceUtil. Chat-library
 * events play the shared sound when voice is allowed, and an offline event shows a dialog that
 * logs out and opens the login screen.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.im.BmobChatManager;
import cn.bmob.im.bean.BmobInvitation;
import cn.bmob.im.bean.BmobMsg;
import cn.bmob.im.inteface.EventListener;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.Session;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogTips;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.common.widget.BaseTabActivity;
import com.solvavex.rkhomen_teacher.find.ui.FindMainActivity;
import com.solvavex.rkhomen_teacher.json.bean.Comment;

/**
 * 最主页界面
 *
 */
public class HomeTabActivity extends BaseTabActivity
		implements TabHost.OnTabChangeListener,EventListener,ApiAsyncTask.ApiRequestListener{

	/**
	 * Tags for the TabSpecs; initView adds the tabs in this order, so they get indexes 0 to 4,
	 * which setCurrentTab and the width/5 offsets rely on.
	 */
	public final static String TAB_GROWTH_RECORD = "growth";
	public final static String TAB_CLASS = "class";
	public final static String TAB_TEACHER = "teacher";
	public final static String TAB_TREASURE_BOX = "treasure";
	public final static String TAB_PERSONAL = "personal";

	public TabHost mTabHost;

	private ImageView mMover;
	/**
	 * Left x of the previously selected tab view, used as the start of the next slide; it begins
	 * at 0.
	 */
	private int mStartX;

	/**
	 * Set once by initTabAnimationParameter, so the pre-draw listener sizes the mover only on the
	 * first draw.
	 */
	private boolean mIsAnimationReady;
	private Session mSession;
	private SharePreferenceUtil sharePreferenceUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// The preference file holding the bind flag, license code, accounts, first-in flag and
		// voice setting.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher"); // 查询该sharePreference是否保存用户绑定信息

		initView();
		checkNewSplash();
		initNewMessageBroadCast();
		// Only the exact string "false" triggers the request; any other stored value skips it. The
		// reply arrives in onSuccess or onError, because this activity is the listener.
		if("false".equals(sharePreferenceUtil.getBindBaby())){
			HomeAPI.getApprovalStatus(getApplicationContext(),this,sharePreferenceUtil.getLicenseCode(),sharePreferenceUtil.getBabyAccount());
		}
	}
	/**
	 * 检测是否有新的闪屏
	 */
	private void checkNewSplash(){
		Intent intent = new Intent("com.solvavex.rkhome_teacher.broadcast.guide.CHECK_UPGRADE");
		sendBroadcast(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions are swallowed so that an unregistered receiver cannot make destruction fail.
		try {
			unregisterReceiver(newReceiver);
		} catch (Exception e) {
		}
	}

//--INIT

	/**      注册消息广播
	 */
	NewBroadcastReceiver newReceiver;
	private void initNewMessageBroadCast(){
		// 注册接收消息广播
		newReceiver = new NewBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter("cn.bmob.new_msg");
		// Priority 3 decides where this receiver sits in an ordered broadcast; abortBroadcast in
		// onReceive then stops lower-priority receivers from getting it.
		intentFilter.setPriority(3);
		registerReceiver(newReceiver, intentFilter);
	}

	/**
	 * 新消息广播接收者
	 *
	 */
	private class NewBroadcastReceiver extends BroadcastReceiver {

		/**
		 * Passes null, so only the sound plays and nothing is saved through BmobChatManager.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			//刷新界面
			refreshNewMsg(null);
			// 记得把广播给终结掉
			abortBroadcast();
		}
	}
	/** 刷新界面
	 * @param message
	 */
	private void refreshNewMsg(BmobMsg message) {
		// 声音提示
		boolean isAllow = sharePreferenceUtil.isAllowVoice();
		// The MediaPlayer is the shared one held by Session.
		if (isAllow) {
			Session.getInstance().getMediaPlayer().start();
		}
		// Null when called from the broadcast receiver; only messages from onMessage are saved.
		if (message != null) {
			/**
			 * 保存接收的消息
			 */
			BmobChatManager.getInstance(this).saveReceiveMessage(true, message);
		}
	}
	//--FUNCTIONS

	@Override
	public void onNetChange(boolean isNetConnected) {
		// Only loss of connection is reported; reconnecting shows nothing.
		if(!isNetConnected){
			Toast.makeText(getApplicationContext(), "当前网络不可用,请检查您的网络!", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onAddUser(BmobInvitation message) {
		refreshInvite(message);
	}
	/** 刷新好友请求
	 * @param message
	 */
	private void refreshInvite(BmobInvitation message){
		boolean isAllow = sharePreferenceUtil.isAllowVoice();
		if(isAllow){
			Session.getInstance().getMediaPlayer().start();
		}
	}


	/**
	 * The order of the addTab calls fixes the tab indexes that the mover placement below
	 * multiplies by.
	 */
	private void initView() {
		// 添加TabHost
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// 初始化TabHost容器
		mTabHost.setup();
		// 添加Tab按钮
		// 第一个Tab
		TabHost.TabSpec groundTab = mTabHost.newTabSpec(TAB_GROWTH_RECORD).setIndicator(
				createTabView(
						getApplicationContext(),
						getString(R.string.main_tab_news),
						R.drawable.main_tab_growth_record_selector))
						.setContent(new Intent(this, HomeActivity.class));
		mTabHost.addTab(groundTab);

		TabHost.TabSpec groupTab = mTabHost
				.newTabSpec(TAB_CLASS)
				.setIndicator(
						createTabView(getApplicationContext(),
								getString(R.string.find),
								R.drawable.main_tab_class_selector))
				.setContent(new Intent(this, FindMainActivity.class));
		mTabHost.addTab(groupTab);

		TabHost.TabSpec afterClassTab = mTabHost
				.newTabSpec(TAB_TEACHER)
				.setIndicator(
						createTabView(
								getApplicationContext(),
								getString(R.string.main_tab_class),
								R.drawable.main_tab_teacher_selector))
				.setContent(new Intent(this, ClassAfterBindActivity.class));
		mTabHost.addTab(afterClassTab);

		TabHost.TabSpec treasureBoxTab = mTabHost
				.newTabSpec(TAB_TREASURE_BOX)
				.setIndicator(
						createTabView(getApplicationContext(),
								getString(R.string.main_tab_treasure_box),
								R.drawable.main_tab_treasure_box_selector))
				.setContent(new Intent(this, TreasureBoxActivity.class));
		mTabHost.addTab(treasureBoxTab);

		TabHost.TabSpec personalTab = mTabHost
				.newTabSpec(TAB_PERSONAL)
				.setIndicator(
						createTabView(
								getApplicationContext(),
								getString(R.string.main_tab_personal),
								R.drawable.main_tab_personal_selector))
				.setContent(new Intent(this, PersonalActivity.class));
		mTabHost.addTab(personalTab);

		mTabHost.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Returning true lets the draw proceed; the listener stays attached, but
						// the flag makes the sizing happen only once.
						if (!mIsAnimationReady) {
							initTabAnimationParameter();
						}
						return true;
					}
				});
		// Read before the posted runnable runs, so the check below sees the value from before this
		// launch.
		String notFirsrIn = sharePreferenceUtil.getIsFirstIn();
		// 初始化时就把第一此登陆的状态置为否（排在第一个标签页已投递的检查更新之后）
		mTabHost.post(new Runnable() {
			public void run() {
				sharePreferenceUtil.setIsFirstIn("no");
			}
		});
		mTabHost.setCurrentTab(0);
		// A stored first-in value of "ok" combined with an unbound account opens tab 1 instead of
		// the "id" extra.
		if("ok".equals(notFirsrIn) && "false".equals(sharePreferenceUtil.getBindBaby())){
				mTabHost.setCurrentTab(1);

				WindowManager wm = this.getWindowManager();
				// Example: a 1080 px display gives 1060, and 1060/5*1 = 212, so the mover sits 212
				// px from the left; the division happens before the multiplication.
				int width = wm.getDefaultDisplay().getWidth()-20;
					// fromX equals toX and no duration is set, so with setFillAfter the animation
					// only parks the mover at that offset.
					TranslateAnimation animation = new TranslateAnimation(width/5*1, width/5*1, 0, 0);// 平移动画
					animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态

				// A fixed 144x128 px size; the first pre-draw replaces it with the measured size
				// of the current tab view.
				int w = 144;
				int h = 128 ;
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
				mMover = (ImageView) findViewById(R.id.iv_mover);
				mMover.setLayoutParams(lp);
				mMover.startAnimation(animation);// 这里是进行动画
		}else{
			Intent intent = getIntent();
			// The "id" extra defaults to 0 and serves as both the tab index and the offset factor;
			// for example id 3 with 1060 px gives 212*3 = 636.
			int tabId = intent.getIntExtra("id", 0);
			mTabHost.setCurrentTab(tabId);
			// 设置默认的tab
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth()-20;
			TranslateAnimation animation = new TranslateAnimation(width/5*tabId, width/5*tabId, 0, 0);// 平移动画
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态

			int w = 144;
			int h = 128 ;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
			mMover = (ImageView) findViewById(R.id.iv_mover);
			mMover.setLayoutParams(lp);
			mMover.startAnimation(animation);// 这里是进行动画
		}

		// Attached after the initial selections, so those setCurrentTab calls do not run
		// onTabChanged.
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Replaces the sharePreferenceUtil field with a new instance of the same file before reading
	 * the flag.
	 */
	private Boolean isBind() {
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		//本地保存的绑定信息为"false"时返回false，否则返回true
		if ("false".equals(sharePreferenceUtil
				.getBindBaby())) {
			return false;
		} else {
			return true;
		}
	}
	private void initTabAnimationParameter() {
		mIsAnimationReady = true;

		// Before layout these sizes are 0, which is why this runs from the pre-draw listener.
		int width = mTabHost.getCurrentTabView().getWidth();
		int height = mTabHost.getCurrentTabView().getHeight();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		mMover = (ImageView) findViewById(R.id.iv_mover);
		mMover.setLayoutParams(lp);
	}

	private View createTabView(Context context, String text, int icon) {
		// Inflated with a null parent, so the root's XML layout params are not applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_main_tab_view, null);
		ImageView imageview = (ImageView) view
				.findViewById(R.id.tab_widget_icon);
		imageview.setImageResource(icon);
		TextView textview = (TextView) view
				.findViewById(R.id.tab_widget_content);
		textview.setText(text);
		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		View view = getTabHost().getCurrentTabView();
		// The left edge of the newly selected tab within its parent is the slide target.
		int offset = view.getLeft();
		// Example: moving from a tab at 0 to one at 216 slides the mover across 216 px in 200 ms
		// and holds it there.
		TranslateAnimation animation = new TranslateAnimation(mStartX, offset,
				0, 0);// 平移动画
		animation.setDuration(200);
		animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态

		if (mMover == null) {
			initTabAnimationParameter();
		}
		mMover.startAnimation(animation);
		// Saving the offset makes the next change start from where this one ended.
		mStartX = offset;// 把当前的位置赋给初始位置。
	}
	@Override
	public void onMessage(BmobMsg message) {
		refreshNewMsg(message);
	}
	@Override
	public void onOffline() {
		showOfflineDialog(this);
	}
	/**显示异地登陆对话框
	 * @param context
	 */
	public void showOfflineDialog(final Context context) {

		DialogTips dia = new DialogTips(this, "您的账号已在其他设备上登录!",
				"重新登录");
		dia.SetOnSuccessListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Logs out before opening login, then finishes this activity so Back does not
				// return to it.
				Session.getInstance().logout();
				startActivity(new Intent(context, LoginActivity.class));
				HomeTabActivity.this.finish();
				arg0.dismiss();
			}
		});
		dia.show();
	}
	/**
	 * Read receipts are ignored.
	 */
	@Override
	public void onReaded(String s, String s1) {

	}

	@Override
	public void onSuccess(int id, Object obj) {
		// Only the approval-status action is handled; other ids fall through.
		switch (id){
			case HomeAPI.ACTION_GET_APPROVAL_STATUS: // 绑定审核状态
				Comment comment = (Comment)obj;
				String userAuthCode = comment.getUserAuthCode();
				// The license code is replaced only when the stored one is empty or differs, and
				// only by a non-empty server value.
				if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(userAuthCode)){
					if(!TextUtils.isEmpty(userAuthCode)){
						sharePreferenceUtil.setLicenseCode(userAuthCode);
					}
				}
				// The accounts are stored only when the message is exactly "OK", and each only if
				// non-empty, so empty fields never overwrite saved ones.
				if("OK".equals(comment.getUserMsg())){
					if(!TextUtils.isEmpty(comment.getStaffAccount())){
						sharePreferenceUtil.setBabyAccount(comment.getStaffAccount());
					}
					if(!TextUtils.isEmpty(comment.getDepAccount())){
						sharePreferenceUtil.setClassAccount(comment.getDepAccount());
					}
					if(!TextUtils.isEmpty(comment.getOrgAccount())){
						sharePreferenceUtil.setGardenAccount(comment.getOrgAccount());
					}
				}
				break;
		}
	}

	@Override
	public void onError(int statusCode, int code) {
		// The toast depends on current connectivity: a server message when the network is up, a
		// connection message when it is not.
		boolean isNetConnected = Utils.isNetworkAvailable(getApplicationContext());
		if (isNetConnected)
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
}
