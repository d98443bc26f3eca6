/*
 * Adapter for cart items, also used read-only for order details via enableEdit(false). Checking an
 * item broadcasts "Broadcast_price" with a signed amount, price times quantity, for a running
 * total kept elsewhere. Deleting posts Cart_Del. On success it broadcasts negative amounts for
 * every checked item before asking the listener to reload. Check box and delete button carry their
 * row position as tag so the shared onClick can find the bean.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;
import tsou.lib.util.ServersPort;
import tsou.widget.XImageView;

/**
 * 购物车（及订单详情）Adapter：勾选商品时以广播Broadcast_price通知合计金额的变化
 */
public class ShoppingAdapter extends TsouAdapter<ShoppingBean> {

	/** 购物车数据变化后通知列表刷新 */
	public interface ReflushListener {
		/**
		 * Called after a successful delete so the owner reloads the cart.
		 */
		void reflush();

		/**
		 * Used by AddressAdapter to report a new selection, with task 0 and the chosen position.
		 */
		void reflush(int task, int positon);
	}

	private ReflushListener mListener;
	// 订单详情中不可勾选与删除
	private boolean mEditable = true;

	public ShoppingAdapter(Context context) {
		super(context);
	}

	public void setReflushListener(ReflushListener listener) {
		mListener = listener;
	}

	public void enableEdit(boolean editable) {
		mEditable = editable;
		// Redraws at once so existing rows show or hide their check boxes and delete buttons.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_shopping, null);
			holder.check = (CheckBox) convertView.findViewById(R.id.item_check);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);
			holder.num = (TextView) convertView.findViewById(R.id.item_num);
			holder.delete = (Button) convertView.findViewById(R.id.item_delete);
			// The adapter itself handles clicks, overriding TsouAdapter.onClick, so no listener is
			// created per row.
			holder.check.setOnClickListener(this);
			holder.delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ShoppingBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		holder.price.setText(mContext.getString(R.string.adapter_price, bean.getPrice()));
		holder.num.setText(mContext.getString(R.string.adapter_num, bean.getNum()));
		// A placeholder is set before loading the URL so a recycled row does not keep the previous
		// item's image.
		holder.imageView.setImageResource(R.drawable.news_item_bg);
		holder.imageView.setImageURL(bean.getLogo());
		holder.check.setVisibility(mEditable ? View.VISIBLE : View.GONE);
		holder.delete.setVisibility(mEditable ? View.VISIBLE : View.GONE);
		// The check state comes from the bean, not the view, so it survives recycling.
		holder.check.setChecked(bean.isIschecked());
		// 控件以位置为tag，点击时据此找到商品
		holder.check.setTag(position);
		holder.delete.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView; it selects the bean in mData.
		final ShoppingBean bean = mData.get((Integer) v.getTag());
		if (v.getId() == R.id.item_check) {
			// 勾选加上该商品金额，取消则减去
			boolean checked = ((CheckBox) v).isChecked();
			bean.setIschecked(checked);
			sendPrice(bean, checked);
		} else if (v.getId() == R.id.item_delete) {
			new CommonAsyncTask(mContext).taskPost(ServersPort.getInstance().Cart_Del(bean.getId()),
					new Async.TaskStatusListener<AsyncResult<Integer>>() {
						@Override
						public void onResult(AsyncResult.ResultType status, AsyncResult<Integer> result,
								Async.LoadedFrom loadedFrom) {
							if (status == AsyncResult.ResultType.SUCCESS) {
								// 重新加载后全部未勾选，先从合计中减去已勾选的商品
								for (ShoppingBean data : mData) {
									if (data.isIschecked()) {
										sendPrice(data, false);
									}
								}
								if (mListener != null) {
									mListener.reflush();
								}
							}
						}
					});
		}
	}

	/** 发送合计金额的变化：加上或减去 单价×数量 */
	private void sendPrice(ShoppingBean bean, boolean add) {
		// Both strings are parsed as floats; a value that is not a number makes parseFloat throw
		// NumberFormatException.
		float price = Float.parseFloat(bean.getPrice()) * Float.parseFloat(bean.getNum());
		mContext.sendBroadcast(new Intent("Broadcast_price").putExtra("price", add ? price : -price));
	}

	class HolderView {
		CheckBox check;
		XImageView imageView;
		TextView title;
		TextView price;
		TextView num;
		Button delete;
	}
}
