/*
 * Shows a form for recommending an agent, with contact fields, a sex choice and four cascading
 * spinners for country, province, city and district. The country list is requested in onCreate,
 * and every server reply comes back through onSuccess, dispatched on the HomeAPI action constant.
 * Choosing an entry in one spinner requests the next level's list. Choosing a district stores its
 * number in districtNum, which commint sends with the other fields. Each reply may also refresh
 * the stored license code, and a successful submit returns to HomeTabActivity.
 */
package com.solvavex.rkhomen_teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 推荐代理商界面
 */
public class RecommendAgentActivity extends Activity implements
		ApiAsyncTask.ApiRequestListener {

	private EditText edit_recommend_agent_phone,edit_recommend_agent_agent;
	private EditText edit_recommend_agent_contact,edit_recommend_agent_tip,edit_recommend_agent_adress;
	/**
	 * Only the country spinner is filled at start; each of the others is shown and filled once an
	 * entry is chosen in the spinner above it.
	 */
	private Spinner spinner_recommend_country,spinner_recommend_province,spinner_recommend_city,spinner_recommend_row;//国家、省级、市级、区县
	private Button btn_recommend_agent_commit;
	private RadioGroup radioground_recommend_agent_sex;
	/**
	 * Rebuilt each time the matching list reply arrives, so a spinner always shows the latest list
	 * returned for its parent choice.
	 */
	private ArrayAdapter adapter_co,adapter_pro,adapter_city,adapter_pow;
	/**
	 * Created in onCreate from the "saveUserTeacher" preferences; it supplies the license code
	 * sent with the form and stores refreshed codes from replies.
	 */
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * Written only by the district spinner's listeners in onSuccess; commint reads it to decide
	 * whether a district has been chosen.
	 */
	private String districtNum;// 选中区县的编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_agent);
		initTopBar();

		spinner_recommend_country = (Spinner) findViewById(R.id.spinner_recommend_country);
		spinner_recommend_province = (Spinner) findViewById(R.id.spinner_recommend_province);
		spinner_recommend_city= (Spinner) findViewById(R.id.spinner_recommend_city);
		spinner_recommend_row = (Spinner) findViewById(R.id.spinner_recommend_row);
		edit_recommend_agent_agent = (EditText) findViewById(R.id.edit_recommend_agent_agent);
		edit_recommend_agent_contact = (EditText) findViewById(R.id.edit_recommend_agent_contact);
		edit_recommend_agent_phone = (EditText) findViewById(R.id.edit_recommend_agent_phone);
		edit_recommend_agent_tip = (EditText) findViewById(R.id.edit_recommend_agent_tip);
		edit_recommend_agent_adress = (EditText) findViewById(R.id.edit_recommend_agent_adress);
		btn_recommend_agent_commit = (Button) findViewById(R.id.btn_recommend_agent_commit);
		radioground_recommend_agent_sex = (RadioGroup) findViewById(R.id.radioground_recommend_agent_sex);
		
		radioground_recommend_agent_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例
				RadioButton rb=(RadioButton)RecommendAgentActivity.this.findViewById(radioButtonId);
			}
			
		});
		
		btn_recommend_agent_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commint();

			}
		});
		// 返回按钮
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backButtonClicked();
			}
		});
		
		// Starts the cascade; the reply is handled in onSuccess under ACTION_GET_COUNTRY_LIST,
		// which fills the country spinner.
		HomeAPI.getCountryList(getApplicationContext(), this);
		// 存到共享参数本地，标记为非首次进入
		sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext(),
				"saveUserTeacher");
		sharePreferenceUtil.setIsFirstIn("no");


	}

	@SuppressLint("NewApi")
	private void commint() {
		String phone = edit_recommend_agent_phone.getText().toString().trim();
		String proxyname = edit_recommend_agent_agent.getText().toString().trim();
		String realname = edit_recommend_agent_contact.getText().toString().trim();
		// The number of the chosen district, null until one is chosen.
		String districtnum = districtNum;
		String description = edit_recommend_agent_tip.getText().toString().trim();
		String Address = edit_recommend_agent_adress.getText().toString().trim();
		
		RadioButton radioButton = (RadioButton) findViewById(radioground_recommend_agent_sex.getCheckedRadioButtonId());
		// 获取单选钮显示的值
		String sex = radioButton.getText().toString();
		// Stays null when the label is neither "男" nor "女", and the empty check below then stops
		// the submit.
		String sex1 = null;
		if ("男".equals(sex)) {
			sex1 = "1";
		} else if ("女".equals(sex))
		{
			sex1 = "2";
		}
		
		
		// The length check runs before the empty check, so an empty phone gets the 11-digit
		// message. For example, "138" has length 3 and stops here. The note field (description) is
		// left out of the empty check and may be blank.
		if (phone.length() != 11) {
			Toast.makeText(getApplicationContext(),
					"手机号码为11位数字！",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(phone) ||TextUtils.isEmpty(proxyname) || TextUtils.isEmpty(realname) ||
				TextUtils.isEmpty(districtnum) || TextUtils.isEmpty(sex1) || TextUtils.isEmpty(Address)) {
			Toast.makeText(getApplicationContext(), "除备注外不能有空项！",
					Toast.LENGTH_SHORT).show();
			return;
		} 

		// Uses whatever license code is stored now, including one refreshed by an earlier list
		// reply.
		HomeAPI.recommendAgent(getApplicationContext(), this,
				 sharePreferenceUtil.getLicenseCode(),  proxyname, realname, phone, sex1, districtnum, description, Address);
	}

	/**
	 * 初始化自定义标题栏
	 */
	private void initTopBar() {
		// Binds the title view and the back button to the custom top bar, with the recommend-agent
		// string as the title and img_back as the back icon.
		TopBar.createTopBar(this, new View[] {
				findViewById(R.id.topBar_title), findViewById(R.id.btn_left) },
				new int[2], getString(R.string.tuijiandailishang),
				R.drawable.img_back, 0, 1, 0);

	}

	// 返回键监听，直接跳转到主界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the back button and a successful submit: it opens
		// HomeTabActivity with extra "id" 4 and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent(RecommendAgentActivity.this,
					HomeTabActivity.class);
			myIntent.putExtra("id", 4);
			startActivity(myIntent);
			RecommendAgentActivity.this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回跳转到主界面
	public void backButtonClicked() {
		Intent myIntent = new Intent(this, HomeTabActivity.class);
		myIntent.putExtra("id", 4);
		startActivity(myIntent);
		RecommendAgentActivity.this.finish();
	}

	@Override
	public void onSuccess(int method, Object obj) {
		// The method id tells which request this reply belongs to, and obj is cast to the bean
		// type that goes with that action.
		switch (method) {
		
		case HomeAPI.ACTION_RECOMMEND_AGENT:
			Comment data_recom = (Comment) obj;
			String authCode_recom = data_recom.getUserAuthCode();
			//AT刷新
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode_recom))
					&& !TextUtils.isEmpty(authCode_recom)) {
				sharePreferenceUtil.setLicenseCode(authCode_recom);
			}
			// 数据状态为300时弹出对话框
			if (data_recom.getDataStatus() == 300) {
				DialogUtil.showDialog(this);
			}
			// A user message of "OK" means success. Any other text is shown as a toast and the
			// form stays open, so the user can correct it and submit again.
			if (!"OK".equals(data_recom.getUserMsg())) {
				Toast.makeText(getApplicationContext(), data_recom.getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(), "推荐成功！",
						Toast.LENGTH_SHORT).show();
				Intent myIntent = new Intent(this, HomeTabActivity.class);
				myIntent.putExtra("id", 4);
				startActivity(myIntent);
				RecommendAgentActivity.this.finish();
			}
			break;
			
		case HomeAPI.ACTION_GET_COUNTRY_LIST:
			final CountryList country = (CountryList)obj;
			String authCode_co = country.getMyStatus().getUserAuthCode();
			//AT刷新
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode_co))
					&& !TextUtils.isEmpty(authCode_co)) {
				sharePreferenceUtil.setLicenseCode(authCode_co);
			}
			if (!"OK".equals(country.getMyStatus().getUserMsg())) {
				Toast.makeText(getApplicationContext(), country.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {
				// Names are added in table order, so a spinner position is also an index into
				// getMyTable(); the listener depends on this to find the country number.
				ArrayList<String> co_List = new ArrayList();
				for(int i = 0; i < country.getMyTable().size();i ++){
					co_List.add(country.getMyTable().get(i).getCountryName());
				}
				adapter_co = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, co_List);
				adapter_co.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
				spinner_recommend_country.setAdapter(adapter_co);				
				// Android normally reports the spinner's first selection as well, so the first
				// country's provinces are usually requested as soon as this list appears.
				spinner_recommend_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						spinner_recommend_province.setVisibility(View.VISIBLE);
						HomeAPI.getProvinceList(getApplicationContext(), RecommendAgentActivity.this,country.getMyTable().get(position).getCountryNum());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
					
				});
			}
			break;
			
		case HomeAPI.ACTION_GET_PROVINCE_LIST:
			// Declared final because the listener below keeps it to map a position back to a
			// province number.
			final ProvinceList pro = (ProvinceList)obj;
			String authCode_pr = pro.getMyStatus().getUserAuthCode();
			//AT刷新
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode_pr))
					&& !TextUtils.isEmpty(authCode_pr)) {
				sharePreferenceUtil.setLicenseCode(authCode_pr);
			}
			if (!"OK".equals(pro.getMyStatus().getUserMsg())) {
				Toast.makeText(getApplicationContext(), pro.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {
				ArrayList<String> pro_List = new ArrayList();
				for(int i = 0; i < pro.getMyTable().size();i ++){
					pro_List.add(pro.getMyTable().get(i).getProvinceName());
				}
				adapter_pro = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, pro_List);
				adapter_pro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
				// Setting a new adapter replaces the province list from any earlier country
				// choice, and the listener below replaces the earlier one.
				spinner_recommend_province.setAdapter(adapter_pro);
				spinner_recommend_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Shows the city spinner and requests the cities for the chosen province;
						// the reply arrives under ACTION_GET_CITY_LIST.
						spinner_recommend_city.setVisibility(View.VISIBLE);
						HomeAPI.getCityList(getApplicationContext(), RecommendAgentActivity.this,pro.getMyTable().get(position).getProvinceNum());
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
					
				});
				
			}
			break;
			
		case HomeAPI.ACTION_GET_CITY_LIST:
			final CityList city = (CityList)obj;
			String authCode_ci = city.getMyStatus().getUserAuthCode();
			//AT刷新
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode_ci))
					&& !TextUtils.isEmpty(authCode_ci)) {
				sharePreferenceUtil.setLicenseCode(authCode_ci);
			}
			if (!"OK".equals(city.getMyStatus().getUserMsg())) {
				Toast.makeText(getApplicationContext(), city.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {
				ArrayList<String> ci_List = new ArrayList();
				for(int i = 0; i < city.getMyTable().size();i ++){
					ci_List.add(city.getMyTable().get(i).getCityName());
				}
				adapter_city = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, ci_List);
				adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
				spinner_recommend_city.setAdapter(adapter_city);
				// City positions map to getMyTable() entries in the same order, and their number
				// is used to request the districts.
				spinner_recommend_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						spinner_recommend_row.setVisibility(View.VISIBLE);
						// The district reply arrives under ACTION_GET_ROW_LIST and fills
						// spinner_recommend_row.
						HomeAPI.getRowList(getApplicationContext(), RecommendAgentActivity.this,city.getMyTable().get(position).getCityNum());
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
					
				});
				
			}
			break;
			
		case HomeAPI.ACTION_GET_ROW_LIST:
			// Kept final so the district listener can look up district numbers by position.
			final RowList powrow = (RowList)obj;
			String authCode_row = powrow.getMyStatus().getUserAuthCode();
			//AT刷新
			if ((TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
					|| !sharePreferenceUtil.getLicenseCode().equals(authCode_row))
					&& !TextUtils.isEmpty(authCode_row)) {
				sharePreferenceUtil.setLicenseCode(authCode_row);
			}
			if (!"OK".equals(powrow.getMyStatus().getUserMsg())) {
				Toast.makeText(getApplicationContext(), powrow.getMyStatus().getUserMsg(), Toast.LENGTH_SHORT)
						.show();
			} else {
				ArrayList<String> row_List = new ArrayList();
				for(int i = 0; i < powrow.getMyTable().size();i ++){
					row_List.add(powrow.getMyTable().get(i).getDistrictName());
				}
				adapter_pow = new ArrayAdapter<String>(this,R.layout.simple_spinner_item, row_List);
				adapter_pow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
				// The district spinner is the last level. Its listener keeps the chosen district's
				// number, which is sent with the form.
				spinner_recommend_row.setAdapter(adapter_pow);
				spinner_recommend_row.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Overwrites districtNum on each new choice, so commint sends the district
						// currently shown.
						districtNum = powrow.getMyTable().get(position).getDistrictNum();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						// Clearing the value makes commint's empty check block a submit until a
						// district is chosen again.
						districtNum = null;
					}

				});
				
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(int method, int statusCode) {
		// Handles failures the same way for every action. The message shown depends only on
		// whether a network is available: a server error when it is, a connection error when it is
		// not.
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "服务器断开，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
