/*
 * Shows each GardenAddress2 as a list row with its name, address and logo, and gives every row two
 * tap targets: one opens a bind dialog, the other sends an add-attention request. The adapter is
 * itself the ApiRequestListener for every request it starts, so onSuccess sorts responses by
 * method id and feeds them into the dialog's spinners or into SharePreferenceUtil. The
 * "saveUserTeacher" preferences carry the selected garden, class, relation and license code from
 * the row click through the dialog and its spinner listeners to the final bind request. The bind
 * click stores the garden before the dialog asks for that garden's classes, and the OK button
 * sends whatever the spinners last stored.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
import com.solvavex.rkhomen_teacher.json.bean.GardenAddress2;
import com.solvavex.rkhomen_teacher.json.bean.GardenClass;
import com.solvavex.rkhomen_teacher.json.bean.ParentRelation;
import com.solvavex.rkhomen_teacher.ui.ClassActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter and network callback in one object, so the spinner fields set by bindButtonClicked
 * are the ones onSuccess later fills.
 */
public class ClassAdapter extends BaseAdapter implements ApiAsyncTask.ApiRequestListener {

    private LayoutInflater mInflater = null;
    /**
     * Shared by every getView call and reassigned each time, so it only means something during the
     * current call.
     */
    private MyViewHolder holder;
    /**
     * Held as ClassActivity rather than plain Context because the bind click reads the activity's
     * own gardenList.
     */
    private ClassActivity mContext;
    /**
     * Point at the spinners of the most recently opened dialog; onSuccess fills whichever pair
     * these fields hold when a response arrives.
     */
    private Spinner spinner_dialog_class_name, spinner_dialog_parent_name;
    private ArrayAdapter adapter, adapter2;
    /**
     * Replaced by the caller's list in the constructor, so clear() empties the caller's list too.
     */
    List<GardenAddress2> list = new ArrayList<GardenAddress2>();
    private SharePreferenceUtil sharePreferenceUtil;


