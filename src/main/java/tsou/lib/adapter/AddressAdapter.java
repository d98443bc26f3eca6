/*
 * Adapter for the delivery-address list with a single selection. mChecked holds the chosen row.
 * getCheckedPosition clamps any missing or out-of-range choice to row 0. setCheckedPosiiton stores
 * a new choice and asks the listener to refresh. Each row's tag holds its position for click
 * handling, so the view holder is stored under a keyed tag instead.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AddressBean;

/**
 * 收货地址Adapter：单选一个地址用于下订单；行视图的tag为其位置（TsouListView点击时读取）
 */
public class AddressAdapter extends TsouAdapter<AddressBean> {

	/**
	 * Reuses ShoppingAdapter's listener type; only its two-argument reflush is called here.
	 */
	private ShoppingAdapter.ReflushListener mListener;
	// 选中的位置，-1为未选择（此时默认第一个）
	private int mChecked = -1;

	public AddressAdapter(Context context) {
		super(context);
	}

	public void setReflushListener(ShoppingAdapter.ReflushListener listener) {
		mListener = listener;
	}

	public void setCheckedPosiiton(int position) {
		mChecked = position;
		if (mListener != null) {
			// reflush is called with task 0 and the chosen position, so the owning list can redraw
			// the radio buttons.
			mListener.reflush(0, position);
		}
	}

	/** 选中地址的id，未选择时为第一个地址的id */
	public String getCheckedAddressId() {
		// Requires at least one address: with an empty list, position 0 is still read and
		// mData.get throws.
		return mData.get(getCheckedPosition()).getId();
	}

	private int getCheckedPosition() {
		// Example: mChecked 5 with 3 addresses gives 0, and mChecked -1 gives 0; mChecked 2 with 3
		// addresses stays 2.
		return mChecked < 0 || mChecked >= mData.size() ? 0 : mChecked;
	}

	@Override
	public void clear() {
		// The choice is reset with the data so a reload does not carry an old index onto new rows.
		mChecked = -1;
		super.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_address, null);
			holder.radio = (RadioButton) convertView.findViewById(R.id.item_radio);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.tel = (TextView) convertView.findViewById(R.id.item_tel);
			holder.address = (TextView) convertView.findViewById(R.id.item_address);
			// 行视图的tag留给位置，holder放在带键的tag中
			convertView.setTag(R.id.item_radio, holder);
		} else {
			holder = (HolderView) convertView.getTag(R.id.item_radio);
		}
		// The plain tag is rewritten on every bind because recycled rows move to new positions.
		convertView.setTag(position);
		AddressBean bean = mData.get(position);
		holder.radio.setChecked(position == getCheckedPosition());
		holder.name.setText(bean.getRealname());
		holder.tel.setText(mContext.getString(R.string.adapter_tel, bean.getTel()));
		holder.address.setText(mContext.getString(R.string.adapter_address, bean.getAddress()));
		return convertView;
	}

	class HolderView {
		RadioButton radio;
		TextView name;
		TextView tel;
		TextView address;
	}
}
