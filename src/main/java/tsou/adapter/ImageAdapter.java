/*
 * List adapter for images that shows one full-width picture with its title per row. Rows are
 * recycled through a holder stored in the view tag.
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
 * @功能：图片Adapter，整行大图加标题
 *
 */
public class ImageAdapter extends TsouAdapter<ImageListBean> {

	public ImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_image, null);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			// 图片按3:4，高为屏幕宽度的四分之三
			holder.imageView.getLayoutParams().height = StaticConstant.sWidth * 3 / 4;
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// The title and both image calls run on every bind, so a recycled row is fully overwritten
		// by the current item.
		ImageListBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		// The default picture covers the row until the logo URL given next takes its place.
		holder.imageView.setImageResource(R.drawable.news_item_bg);
		holder.imageView.setImageURL(bean.getLogo());
		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView title;
	}
}
