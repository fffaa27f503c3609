/*
 * Feeds an ExpandableListView with GardenGroup headers and their Child rows. Group rows show each
 * group's name and a bracketed count, and they are recycled through GroupViewHolder. Child rows
 * are inflated afresh on each call and show a different subset of four contact blocks depending on
 * the group's index: index 0 reads from getComment(), and indexes 1 and 2 read from getIn(). The
 * adapter reads the caller's list directly, so clear() empties that same list and refreshes the
 * view.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.ImageUtils;
import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.common.vo.Child;
import com.solvavex.rkhomen_teacher.common.vo.GardenGroup;
import com.solvavex.rkhomen_teacher.ui.R;

import java.util.List;

public class ClassMembersAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<GardenGroup> dataList;
	private Context mContext;
	/**
	 * Shared by all getChildView calls and overwritten on each one; it only holds references for
	 * the row being built at that moment.
	 */
	private MyViewHolder holder;
	/**
	 * Container layouts of the most recently built child row, reassigned on each getChildView
	 * call; hiding some of them decides which contact fields that row shows.
	 */
	private LinearLayout yuanzhang, laoshi, father, mother;

	public ClassMembersAdapter(Context context, List<GardenGroup> dataList) {
		// Stored by reference, so changes the caller makes appear after notifyDataSetChanged, and
		// clear() empties the caller's list too.
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * 清空listView
	 */
	public void clear() {
		// Empties the shared list itself, so getGroupCount then returns 0 and notifyDataSetChanged
		// redraws the list with no rows.
		dataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object obj = null;
		GardenGroup groupItem = dataList.get(groupPosition);
		// Yields null when the group has no child list or it is empty; otherwise an out-of-range
		// childPosition throws from List.get.
		if (groupItem != null && groupItem.getChildrenItems() != null
				&& !groupItem.getChildrenItems().isEmpty()) {
			obj = groupItem.getChildrenItems().get(childPosition);
		}

		return obj;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds() returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Child childrenItem = (Child) getChild(groupPosition, childPosition);
		// A new row is inflated on every call instead of reusing convertView, so the GONE
		// visibility set below stays within this one row.
		convertView = inflater.inflate(
				R.layout.list_item_consult_yuansuoa, null);
		holder = new MyViewHolder();

		yuanzhang = (LinearLayout) convertView.findViewById(R.id.yuanzhang);
		laoshi = (LinearLayout) convertView.findViewById(R.id.laoshi);
		father = (LinearLayout) convertView.findViewById(R.id.father);
		mother = (LinearLayout) convertView.findViewById(R.id.mother);

		holder.text_yes_consult_garden_name = (TextView) convertView
				.findViewById(R.id.text_yes_consult_garden_name);
		holder.text_yes_consult_garden_image = (ImageView) convertView
				.findViewById(R.id.headimage);
		holder.text_yes_consult_garden_name_baobao = (TextView) convertView
				.findViewById(R.id.text_yes_consult_garden_name_baobao);
		holder.father_phone = (TextView) convertView
				.findViewById(R.id.father_phone);
		holder.mother_phone = (TextView) convertView
				.findViewById(R.id.mother_phone);
		holder.yuanzhang_phone = (TextView) convertView
				.findViewById(R.id.yuanzhang_phone);
		holder.laoshi_phone = (TextView) convertView
				.findViewById(R.id.laoshi_phone);

		convertView.setTag(holder);
		// groupPosition + 1 maps index 0 to case 1, index 1 to case 2 and index 2 to case 3; any
		// later group falls to default and shows the inflated layout with no data bound.
		switch (groupPosition + 1) {
		// First group: only the yuanzhang block stays visible and its fields come from
		// getComment(). An empty name, account or image leaves the layout's default in place, and
		// a name "A" is shown as "A:".
		case 1:
			laoshi.setVisibility(View.GONE);
			father.setVisibility(View.GONE);
			mother.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(childrenItem.getComment()
					.getRealName())) {
				holder.text_yes_consult_garden_name
						.setText(childrenItem.getComment()
								.getRealName() + ":");
			}
			if (!TextUtils.isEmpty(childrenItem.getComment()
					.getDataAccount())) {
				holder.yuanzhang_phone
						.setText(childrenItem.getComment()
								.getDataAccount());
			}

			if (!TextUtils.isEmpty(childrenItem.getComment()
					.getFaceImage())) {
				ImageUtils.download(mContext, childrenItem.getComment()
						.getFaceImage(), holder.text_yes_consult_garden_image);
			}

			break;
		// Second group: only the laoshi block stays visible and its fields come from getIn(). An
		// empty staff phone shows "暂无" instead of being left blank.
		case 2:
			yuanzhang.setVisibility(View.GONE);
			father.setVisibility(View.GONE);
			mother.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(childrenItem.getIn()
					.getStaffPhone())) {
				holder.laoshi_phone
						.setText(childrenItem.getIn().getStaffPhone()
								);
			} else {
				holder.laoshi_phone.setText("暂无");
			}

			holder.text_yes_consult_garden_name
					.setText(childrenItem.getIn()
							.getStaffRealName() + ":");

			if (!TextUtils.isEmpty(childrenItem.getIn().getImageUrl())) {
				ImageUtils.download(mContext, childrenItem.getIn()
						.getImageUrl(),
						holder.text_yes_consult_garden_image);
			}

			break;
		// Third group: the father and mother blocks stay visible, and each empty phone shows "暂无".
		case 3:
			yuanzhang.setVisibility(View.GONE);
			laoshi.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(childrenItem.getIn()
					.getFatherPhone())) {
				holder.father_phone
						.setText(childrenItem.getIn().getFatherPhone());
			} else {
				holder.father_phone.setText("暂无");
			}

			if (!TextUtils.isEmpty(childrenItem.getIn()
					.getMotherPhone())) {
				holder.mother_phone
						.setText(childrenItem.getIn().getMotherPhone());
			} else {
				holder.mother_phone.setText("暂无");
			}

			if (!TextUtils.isEmpty(childrenItem.getIn()
					.getStaffRealName())) {// 学生姓名
				holder.text_yes_consult_garden_name_baobao
						.setVisibility(View.VISIBLE);
				// When getStaffRealName() is non-empty, the name goes to the _baobao text view and
				// the regular name view is hidden; otherwise both keep their layout defaults.
				holder.text_yes_consult_garden_name.setVisibility(View.GONE);
				holder.text_yes_consult_garden_name_baobao
						.setText(childrenItem.getIn()
								.getStaffRealName());// 把学生姓名写前面
			}

			if (!TextUtils.isEmpty(childrenItem.getIn().getImageUrl())) {
				ImageUtils.download(mContext, childrenItem.getIn()
						.getImageUrl(),
						holder.text_yes_consult_garden_image);
			}

			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Counts the same list that getChild indexes, so a result of 0 means getChildView is never
		// asked for this group.
		GardenGroup groupItem = dataList.get(groupPosition);
		if (groupItem != null && groupItem.getChildrenItems() != null
				&& !groupItem.getChildrenItems().isEmpty()) {
			count = groupItem.getChildrenItems().size();
		}

		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A null dataList yields null here and 0 from getGroupCount.
		if (dataList == null) {
			return null;
		}

		return dataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if (dataList == null) {
			return 0;
		}
		return dataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Any exception while binding is printed and swallowed. The method then returns whatever
		// convertView holds, which is still the passed-in value if the failure comes before
		// inflation.
		try {
			GardenGroup groupItem = dataList.get(groupPosition);
			GroupViewHolder viewHolder = null;

			// Recycled group views carry their GroupViewHolder in the tag set below, so the
			// findViewById lookups run once per inflated view.
			if (convertView == null) {
				viewHolder = new GroupViewHolder();

				convertView = inflater.inflate(R.layout.contact_group_layout,
						null);

				viewHolder.groupNameTV = (TextView) convertView
						.findViewById(R.id.text_group_name);
				viewHolder.groupCBImg = (TextView) convertView
						.findViewById(R.id.text_group_num);

				viewHolder.groupCBLayout = (LinearLayout) convertView
						.findViewById(R.id.contact_group_layout);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GroupViewHolder) convertView.getTag();
			}
			// A group whose getNum() is 5 shows "(5)" beside its name.
			viewHolder.groupCBImg.setText("(" + groupItem.getNum() + ")");
			viewHolder.groupNameTV.setText(groupItem.getName());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/* class ViewHolder property from child node */
	static final class ChildViewHolder {
		TextView childrenNameTV;
		ImageView childImg;
	}

	/* class ViewHolder property from group node */
	static final class GroupViewHolder {
		TextView groupNameTV;
		TextView groupCBImg;
		LinearLayout groupCBLayout;
	}

}
