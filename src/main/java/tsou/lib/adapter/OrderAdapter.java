/*
 * Adapter for order rows. It formats the order number and price through string resources and trims
 * the time to minutes. It shows pay and shipping status as text derived by OrderBean from its
 * status codes. Rows reuse a holder stored in the view tag.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.OrderBean;

/**
 * 订单列表Adapter：订单号、下单时间、金额与支付、发货状态
 */
public class OrderAdapter extends TsouAdapter<OrderBean> {

	/** 订单状态改变后通知刷新 */
	public interface OrderReflushListener {
		/**
		 * Callback with no arguments for anyone that must redraw after an order's status changes.
		 */
		void reflush();
	}

	public OrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_order, null);
			holder.ordernum = (TextView) convertView.findViewById(R.id.item_ordernum);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);
			holder.status = (TextView) convertView.findViewById(R.id.item_status);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		OrderBean bean = mData.get(position);
		holder.ordernum.setText(mContext.getString(R.string.adapter_order_num, bean.getOrdernum()));
		String regtime = bean.getRegtime();
		// 下单时间显示到分钟
		holder.time.setText(regtime != null && regtime.length() > 16 ? regtime.substring(0, 16) : regtime);
		holder.price.setText(mContext.getString(R.string.adapter_price, bean.getPrice()));
		// The two status strings are joined by two spaces into one line, for example unpaid
		// followed by not shipped.
		holder.status.setText(bean.getPayStatusString() + "  " + bean.getSendStatusString());
		return convertView;
	}

	class HolderView {
		TextView ordernum;
		TextView time;
		TextView price;
		TextView status;
	}
}
