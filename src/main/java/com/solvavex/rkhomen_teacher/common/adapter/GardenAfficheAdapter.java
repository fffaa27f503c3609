/*
 * Shows announcement rows for GardenNoticeInfo items: publisher, formatted time, title, detail and
 * an optional picture. getView reuses inflated rows through a MyViewHolder stored as the row's
 * tag. On every bind it sets or clears each text and shows or hides the picture, so nothing
 * carries over from a recycled row. The list passed in is kept by reference and is the one clear()
 * empties.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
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
import com.solvavex.rkhomen_teacher.json.bean.GardenNoticeInfo;
import com.solvavex.rkhomen_teacher.ui.GardenAfficheActivity;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class GardenAfficheAdapter extends BaseAdapter {
    /**
     * The list handed to the constructor, held by reference, so the adapter and its caller see the
     * same items.
     */
    private List<GardenNoticeInfo> List;
    private LayoutInflater mInflater = null;
    private GardenAfficheActivity mContext;
    private MyViewHolder  holder;
    /**
     * Set to the picture address of the most recently bound row that has one; it is only read
     * inside getView.
     */
    private String url;

    public GardenAfficheAdapter(Context context, GardenAfficheActivity gardenAfficheActivity, List<GardenNoticeInfo> aList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = gardenAfficheActivity;
        this.List = aList;
    }
    
    /**
     * Empties the shared list, which empties the caller's list too, then notifies the view so it
     * shows no rows.
     */
    public void clear() {  
    	List.clear();  
        this.notifyDataSetChanged();  
    }  

    @Override
    public int getCount() {
        return List.size();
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
    	
    	// Replaced by the tagged holder when convertView is recycled.
    	holder = new MyViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_class_affiche_record, null);
            holder.text_class_affiche_teacher = (TextView) convertView.findViewById(R.id.text_class_affiche_teacher);
            holder.text_class_affiche_time = (TextView) convertView.findViewById(R.id.text_class_affiche_time1);
            holder.text_class_affiche_content = (TextView) convertView.findViewById(R.id.text_class_affiche_content);
            holder.text_class_affiche_topic_content = (TextView) convertView.findViewById(R.id.text_class_affiche_topic_content);
            holder.images1= (ImageView) convertView.findViewById(R.id.images1);
            convertView.setTag(holder);
        } else {
        	 holder = (MyViewHolder) convertView.getTag();
        }
        
        // Publisher, title and detail are cleared when empty, so a recycled row does not keep
        // its earlier text.
        if(!TextUtils.isEmpty(List.get(position).getPublishUser()))
        holder.text_class_affiche_teacher.setText(List.get(position).getPublishUser());
        else
        holder.text_class_affiche_teacher.setText("");
        String addDate = List.get(position).getAddDate();
        // An empty date clears the time. Otherwise the middle is parsed as a long: the first 6 and last
        // 7 characters are dropped, so 20 characters yield indexes 6 to 12. The date needs at
        // least 13 characters.
        if(!TextUtils.isEmpty(addDate)){
	        long time = Long.valueOf(
	        		addDate.substring(6, addDate.length() - 7)).longValue();
	        String timeText = Utils.formatDate(time);
	        holder.text_class_affiche_time.setText(timeText);
        }
        else
        holder.text_class_affiche_time.setText("");
        
        if(!TextUtils.isEmpty(List.get(position).getTitle()))
        holder.text_class_affiche_topic_content.setText(List.get(position).getTitle());
        else
        holder.text_class_affiche_topic_content.setText("");
        if(!TextUtils.isEmpty(List.get(position).getDetail()))
        holder.text_class_affiche_content.setText(List.get(position).getDetail());
        else
        holder.text_class_affiche_content.setText("");
        
        // The picture view is shown and filled when the row has an image address and hidden
        // otherwise. Both branches are needed because a recycled row may still carry the previous
        // row's visibility.
        if(!TextUtils.isEmpty(List.get(position).getImageUrl())){
        	holder.images1.setVisibility(View.VISIBLE);
        		url = List.get(position).getImageUrl();
          		ImageUtils.download(mContext, url, holder.images1);
        }else{
        	holder.images1.setVisibility(View.GONE);
        }
       
        
        return convertView;
    }
}
