/*
 * List adapter for group buys that shows a full-width image above the title, formatted price and
 * description. Rows are recycled through a holder kept in the view tag.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.zaitianmen.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

/**
 * @功能：团购Adapter，大图在上，标题、团购价与简介在下
 *
 */
public class GroupAdapter extends TsouAdapter<ImageListBean> {

	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_group, null);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.price = (TextView) convertView.findViewById(R.id.item_price);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			// 图片高度为屏幕宽度的一半
			holder.imageView.getLayoutParams().height = StaticConstant.sWidth / 2;
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ImageListBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		// The price is placed into the adapter_price string resource as its format argument,
		// rather than shown as raw text.
		holder.price.setText(mContext.getString(R.string.adapter_price, bean.getPrice()));
		holder.des.setText(bean.getDes());
		// The default picture is set before the URL so a recycled row does not flash the previous
		// item's image.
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
