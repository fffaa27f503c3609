/*
 * Lists discovered Bluetooth devices as ready-made strings, one TextView per recycled row, and
 * unlike most list adapters here getItem returns the string itself, so a click handler can read
 * the device entry straight from the adapter.
 */
package com.solvavex.rkhomen_teacher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.common.utils.MyViewHolder;
import com.solvavex.rkhomen_teacher.ui.R;
import com.solvavex.rkhomen_teacher.ui.bluetooth.BluetoothActivity;

import java.util.List;

/**
 * 搜到的蓝牙设备列表，每行一条 "名称    地址"。
 * 注意与 android.bluetooth.BluetoothAdapter 同名，这里不用到系统的那个类。
 * 列表按引用保存，clear() 同时清空调用方的列表。
 */
public class BluetoothAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private BluetoothActivity mContext;
	/**
	 * Each entry is shown exactly as given; the adapter does no formatting of name or address.
	 */
	private List<String> mList;
	private MyViewHolder holder;

	public BluetoothAdapter(Context context, BluetoothActivity activity,
			List<String> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = activity;
		this.mList = list;
	}

	/**
	 * 清除list
	 */
	public void clear() {
		// Empties the caller's list as well, then redraws so the ListView shows no rows.
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry string, so AdapterView.getItemAtPosition yields the device text
		// directly.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new MyViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_bluetooth_adapter,
					null);
			holder.tv_bluetooth_name = (TextView) convertView
					.findViewById(R.id.tv_bluetooth_name);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		holder.tv_bluetooth_name.setText(mList.get(position));
		return convertView;
	}

}
