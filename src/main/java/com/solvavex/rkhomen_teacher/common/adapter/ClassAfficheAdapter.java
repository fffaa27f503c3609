/*
 * Shows class notices as list rows with publisher, formatted date, title, content and an optional
 * image, and lets each row open the notice for editing. Both edit targets start
 * ClassAfficheEditedActivity with the row's fields as extras and then send a "closebanji" event
 * through CommonEventDispacher. Every text field is rewritten on each bind, so a recycled row
 * never keeps the previous notice's values.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.utils.Utils;
import com.solvavex.rkhomen_teacher.json.bean.GardenAfficheInfo;
import com.solvavex.rkhomen_teacher.turnpage.CommonEventDispacher;
import com.solvavex.rkhomen_teacher.ui.ClassAfficheActivity;
import com.solvavex.rkhomen_teacher.ui.ClassAfficheEditedActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ClassAfficheAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private MyViewHolder holder;
    private ClassAfficheActivity mContext;
    private String url;
    /**
     * Replaced by the caller's list in the constructor, so clear() empties the caller's list too.
     */
    private List<GardenAfficheInfo> List;



    public ClassAfficheAdapter(Context context, ClassAfficheActivity mContext, List<GardenAfficheInfo> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = mContext;
        this.List = list;
    }


    public void clear(){
        List.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return List.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, returns the GardenAfficheInfo itself rather than its
        // position.
        return List.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        holder = new MyViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_class_affiche_open_comment_content, null);
            holder.text_class_affiche_teacher = (TextView) convertView.findViewById(R.id.text_class_affiche_teacher);
            holder.text_class_affiche_time = (TextView) convertView.findViewById(R.id.text_class_affiche_time1);
            holder.text_class_affiche_content = (TextView) convertView.findViewById(R.id.text_class_affiche_content);
            holder.text_class_affiche_topic_content = (TextView) convertView.findViewById(R.id.text_class_affiche_topic_content);
            holder.images1 = (ImageView) convertView.findViewById(R.id.images1);

            holder.banjiImg=(ImageView) convertView.findViewById(R.id.bianji);
            holder.banjiTv=(TextView) convertView.findViewById(R.id.tv_bianji);

            //设置容纳去处的ItemView的Tag为ViewHolder，以便后用
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Copy of the row position that both click listeners read when the row is tapped.
        final int itemPosition = position;
        // The icon and the text label do the same thing: pass id, title, content, time and
        // publisher to the edit screen.
        holder.banjiImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent mIntent=new Intent();
                mIntent.setClass(mContext, ClassAfficheEditedActivity.class);
                mIntent.putExtra("id", List.get(itemPosition).getNoticeAccount());
                mIntent.putExtra("title", List.get(itemPosition).getNoticeTitle());
                mIntent.putExtra("content", List.get(itemPosition).getNoticeContent());
                mIntent.putExtra("time", List.get(itemPosition).getAddDate());
                mIntent.putExtra("publisher", List.get(itemPosition).getNikeName());
                mContext.startActivity(mIntent);

                //必须关闭弹开的班级公告编辑
                CommonEventDispacher.getInstance().call("closebanji", "");

            }
        });
        holder.banjiTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent mIntent=new Intent();
                mIntent.setClass(mContext, ClassAfficheEditedActivity.class);
                mIntent.putExtra("id", List.get(itemPosition).getNoticeAccount());
                mIntent.putExtra("title", List.get(itemPosition).getNoticeTitle());
                mIntent.putExtra("content", List.get(itemPosition).getNoticeContent());
                mIntent.putExtra("time", List.get(itemPosition).getAddDate());
                mIntent.putExtra("publisher", List.get(itemPosition).getNikeName());
                mContext.startActivity(mIntent);

                //必须关闭弹开的班级公告编辑
                CommonEventDispacher.getInstance().call("closebanji", "");
            }
        });

        // Empty fields clear the old text, so recycled rows do not show a stale teacher, date,
        // title or content.
        if (!TextUtils.isEmpty(List.get(position).getNikeName())) {
            holder.text_class_affiche_teacher.setText(List.get(position).getNikeName());
        } else {
            holder.text_class_affiche_teacher.setText("");
        }
        // Drops the first six and last seven characters, so "/Date(1000+0800)/" yields 1000 for
        // Utils.formatDate; any non-empty date of another shape makes substring or Long.valueOf
        // throw.
        String nDate=List.get(position).getAddDate();//"\/Date(1337423967000+0800)\/,
        if (!TextUtils.isEmpty(nDate)){
            Long l = Long.valueOf((nDate).substring(6, nDate.length() - 7));
            String date=Utils.formatDate(l);
            holder.text_class_affiche_time.setText("发布日期："+date);
        } else {
            holder.text_class_affiche_time.setText("");
        }

        if (!TextUtils.isEmpty(List.get(position).getNoticeTitle())){
            holder.text_class_affiche_topic_content.setText(List.get(position).getNoticeTitle());
        } else {
            holder.text_class_affiche_topic_content.setText("");
        }

        if (!TextUtils.isEmpty(List.get(position).getNoticeContent())){
            holder.text_class_affiche_content.setText(List.get(position).getNoticeContent());
        } else {
            holder.text_class_affiche_content.setText("");
        }

        // The image view is hidden when there is no URL, so a recycled row never shows the
        // previous notice's image.
        if (!TextUtils.isEmpty(List.get(position).getNoticeImage())) {
            holder.images1.setVisibility(View.VISIBLE);
            // Holds only the URL of the most recently bound row.
            url = List.get(position).getNoticeImage();
            ImageUtils.download(mContext, url, holder.images1);
        }else {
            holder.images1.setVisibility(View.GONE);
        }
        return convertView;
    }
}
