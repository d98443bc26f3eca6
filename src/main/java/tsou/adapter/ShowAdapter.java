/*
 * Binds exhibition entries into list rows. The first row shows a large image and hides the
 * small-image column, and every other row does the reverse. Each row also shows the title, the
 * address, a "start至end" time range and a status badge chosen from the status text. Image heights
 * are fixed once per inflated row from the screen width in StaticConstant.sWidth.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.activity.zaitianmen.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.StaticConstant;
import tsou.widget.XImageView;

/**
 * @功能：展会Adapter
 *
 */
public class ShowAdapter extends TsouAdapter<ShowBean> {

	public ShowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.show_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.imageViewFirst = (XImageView) convertView.findViewById(R.id.item_image_first);
			holder.master = (TextView) convertView.findViewById(R.id.item_master);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.status = (TextView) convertView.findViewById(R.id.item_status);
			holder.ll_item_image = (LinearLayout) convertView.findViewById(R.id.ll_item_image);
			// Example: sWidth 720 gives 720 / 4 / 4 * 3 = 135 px for the small image.
			holder.imageView.getLayoutParams().height = (int) (StaticConstant.sWidth / 4f / 4 * 3);
			// Example: sWidth 720 gives 720 / 4 * 3 - 80 = 460 px for the first row's large image.
			holder.imageViewFirst.getLayoutParams().height = (int) (StaticConstant.sWidth / 4f * 3 - 80);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Views are recycled, so both branches set both visibilities and the small image's width.
		if (position == 0) {
			holder.ll_item_image.setVisibility(View.GONE);
			holder.imageViewFirst.setVisibility(View.VISIBLE);
			holder.ll_item_image.getLayoutParams().width = 0;
		} else {
			holder.ll_item_image.setVisibility(View.VISIBLE);
			holder.imageViewFirst.setVisibility(View.GONE);
			holder.ll_item_image.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
		}
		ShowBean showBean = mData.get(position);
		// Both images load the same logo, even though only one of them is visible for a given
		// position.
		holder.imageView.setImageURL(showBean.getLogo());
		holder.imageViewFirst.setImageURL(showBean.getLogo());
		holder.title.setText(showBean.getTitle());
		holder.master.setText(showBean.getAddress());
		holder.time.setText(showBean.getStarttime() + "至" + showBean.getEndtime());
		String status = showBean.getStatus();
		// "进行中" (in progress) and "未开始" (not started) get their own badges, and any other status
		// text falls through to show_end.
		if (status.equals("进行中")) {
			holder.status.setBackgroundResource(R.drawable.show_ing);
		} else if (status.equals("未开始")) {
			holder.status.setBackgroundResource(R.drawable.show_first);
		} else {
			holder.status.setBackgroundResource(R.drawable.show_end);
		}

		return convertView;
	}

	class HolderView {
		TextView title;
		XImageView imageView;
		XImageView imageViewFirst;
		TextView master;
		TextView time;
		TextView status;
		LinearLayout ll_item_image;
	}
}
