/*
 * Lists gardens found by a search, each row showing the garden's name and logo with a bind button
 * and a follow button. The follow button sends an add-attention request at once. The bind button
 * stores the chosen garden in the "saveUserTeacher" preferences and opens a dialog asking for a
 * baby's name, class and relation. The dialog's OK button sends a bind request built from those
 * stored choices. The adapter receives every response in onSuccess, where class and relation lists
 * replace the dialog's spinner contents and the stored license code is refreshed, so preferences
 * are the state shared by the row buttons, the dialog and the responses.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvavex.rkhomen_teacher.common.net.ApiAsyncTask;
import com.solvavex.rkhomen_teacher.common.net.HomeAPI;
import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.SharePreferenceUtil;
import com.solvavex.rkhomen_teacher.json.bean.BindBaby;
import com.solvavex.rkhomen_teacher.json.bean.Comment;
import com.solvavex.rkhomen_teacher.json.bean.Garden;
import com.solvavex.rkhomen_teacher.json.bean.GardenClass;
import com.solvavex.rkhomen_teacher.json.bean.GardenClassInformatoin;
import com.solvavex.rkhomen_teacher.json.bean.ParentRelation;
import com.solvavex.rkhomen_teacher.json.bean.ParentRelationInformation;
import com.solvavex.rkhomen_teacher.ui.GardenSearchActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GardenSearchAdapter extends BaseAdapter implements ApiAsyncTask.ApiRequestListener{

	private LayoutInflater mInflater = null;
	/**
	 * Set only inside bindButtonClicked; onSuccess writes into these spinners when class or
	 * relation lists arrive, so those responses need the dialog to have been opened first.
	 */
	private Spinner spinner_dialog_class_name, spinner_dialog_parent_name;
	private ArrayAdapter adapter, adapter2;
	private static int id;
	private GardenSearchActivity mContext;
	private MyViewHolder holder;
	/**
	 * Assigned only when a row button is clicked, never in the constructor; the dialog's OK button
	 * and every branch of onSuccess read it, so they rely on such a click having happened first.
	 */
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Keeps the caller's list reference, and the activity argument serves as the context for
	 * images, dialogs, toasts and requests.
	 */
	public GardenSearchAdapter(Context context, GardenSearchActivity mContext, List<Garden> list) {
		mInflater = LayoutInflater.from(context);
		this.mContext = mContext;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_garden_search, null);
			holder.img_garden_search_item_logo = (ImageView) convertView.findViewById(R.id.img_garden_search_item_logo);
			holder.text_garden_search_item_garden_name = ((TextView) convertView.findViewById(R.id.text_garden_search_item_garden_name));
			holder.btn_garden_search_item_bind = ((Button) convertView.findViewById(R.id.btn_garden_search_item_bind));
			holder.btn_garden_search_item_attention = ((Button) convertView.findViewById(R.id.btn_garden_search_item_attention));
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		holder.text_garden_search_item_garden_name.setText(list.get(position).getOrgName());

		ImageUtils.download(mContext, list.get(position).getImageUrl(), holder.img_garden_search_item_logo);

		// A fresh listener on each call ties both buttons to this position, so a recycled row view
		// does not keep the position of the row it showed before.
		ItemListener itemListener = new ItemListener(position);

		holder.btn_garden_search_item_bind.setOnClickListener(itemListener);
		holder.btn_garden_search_item_attention.setOnClickListener(itemListener);

		return convertView;
	}

	List<Garden> list = new ArrayList<Garden>();

	class ItemListener implements View.OnClickListener {

		private int m_position;

		ItemListener(int pos) {
			m_position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_garden_search_item_bind:
				
				//从GardenSearcHActivity中拿到当前点击的项，和当前项的GardenName
				sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
				// Reads the activity's gardenList at the clicked position and keeps its string
				// form, which the OK button later sends as the garden value.
				String preselectedGarden =mContext.gardenList.get(m_position).toString();
				
				//将当前的GardenName保存到sharePreference中
				sharePreferenceUtil.setSelectGarden(preselectedGarden);
				
				//show the dialog for binding a baby to the garden
				bindButtonClicked();
				

				
				break;
			case R.id.btn_garden_search_item_attention:
				sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
				// Follows the garden by its org account with the stored license code; the reply
				// comes back to onSuccess as ACTION_ADD_MY_ATTENTION.
				HomeAPI.addMyAttention(mContext, GardenSearchAdapter.this, sharePreferenceUtil.getLicenseCode(), list.get(m_position).getOrgAccount());
				
				break;

			}

		}
	}

	@SuppressLint("NewApi")
	private void bindButtonClicked() {

		// A new dialog is built on each bind click, and the spinner fields are pointed at its
		// spinners, so later class or relation responses fill the most recently opened dialog.
		View myView = LayoutInflater.from(mContext).inflate(R.layout.dialog_1, null);
		final Dialog alertDialog = new Dialog(mContext, R.style.Dialog);
		alertDialog.setContentView(myView);
		alertDialog.show();
		spinner_dialog_class_name = (Spinner) myView.findViewById(R.id.spinner_dialog_class_name);
		spinner_dialog_parent_name = (Spinner) myView.findViewById(R.id.spinner_dialog_parent_name);
		// Fills the class spinner from the bundled classname array until a server class list
		// replaces it; picks made here go to an empty listener and write nothing to preferences.
		adapter = ArrayAdapter.createFromResource(mContext, R.array.classname, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_dialog_class_name.setAdapter(adapter);
		spinner_dialog_class_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		// Same placeholder setup for relations from the bundled relations array; picking here also
		// stores nothing.
		adapter2 = ArrayAdapter.createFromResource(mContext, R.array.relations, R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_dialog_parent_name.setAdapter(adapter2);
		spinner_dialog_parent_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		spinner_dialog_class_name.setVisibility(View.VISIBLE);
		spinner_dialog_parent_name.setVisibility(View.VISIBLE);
		ImageButton btn_dialog_cancle = (ImageButton) myView.findViewById(R.id.btn_dialog_cancle);
		ImageButton btn_dialog_sure = (ImageButton) myView.findViewById(R.id.btn_dialog_ok);
		btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}

		});
		final EditText edit_dialog_baby_name = (EditText) myView.findViewById(R.id.edit_dialog_baby_name);
		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The name is sent exactly as typed, even when empty.
				final String baby_name = edit_dialog_baby_name.getText().toString(); // 开始绑定接口
				// Class and relation come from preferences, so they hold whatever was last picked
				// in a server-filled spinner or any earlier stored value; the relation int becomes
				// a string by concatenation. The reply comes back to onSuccess as
				// ACTION_CLASS_BIND_BABY.
				HomeAPI.getClassBindBaby(mContext, GardenSearchAdapter.this, sharePreferenceUtil.getLicenseCode(), baby_name, sharePreferenceUtil.getSelectGarden(), sharePreferenceUtil.getSelectClass(), sharePreferenceUtil.getSelectRelation()+"",
						"0");
				// The dialog closes as soon as the request is sent, before any reply.
				alertDialog.dismiss();

			}

		});

	}

	@Override
	public void onSuccess(int method, Object obj) {
		switch (method) {

		case HomeAPI.ACTION_CLASS_BIND_BABY:
			BindBaby bindbaby = (BindBaby) obj;
			int status = bindbaby.getUserStatus(); // 绑定成功status ="2";
			String licenseCode2 = bindbaby.getUserAuthCode();
			// The stored license code is replaced when it is empty or differs, but only by a
			// non-empty code: stored "A" with response "B" stores "B", while a response of ""
			// keeps "A".
			if (sharePreferenceUtil.getLicenseCode().isEmpty() || (!sharePreferenceUtil.getLicenseCode().equals(licenseCode2))) {
				if (!licenseCode2.isEmpty()) {
				sharePreferenceUtil.setLicenseCode(licenseCode2);
				}
			}
			// Any status other than 2 shows the busy message.
			if (status != 2) {
				Toast.makeText(mContext, "网络正忙，请稍候绑定···", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "添加成功，待审核", Toast.LENGTH_SHORT).show();
			}
			break;
		case HomeAPI.ACTION_GET_GARDEN_CLASS:
			final GardenClass gardenClass = (GardenClass) obj;
			// The loop runs to the reported record count rather than the list's size, so the
			// information list must hold at least that many entries.
			int classNum = gardenClass.getMyStatus().getDataRecordCount();
			String licenseCode = gardenClass.getMyStatus().getUserAuthCode();
			if (sharePreferenceUtil.getLicenseCode().isEmpty() || (!sharePreferenceUtil.getLicenseCode().equals(licenseCode))) {
				if (!licenseCode.isEmpty()) {
				sharePreferenceUtil.setLicenseCode(licenseCode);
				}
			}
			ArrayList<String> classList = new ArrayList<String>();
			for (int i = 0; i < classNum; i++) {
				classList.add(gardenClass.getGardenClassInformation().get(i).getDepName());
			}
			// Replaces the placeholder adapter; from now on picking a class stores that class's
			// dep account as the selected class.
			adapter = new ArrayAdapter(mContext, R.layout.simple_spinner_item, classList);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_dialog_class_name.setAdapter(adapter);
			spinner_dialog_class_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// Indexing by spinner position matches because classList was built from this
					// same list in the same order.
					String selectClass = gardenClass.getGardenClassInformation().get(position).getDepAccount();
					sharePreferenceUtil.setSelectClass(selectClass);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});

			break;
		case HomeAPI.ACTION_GET_PARENT_RELATION:
			final ParentRelation parentRelation = (ParentRelation) obj;
			int relationNum = parentRelation.getMyStatus().getDataRecordCount();
			String licenseCode1 = parentRelation.getMyStatus().getUserAuthCode();
			// Unlike the bind and class branches, this replaces the stored code even with an empty
			// one.
			if (sharePreferenceUtil.getLicenseCode().isEmpty() || (!sharePreferenceUtil.getLicenseCode().equals(licenseCode1))) {
				sharePreferenceUtil.setLicenseCode(licenseCode1);
			}
			ArrayList<String> relationList = new ArrayList<String>();
			for (int i = 0; i < relationNum; i++) {
				relationList.add(parentRelation.getParentRelationInformation().get(i).getRelationship());
			}
			adapter2 = new ArrayAdapter(mContext, R.layout.simple_spinner_item, relationList);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_dialog_parent_name.setAdapter(adapter2);
			spinner_dialog_parent_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// Stores the relation type number rather than its display name; the OK button
					// sends it as a string.
					int selectRelation = parentRelation.getParentRelationInformation().get(position).getRelaType();
					sharePreferenceUtil.setSelectRelation(selectRelation);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});
			break;
		case HomeAPI.ACTION_ADD_MY_ATTENTION:
			final Comment comment = (Comment) obj;
			comment.getDataRecordCount();
			String licenseCode3 = comment.getUserAuthCode();
			// Same rule as the relation branch: any differing code, empty included, replaces the
			// stored one.
			if (sharePreferenceUtil.getLicenseCode().isEmpty() || (!sharePreferenceUtil.getLicenseCode().equals(licenseCode3))) {
				sharePreferenceUtil.setLicenseCode(licenseCode3);
			}
			// The literal "OK" is compared first, so a null message skips the success toast. An
			// empty message shows nothing.
			if(("OK").equals(comment.getUserMsg())){
			Toast.makeText(mContext, "关注成功!", Toast.LENGTH_SHORT).show();
			}else if(!TextUtils.isEmpty(comment.getUserMsg())){
				Toast.makeText(mContext, comment.getUserMsg().toString(), Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
		
	}

	/**
	 * Failures of every request end here and show nothing to the user.
	 */
	@Override
	public void onError(int method, int statusCode) {
		
		
	}

}
