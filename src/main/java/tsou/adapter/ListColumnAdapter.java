/*
 * List adapter for sub-columns, one row per ChannelBean with an optional icon and the title. calc2
 * derives the row height and divider height from the screen width, and getView applies that height
 * as each new row's minimum. calc2 therefore has to be called before rows are inflated.
 */
package tsou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.zaitianmen.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;
import tsou.widget.XListView;

/**
 * @功能：栏目列表Adapter，每行一个子栏目（图标与名称），点击由TsouListView打开该栏目
 *
 */
public class ListColumnAdapter extends TsouAdapter<ChannelBean> {

	// 行高（像素），由calc2按屏幕宽度计算
	private int mItemHeight;

	public ListColumnAdapter(Context context) {
		super(context);
	}

	/**
	 * 按屏幕宽度计算行高（设计稿88/640）与分隔线高度
	 */
	public void calc2(XListView listView) {
		// With sWidth 720, 720 * 88 / 640 gives 99 pixels.
		mItemHeight = StaticConstant.sWidth * 88 / 640;
		// 720 / 320 gives a 2 pixel divider. Any width under 640 divides to 0 or 1, and the max
		// keeps it at least 1.
		listView.setDividerHeight(Math.max(1, StaticConstant.sWidth / 320));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_column, null);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			// The minimum height is applied only at inflation, so a later calc2 does not change
			// rows already created.
			convertView.setMinimumHeight(mItemHeight);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ChannelBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		// 栏目没有图标时隐藏
		String logo = bean.getLogo();
		// An empty logo or "0.gif" hides the icon; otherwise it is made visible again, since the
		// row may be recycled from a hidden one.
		if (HelpClass.isEmpty(logo) || logo.equals("0.gif")) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setImageURL(logo);
		}
		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView title;
	}
}
