/*
 * Shows past class notices as rows of title and formatted publish date, reading each row straight
 * from the GardenAfficheInfo list passed in. Dates are cut out of the "/Date(...)/" form and
 * passed to Utils.formatDate.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenAfficheInfo;
import com.solvavex.rkhomen_teacher.ui.ClassAfficheRecordActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ClassAfficheRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private MyViewHolder holder;
    private ClassAfficheRecordActivity mContext;
    private List<GardenAfficheInfo> mlList;

    public ClassAfficheRecordAdapter(Context context, ClassAfficheRecordActivity mContext, List<GardenAfficheInfo> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = mContext;
        this.mlList = list;
    }

    public void clear(){
        mlList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GardenAfficheInfo.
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
            convertView = mInflater.inflate(R.layout.list_item_class_affiche_record, null);
            holder.text_class_affiche_record_topic_content = (TextView) convertView.findViewById(R.id.text_class_affiche_topic_content);
            holder.text_class_affiche_record_topic_time = (TextView) convertView.findViewById(R.id.text_class_affiche_time1);
            //设置容纳去处的ItemView的Tag为ViewHolder，以便后用
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The title is set even when null or empty, which replaces any text a recycled row still
        // showed.
        holder.text_class_affiche_record_topic_content.setText(mlList.get(position).getNoticeTitle());
        String nDate=mlList.get(position).getAddDate();//"\/Date(1337423967000+0800)\/,

        // Uses the same date form as the notice list. A null or
        // short date leaves the time empty.
        String date="";
        // Length must exceed 13 because six leading and seven trailing characters are removed; a
        // 14-character date leaves one digit to parse.
        if (nDate != null && nDate.length() > 13) {
            Long l = Long.valueOf(nDate.substring(6, nDate.length() - 7));
            date=Utils.formatDate(l);
        }

        holder.text_class_affiche_record_topic_time.setText(date);
        return convertView;
    }
}
