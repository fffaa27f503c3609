/*
 * Shows a grid of recommended gardens fetched from the server and opens one garden's page when
 * tapped. If the network is available, onCreate posts a gardenShow request to a Handler, and the
 * reply arrives through onSuccess or onError. On success the stored license code is refreshed,
 * each garden's OrgAccount is appended to gardenList, and MyAdapter is bound to the same garden
 * list. gardenList is filled in adapter order, so a grid position also indexes its account.
 * Without a network no request is made and the grid stays empty without a message.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.ClassCircle;
import com.solvavex.rkhomen_teacher.json.bean.Garden;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleShowActivity extends Activity implements ApiAsyncTask.ApiRequestListener {
	
	
	private GridView gv;
	private ViewHolder holder;
	private Handler mhandler;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Holds OrgAccount values in the order of the adapter's garden list, so ItemClickListener can
	 * read the account for a tapped cell with gardenList.get(position).
	 */
	public ArrayList<String> gardenList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classcircle_page);
		
		gv = (GridView) findViewById(R.id.classcircle);
		//监听GridView点击事件
		gv.setOnItemClickListener(new ItemClickListener());
		
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),"saveUserTeacher");


	    mhandler = new Handler(); 
	    
		// Connectivity is checked once, here; the request is posted to the Handler and so runs
		// after onCreate returns, on the thread that created the Handler.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mhandler.post(new Runnable() {

				@Override
				public void run() {
					HomeAPI.gardenShow(getApplicationContext(),
							ClassCircleShowActivity.this,
							sharePreferenceUtil.getLicenseCode(), "1",
							"100", "OrderBy", "true", null, null, null);
				}

			});
		}
		
	}
	

	

	/**
	 * 自定义gridview的点击事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent();
			i.setClass(ClassCircleShowActivity.this,GardenDynamicActivity.class);
			// Relies on onSuccess having filled gardenList in grid order before any cell can be
			// tapped; the garden-type preference is set to "1" before this screen is closed.
			i.putExtra("OrgAccount", gardenList.get(position));		
			i.putExtra("type", 1);
			sharePreferenceUtil.setGardenDaType("1");
			startActivity(i);
			finish();
		}
	}
	
	

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {
		case HomeAPI.ACTION_GARDEN_SHOW:
			ClassCircle classCircle = (ClassCircle)obj;
			final String authCode = classCircle.getMyStatus().getUserAuthCode();
			// Replaces the stored license code with the server's when the stored one is empty or
			// different, but never with an empty one: stored "A", server "" keeps "A"; stored "",
			// server "B" stores "B".
			if(TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode()) || !sharePreferenceUtil.getLicenseCode().equals(authCode)){
				if(!TextUtils.isEmpty(authCode)){
					sharePreferenceUtil.setLicenseCode(authCode);
				}
			}
			
			// A null or empty garden list only shows a toast, and no adapter is set.
			if(classCircle.getGarden() != null && classCircle.getGarden().size() != 0){
				int gardenNum = classCircle.getGarden().size();
				for(int i=0; i<gardenNum; i++){
					gardenList.add(classCircle.getGarden().get(i).getOrgAccount());
				}
				gv.setAdapter(new MyAdapter(getApplicationContext(),classCircle.getGarden()));	
			}else{
                Toast.makeText(getApplicationContext(), "很遗憾，暂无推荐园所。", Toast.LENGTH_SHORT).show();
			}
			
			
			break;		
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// Connectivity is checked again when the error arrives: if the device is still online the
		// server is blamed, otherwise the network.
		if (Utils.isNetworkAvailable(getApplicationContext())) {// wifi或是gprs连接
			Toast.makeText(ClassCircleShowActivity.this, "服务器断开，请稍后重试",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ClassCircleShowActivity.this, "网络连接失败",
					Toast.LENGTH_SHORT).show();
		}
		
	}
	class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater=null;
		private List<Garden> gardens = new ArrayList<Garden>();
		public MyAdapter(Context context, List<Garden> classCircles){
			 mInflater=LayoutInflater.from(context);
			 gardens = classCircles;
		}

		@Override
		public int getCount() {
			
			// Returns 0 for a null list, so an adapter built from null shows an empty grid.
			return gardens != null ? gardens.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {		
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled view reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a cell is first inflated.
			holder =new ViewHolder();
			if (convertView==null) {
				convertView=mInflater.inflate(R.layout.grid_item_family_show, null);
				holder.img_family_show_picture = (ImageView) convertView.findViewById(R.id.img_family_show_picture);
				holder.img_family_show_start = (ImageView) convertView.findViewById(R.id.img_family_show_start);
				holder.text_family_show_content = (TextView) convertView.findViewById(R.id.text_family_show_content);
				
				
				convertView.setTag(holder);
			}else {
				 holder =(ViewHolder) convertView.getTag();
			}			
			if(gardens.get(position).getImageUrl() != null){
				ImageUtils.download(getApplicationContext(),gardens.get(position).getImageUrl(), holder.img_family_show_picture);
			}
			
			// Only a star count of exactly 1 shows the full star; 0, 2 or any other value shows
			// the empty one.
			if(gardens.get(position).getStarNum() == 1){
				holder.img_family_show_start.setImageResource(R.drawable.img_full_start);
			}else{
				holder.img_family_show_start.setImageResource(R.drawable.img_empty_start);
			}
			holder.text_family_show_content.setText(gardens.get(position).getOrgName());
			return convertView;
		}
		
	}
	
	private class ViewHolder {
		//图片，星级，描述内容
		ImageView img_family_show_picture,img_family_show_start;
		TextView text_family_show_content;
		
	}
}
