/*
 * List adapter for products whose rows show an image, title, formatted price and description. Rows
 * are recycled through a holder in the view tag, and the image is sized once when a row is
 * inflated.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.zaitianmen.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 * @功能：商品Adapter
 *
 */
public class ProductAdapter extends TsouAdapter<ImageListBean> {

	public ProductAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// New rows are inflated and sized to 150 by 150. Recycled rows take the holder from their
		// tag and keep that size.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_product, null);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			UIResize.setRelativeResizeUINew3(holder.imageView, 150, 150);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ImageListBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		// The price goes into the adapter_price string resource as its format argument.
		holder.price.setText(mContext.getString(R.string.adapter_price, bean.getPrice()));
		holder.des.setText(bean.getDes());
		// Every bind resets the image to the default before passing the logo URL, so a reused row
		// does not keep the previous product's picture.
		holder.imageView.setImageResource(R.drawable.news_item_bg);
		holder.imageView.setImageURL(bean.getLogo());
		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView title;
		TextView price;
		TextView des;
	}
}
