/*
 * A form screen for recommending a kindergarten or institution. It collects a name, contact
 * person, phone, sex, a region picked through four chained spinners, a note and an address, and
 * submits them with HomeAPI.recommendGarden. The region chain works like this: onCreate requests
 * the country list, and every response comes back to onSuccess keyed by its action code. Choosing
 * a country requests provinces, a province requests cities, and a city requests districts.
 * Choosing a district stores its number in districtNum, which commitButtonClicked reads. Every
 * response may carry an auth code, which is saved in shared preferences and later sent as the
 * license code with the recommendation.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.R;
import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.DialogUtil;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.common.utils.TopBar;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.CityList;
import com.solvavex.rkhomen_teacher.json.bean.CityListOne;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.CountryList;
import com.solvavex.rkhomen_teacher.json.bean.CountryListOne;
import com.solvavex.rkhomen_teacher.json.bean.ProvinceList;
import com.solvavex.rkhomen_teacher.json.bean.ProvinceListOne;
import com.solvavex.rkhomen_teacher.json.bean.RowList;
import com.solvavex.rkhomen_teacher.json.bean.RowListOne;

import java.util.ArrayList;

/**
 * Acts as the listener for all five HomeAPI requests started here, so onSuccess and onError must
 * tell them apart by the method code.
 */
