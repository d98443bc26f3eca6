/*
 * List adapter for companies that binds an ImageListBean's title, description and logo into a
 * recycled row. Views are looked up once per inflated row and cached in a holder stored in the
 * row's tag.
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
 * @功能：企业（商家）Adapter
 *
 */
public class CompanyAdapter extends TsouAdapter<ImageListBean> {

	public CompanyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Only new rows are inflated and sized to 160 by 120. Recycled rows reuse the holder from
		// their tag and keep that size.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_company, null);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			UIResize.setRelativeResizeUINew3(holder.imageView, 160, 120);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Every bind sets all three fields, so nothing from the row's previous item remains.
		ImageListBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		holder.des.setText(bean.getDes());
		// 先显示默认图，再加载商家图片
		holder.imageView.setImageResource(R.drawable.news_item_bg);
		// The logo URL is passed over the default picture set just above.
		holder.imageView.setImageURL(bean.getLogo());
		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView title;
		TextView des;
	}
}