    public ClassAdapter(Context context, ClassActivity mContext, List<GardenAddress2> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = mContext;
        this.list = list;
        sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
    }



    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself, not the GardenAddress2 at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is built on every call but thrown away when convertView is recycled,
        // because the tag's holder replaces it.
        holder = new MyViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_class, null);
            holder.img_class_logo = (ImageView) convertView.findViewById(R.id.img_class_logo);
            holder.text_class_name = (TextView) convertView.findViewById(R.id.text_class_name);
            holder.text_class_address = (TextView) convertView.findViewById(R.id.text_class_address);
            holder.text_class_bind = (TextView) convertView.findViewById(R.id.text_class_binds);
            holder.text_class_attention = (TextView) convertView.findViewById(R.id.text_class_attention);
            //设置容纳去处的ItemView的Tag为ViewHolder，以便后用	
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // An empty name or address leaves the TextView unchanged; only the logo has an else branch
        // that sets a default image.
        if (!TextUtils.isEmpty(list.get(position).getOrgName())) {
            holder.text_class_name.setText(list.get(position).getOrgName());
        }

        if (!TextUtils.isEmpty(list.get(position).getAddress())) {
            holder.text_class_address.setText("地址："+list.get(position).getAddress());
        }

        if (!TextUtils.isEmpty(list.get(position).getImageUrl())) {
            ImageUtils.download(mContext, list.get(position).getImageUrl(), holder.img_class_logo);
        }else {
            holder.img_class_logo.setImageResource(R.drawable.headerimg);
        }

        // A new listener is attached on every call, so a recycled row's click always uses the
        // position it now shows.
        ItemListener itemListener=new ItemListener(position);
        holder.text_class_bind.setOnClickListener(itemListener);
        holder.text_class_attention.setOnClickListener(itemListener);

        return convertView;
    }

    /**
     * Captures one row position so both tap targets in that row act on the same entry.
     */
    class ItemListener implements View.OnClickListener{

        private int m_position;

        ItemListener(int pos){
            m_position=pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.text_class_binds:

                    // Reads the activity's gardenList at this position, not this adapter's list,
                    // and stores its toString() form as the selected garden that the dialog's
                    // class request then uses.
                    String selectGarden = mContext.gardenList.get(m_position).toString();
                    sharePreferenceUtil.setSelectGarden(selectGarden);
                    bindButtonClicked();

                    break;

                case R.id.text_class_attention://关注

                    // Follows the attention request with the stored license code and this row's
                    // org account; the reply is handled under ACTION_ADD_MY_ATTENTION in
                    // onSuccess.
                    HomeAPI.addMyAttention(mContext, ClassAdapter.this,
                                        sharePreferenceUtil.getLicenseCode(),
                                        list.get(m_position).getOrgAccount());
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 绑定对话框
     */
    private void bindButtonClicked() {
        View myView = LayoutInflater.from(mContext).inflate(R.layout.dialog_1, null);
        // Replaces the field created in the constructor with a new instance on the same
        // preferences file.
        sharePreferenceUtil = new SharePreferenceUtil(mContext, "saveUserTeacher");
        final Dialog alertDialog = new Dialog(mContext,R.style.Dialog);
        alertDialog.setContentView(myView);
        alertDialog.show();
        // These fields are set after show() but before the requests below, so the responses find
        // the spinners of this dialog.
        spinner_dialog_class_name = (Spinner) myView.findViewById(R.id.spinner_dialog_class_name);
        spinner_dialog_parent_name = (Spinner) myView.findViewById(R.id.spinner_dialog_parent_name);

        //请求网络
        HomeAPI.getGardenClass(mContext, this, sharePreferenceUtil.getLicenseCode(),
                "1", "200", null, null,
                sharePreferenceUtil.getSelectGarden(), null);
        // The class and relation requests both return asynchronously to onSuccess, which fills the
        // two spinners; until then the spinners have no adapter.
        HomeAPI.getParentRelation(mContext, this);
        spinner_dialog_class_name.setVisibility(View.VISIBLE);
        spinner_dialog_parent_name.setVisibility(View.VISIBLE);

        ImageButton btn_dialog_cancle = (ImageButton) myView.findViewById(R.id.btn_dialog_cancle);
        btn_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View currentView) {
                alertDialog.dismiss();
            }
        });
        final EditText edit_dialog_baby_name = (EditText) myView.findViewById(R.id.edit_dialog_baby_name);
        ImageButton btn_dialog_sure = (ImageButton) myView.findViewById(R.id.btn_dialog_ok);
        btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() yields a string, so only the empty check can fail here.
                String babyName = edit_dialog_baby_name.getText().toString();
                if(babyName!=null&&!babyName.equals("")){
                    Log.i("babyName",babyName);
                    // The bind request uses the garden, class and relation values last stored by
                    // the spinner listeners; the relation int is turned into a string by
                    // concatenating it with "".
                    HomeAPI.getClassBindBaby(mContext, ClassAdapter.this, sharePreferenceUtil.getLicenseCode(),
                            babyName, sharePreferenceUtil.getSelectGarden(),sharePreferenceUtil.getSelectClass(),
                            sharePreferenceUtil.getSelectRelation() + "", "1");
                }else{
                    Toast.makeText(mContext, "老师名字不能为空哟！", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not a request was sent, so an empty name shows the
                // toast and the user must reopen the dialog.
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(int method, Object obj) {
        switch (method) {

            case HomeAPI.ACTION_CLASS_BIND_BABY:
                BindBaby baby = (BindBaby) obj;
                int status = baby.getUserStatus();
                String licenseCode = baby.getUserAuthCode();
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(licenseCode)) {
                    if (!TextUtils.isEmpty(licenseCode)) {
                        sharePreferenceUtil.setLicenseCode(licenseCode);
                    }
                }
                // Only status 2 counts as bound; any other value shows the server's message as it
                // stands.
                if (status != 2) {//非绑定成功
                    Toast.makeText(mContext, baby.getUserMsg(), Toast.LENGTH_SHORT).show();
                } else {//绑定成功
                    Toast.makeText(mContext, "添加成功，待审核", Toast.LENGTH_SHORT).show();
                    // The returned data account is stored only if no class account is saved yet,
                    // so later binds never overwrite the first one.
                    if (TextUtils.isEmpty(sharePreferenceUtil.getClassAccount())) {
                        sharePreferenceUtil.setClassAccount(baby.getDataAccount());//数据账号
                    }
                }
                break;

            case HomeAPI.ACTION_GET_PARENT_RELATION:
                final ParentRelation parentRelation = (ParentRelation) obj;
                // The record count drives the loop below, so it must not exceed the number of
                // entries in getParentRelationInformation(), or get(i) throws.
                int relationNum = parentRelation.getMyStatus().getDataRecordCount();
                String licenseCode1 = parentRelation.getMyStatus().getUserAuthCode();
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(licenseCode1)) {
                    if (!TextUtils.isEmpty(licenseCode1)) {
                        sharePreferenceUtil.setLicenseCode(licenseCode1);
                    }
                }
                ArrayList<String> list2 = new ArrayList<String>();
                for (int i = 0; i < relationNum; i++) {
                    list2.add(parentRelation.getParentRelationInformation().get(i).getRelationship());
                }
                // With no relations the stored relation is reset to 0 and the spinner keeps no
                // adapter.
                if (relationNum == 0 || list2.size() < 1) {
                    sharePreferenceUtil.setSelectRelation(0);
                } else {
                    // Items are added in list order, so a spinner position indexes the same entry
                    // in getParentRelationInformation().
                    adapter2 = new ArrayAdapter<String>(mContext,
                            R.layout.simple_spinner_item, list2);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_dialog_parent_name.setAdapter(adapter2);
                    spinner_dialog_parent_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Whatever the branch above does, the final write stores the selected
                            // relaType, including 0.
                            int selectRelation = parentRelation.getParentRelationInformation().get(position).getRelaType();
                            if (selectRelation != 0) {
                                if (sharePreferenceUtil.getSelectRelation() != 0) {
                                    sharePreferenceUtil.setSelectRelation(0);
                                }
                                sharePreferenceUtil.setSelectRelation(selectRelation);
                            }
                            sharePreferenceUtil.setSelectRelation(selectRelation);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
                break;

            case HomeAPI.ACTION_GET_GARDEN_CLASS:
                final GardenClass gardenClass = (GardenClass) obj;
                // As with relations, the loop trusts this count to be within the size of
                // getGardenClassInformation().
                int classNum = gardenClass.getMyStatus().getDataRecordCount();
                String licenseCode2 = gardenClass.getMyStatus().getUserAuthCode();
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(licenseCode2)) {
                    if (!TextUtils.isEmpty(licenseCode2)) {
                        sharePreferenceUtil.setLicenseCode(licenseCode2);
                    }
                }
                ArrayList<String> list1 = new ArrayList<String>();
                for (int i = 0; i < classNum; i++) {
                    list1.add(gardenClass.getGardenClassInformation().get(i).getDepName());//班级名称
                }
                // No classes stores null as the selected class, so a later bind sends a null
                // class.
                if (classNum == 0 || list1.size() < 1) {
                    sharePreferenceUtil.setSelectClass(null);//选择的班级
                } else {
                    adapter = new ArrayAdapter<String>(mContext,
                            R.layout.simple_spinner_item, list1);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_dialog_class_name.setAdapter(adapter);

                    spinner_dialog_class_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Spinner positions match list order, so this reads the DepAccount of
                            // the chosen class name.
                            String selectClass = gardenClass.getGardenClassInformation().get(position).getDepAccount();
                            // An empty DepAccount leaves the previous selection in place instead
                            // of clearing it.
                            if (!TextUtils.isEmpty(selectClass)) {
                                if (!TextUtils.isEmpty(sharePreferenceUtil.getSelectClass())) {
                                    sharePreferenceUtil.setSelectClass("");
                                }
                                sharePreferenceUtil.setSelectClass(selectClass);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Clearing to "" here differs from the no-classes case above, which
                            // stores null.
                            if (!TextUtils.isEmpty(sharePreferenceUtil.getSelectClass())) {
                                sharePreferenceUtil.setSelectClass("");
                            }
                        }
                    });
                }
                break;

            case HomeAPI.ACTION_ADD_MY_ATTENTION:
                Comment comment = (Comment)obj;
                String lCode = comment.getUserAuthCode();
                if (TextUtils.isEmpty(sharePreferenceUtil.getLicenseCode())
                        || !sharePreferenceUtil.getLicenseCode().equals(lCode)) {
                    if (!TextUtils.isEmpty(lCode)) {
                        sharePreferenceUtil.setLicenseCode(lCode);
                    }
                }
                // Only the exact message "OK" counts as success; any other non-empty message is
                // shown as it is, and an empty one shows nothing.
                if ("OK".equals(comment.getUserMsg())){
                    Toast.makeText(mContext,"关注成功!",Toast.LENGTH_SHORT).show();
                }else if(!TextUtils.isEmpty(comment.getUserMsg())){
                    Toast.makeText(mContext,comment.getUserMsg().toString(),Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Failures are ignored, so a failed class or relation request leaves that spinner empty
     * without any message.
     */
    @Override
    public void onError(int method, int statusCode) {
    }
}