public class RecommendGardenActivity extends Activity implements ApiAsyncTask.ApiRequestListener{
	private EditText edit_recommend_garden_name;
	private EditText edit_recommend_garden_contact;
	private EditText edit_recommend_garden_phone;
	private EditText edit_recommend_garden_tip;
	private EditText edit_recommend_garden_adress;
	private Button btn_recommend_garden_commit;
	private RadioGroup radioground_recommend_sex;
	 private SharePreferenceUtil sharePreferenceUtil;
	 private Spinner spinner_recommend_country;
	 private Spinner spinner_recommend_province;
	 private Spinner spinner_recommend_city;
	 private Spinner spinner_recommend_row;
	 /**
	  * Each adapter lists names in the same order as its response table, so a spinner position is
	  * also an index into that table; the selection listeners rely on this.
	  */
	 private ArrayAdapter adapter;
	 private ArrayAdapter adapter_pro;
	 private ArrayAdapter adapter_city;
	 private ArrayAdapter adapter_pow;
	 /**
	  * Set only by the district spinner's listener. It stays null until a district is chosen, and
	  * becomes null again when nothing is selected, so the commit's empty check blocks submission
	  * in those states.
	  */
	 private String districtNum;// 选中区县的编号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_garden);
		initTopBar();
		spinner_recommend_country=(Spinner)findViewById(R.id.spinner_recommend_country);
		spinner_recommend_province=(Spinner)findViewById(R.id.spinner_recommend_province);
		spinner_recommend_city=(Spinner)findViewById(R.id.spinner_recommend_city);
		spinner_recommend_row=(Spinner)findViewById(R.id.spinner_recommend_row);
		 edit_recommend_garden_adress=(EditText)findViewById(R.id.edit_recommend_garden_adress);
		edit_recommend_garden_name=(EditText)findViewById(R.id.edit_recommend_garden_name);
		edit_recommend_garden_contact=(EditText)findViewById(R.id.edit_recommend_garden_contact);
		edit_recommend_garden_phone=(EditText)findViewById(R.id.edit_recommend_garden_phone);
		edit_recommend_garden_tip=(EditText)findViewById(R.id.edit_recommend_garden_tip);
		btn_recommend_garden_commit=(Button)findViewById(R.id.btn_recommend_garden_commit);
		radioground_recommend_sex=(RadioGroup)findViewById(R.id.radioground_recommend_sex);
		radioground_recommend_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取用于显示所选值的 radio button
		        int radioButtonId = group.getCheckedRadioButtonId();
		        RadioButton rb = (RadioButton)findViewById(radioButtonId);

		       
			}
		});
		btn_recommend_garden_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitButtonClicked();
			}
		});
	
		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		 // Starts the region chain. Later spinners are made visible one at a time as each parent
		 // selection triggers its child request.
		 HomeAPI.getCountryList(this.getApplicationContext(), this);
		 spinner_recommend_country.setVisibility(View.VISIBLE);
		// The "saveUserTeacher" preferences hold the license code passed to recommendGarden, which
		// onSuccess refreshes from each response.
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(), "saveUserTeacher");
		 sharePreferenceUtil.setIsFirstIn("no");
	}
	/**
	   * <p>Title: commitButtonClicked</p>
	   * <p>Description: 确定按钮点击事件</p> 
	   */
	@SuppressLint("NewApi")
	public void commitButtonClicked(){
		//院所名称
		String orgname=edit_recommend_garden_name.getText().toString().trim();
		//联系人
		String realname=edit_recommend_garden_contact.getText().toString().trim();
		//手机号码
		String phone=edit_recommend_garden_phone.getText().toString().trim();
		//性别
			RadioButton radbtn_recommend_sex=(RadioButton)findViewById(radioground_recommend_sex.getCheckedRadioButtonId());
			// The label text is mapped to a code: "男" gives "1" and "女" gives "2". Any other label
			// leaves sex1 null while sex itself is non-empty.
			String sex=radbtn_recommend_sex.getText().toString();
			String sex1 = null;
			if(sex.equals("男")){
				sex1="1";
			}else if(sex.equals("女")){
				sex1="2";
			
			}
		//行政区域编号
		String districtnum=districtNum;
		//备注
		String description=edit_recommend_garden_tip.getText().toString().trim();
		//详细地址
		String Address=edit_recommend_garden_adress.getText().toString().trim();
		// Length is checked before emptiness, and only the character count is tested. For example,
		// a 10-character phone shows the 11-digit toast even when other fields are blank.
		if (phone.length()==11) {
			// The note (description) is left out of the emptiness check, so it may be blank.
			// districtnum is empty until a district has been selected.
			if(!(TextUtils.isEmpty(orgname)||TextUtils.isEmpty(realname)||TextUtils.isEmpty(phone)||
				TextUtils.isEmpty(sex)||TextUtils.isEmpty(districtnum)||TextUtils.isEmpty(Address))){
					// The reply arrives in onSuccess under ACTION_RECOMMEND_GARDEN.
					HomeAPI.recommendGarden(this.getApplicationContext(), this, sharePreferenceUtil.getLicenseCode(), orgname,realname,phone,sex1,districtnum,description,Address);
			
			}else{
				Toast.makeText(getApplicationContext(), "除备注外不能有空项！", Toast.LENGTH_SHORT).show();
			}
			
		}else{
			Toast.makeText(getApplicationContext(), "手机号码为11位数字！", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * 初始化Action bar
	 */
	private void initTopBar(){
		TopBar.createTopBar(this, new View[]{findViewById(R.id.topBar_title),findViewById(R.id.btn_left)}, new int[2], 
				getString(R.string.tuijianyuansuo), R.drawable.img_back,0,1,0);
	}
	/**
	 * 系统返回按钮点击
	 */
	@Override
	public  boolean onKeyDown(int keyCode,KeyEvent event){
		// The hardware back key does the same as the top bar back button: it opens HomeTabActivity
		// with extra "id" = 4 and closes this screen.
		if ((keyCode==KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent(this,HomeTabActivity.class);
			intent.putExtra("id", 4);
			startActivity(intent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	
	}
	/**
	 * Bound to btn_left in onCreate.
	 */
	public void backButtonClicked(){
		Intent intent = new Intent(this,HomeTabActivity.class);
		intent.putExtra("id", 4);
		startActivity(intent);
		this.finish();
		
	}
	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int method, Object obj) {
		// Dispatches on the action code of the finished request. Each list case refreshes the auth
		// code, then fills its spinner only when the user message is "OK", and otherwise toasts
		// that message.
		switch (method) {
		case HomeAPI.ACTION_RECOMMEND_GARDEN:
			final Comment response=(Comment)obj;
			String authCode=response.getUserAuthCode();
			 // The auth code is stored when it is non-empty and either nothing is stored yet or it
			 // differs from the stored one. For example, stored "A" and received "B" stores "B",
			 // while received "" keeps "A". The same rule repeats in every case below.
			 if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					 || (!sharePreferenceUtil.getLicenseCode().equals(authCode))) && !TextUtils.isEmpty(authCode)) {
				  sharePreferenceUtil.setLicenseCode(authCode);
			  }
		 	// A data status of 300 shows the DialogUtil dialog independently of the message check
		 	// that follows, so both can happen for one response.
		 	if (response.getDataStatus()==300) {
				 DialogUtil.showDialog(this);
			 }
	 		// The literal comes first, so a null message takes the else branch and toasts instead
	 		// of throwing.
	 		if ("OK".equals(response.getUserMsg())) {
	 			Toast.makeText(getApplicationContext(), "推荐成功！", Toast.LENGTH_SHORT).show();
	 			Intent intent = new Intent(this,HomeTabActivity.class);
					intent.putExtra("id", 4);
					startActivity(intent);
					this.finish();
				} else {
					Toast.makeText(getApplicationContext(),
							response.getUserMsg(), Toast.LENGTH_SHORT).show();
				}
			break;
		case HomeAPI.ACTION_GET_COUNTRY_LIST:
			final CountryList countryResponse = (CountryList) obj;
			String authCode_co = countryResponse.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| (!sharePreferenceUtil.getLicenseCode().equals(authCode_co))) && !TextUtils.isEmpty(authCode_co)) {
				sharePreferenceUtil.setLicenseCode(authCode_co);
			}
	 		if ("OK".equals(countryResponse.getMyStatus().getUserMsg())) {
	 			ArrayList<String> co_List=new ArrayList<String>();
	 			// Names are added in table order to keep spinner positions aligned with
	 			// getMyTable() indexes.
	 			for (int i=0;i<countryResponse.getMyTable().size();i++) {
		 			co_List.add(countryResponse.getMyTable().get(i).getCountryName());
					}
				adapter = new ArrayAdapter<String>(this,R.layout.simple_spinner_item,co_List);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_recommend_country.setAdapter(adapter);
				// Setting an adapter with items normally fires onItemSelected for position 0, so
				// provinces for the first country load without a tap.
				spinner_recommend_country.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						spinner_recommend_province.setVisibility(View.VISIBLE);
						// countryResponse is final so the listener can index this response's table
						// by the chosen position.
						HomeAPI.getProvinceList(getApplicationContext(), RecommendGardenActivity.this, countryResponse.getMyTable().get(position).getCountryNum());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			} else {
			Toast.makeText(getApplicationContext(),
					countryResponse.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT).show();
		}
			break;
		case HomeAPI.ACTION_GET_PROVINCE_LIST:
			final ProvinceList provinceResponse=(ProvinceList)obj;
			String authCode_pr = provinceResponse.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| (!sharePreferenceUtil.getLicenseCode().equals(authCode_pr))) && !TextUtils.isEmpty(authCode_pr)) {
				sharePreferenceUtil.setLicenseCode(authCode_pr);
			}
	 		if ("OK".equals(provinceResponse.getMyStatus().getUserMsg())) {
	 			 ArrayList<String> pro_List=new ArrayList<String>();
	 			for(int i=0;i<provinceResponse.getMyTable().size();i++){
	 				pro_List.add(provinceResponse.getMyTable().get(i).getProvinceName());
	 			}
	 			adapter_pro=new ArrayAdapter<String>(this, R.layout.simple_spinner_item, pro_List);
	 			adapter_pro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 			// Replacing the adapter resets the province spinner. Choosing another country
	 			// therefore reloads provinces and, through the first-item selection, cities and
	 			// districts below it.
	 			spinner_recommend_province.setAdapter(adapter_pro);
	 			spinner_recommend_province.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						spinner_recommend_city.setVisibility(View.VISIBLE);
						// Provinces lead to cities in the same way countries lead to provinces.
						// The city spinner appears on the first selection.
						HomeAPI.getCityList(getApplicationContext(), RecommendGardenActivity.this, provinceResponse.getMyTable().get(position).getProvinceNum());
							
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			} else {
			Toast.makeText(getApplicationContext(),
					provinceResponse.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT).show();
		}
			break;
		case HomeAPI.ACTION_GET_CITY_LIST:
			final CityList cityResponse=(CityList)obj;
			String authCode_ci = cityResponse.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| (!sharePreferenceUtil.getLicenseCode().equals(authCode_ci))) && !TextUtils.isEmpty(authCode_ci)) {
				sharePreferenceUtil.setLicenseCode(authCode_ci);
			}
	 		if ("OK".equals(cityResponse.getMyStatus().getUserMsg())) {
	 			ArrayList<String>ci_List=new ArrayList<String>();
	 			for (int i=0;i<cityResponse.getMyTable().size();i++) {
	 				ci_List.add(cityResponse	.getMyTable().get(i).getCityName());
				}
	 			adapter_city=new ArrayAdapter<String>(this, R.layout.simple_spinner_item, ci_List);
	 			adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 			spinner_recommend_city.setAdapter(adapter_city);
	 			spinner_recommend_city.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						spinner_recommend_row.setVisibility(View.VISIBLE);
						// The "row" list holds districts. Its entries provide getDistrictName and
						// getDistrictNum.
						HomeAPI.getRowList(getApplicationContext(), RecommendGardenActivity.this, cityResponse.getMyTable().get(position).getCityNum());
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			} else {
			Toast.makeText(getApplicationContext(),
					cityResponse.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT).show();
		}
			break;
		case HomeAPI.ACTION_GET_ROW_LIST:
			final RowList rowResponse=(RowList)obj;
			String authCode_row = rowResponse.getMyStatus().getUserAuthCode();
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| (!sharePreferenceUtil.getLicenseCode().equals(authCode_row))) && !TextUtils.isEmpty(authCode_row)) {
				sharePreferenceUtil.setLicenseCode(authCode_row);
			}
	 		if (rowResponse.getMyStatus().getUserMsg().equals("OK")) {
	 			ArrayList<String> row_List=new ArrayList<String>();
	 			for (int i=0;i<rowResponse.getMyTable().size();i++) {
	 				row_List.add(rowResponse.getMyTable().get(i).getDistrictName());
				}
	 			adapter_pow=new ArrayAdapter<String>(this, R.layout.simple_spinner_item, row_List);
	 			adapter_pow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 			// The district spinner is the last level. Its listener stores a number instead of
	 			// starting another request.
	 			spinner_recommend_row.setAdapter(adapter_pow);
	 			spinner_recommend_row.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The district number at the chosen position becomes the districtnum sent
						// by commitButtonClicked.
						districtNum = rowResponse.getMyTable().get(position).getDistrictNum();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						districtNum = null;
					}
				});
			}else {
				Toast.makeText(getApplicationContext(),
						rowResponse.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		// The message depends only on whether a network is available: a connected device reports
		// the server as unreachable, and an offline one reports a connection failure.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this,"服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this,"网络连接失败", Toast.LENGTH_SHORT).show();
		}
	
	}

	
}
