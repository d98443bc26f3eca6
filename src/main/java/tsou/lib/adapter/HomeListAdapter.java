/*
 * Fallback adapter that shows each bean's title and description, using the usual holder stored in
 * the row tag to avoid repeated view lookups.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;

/**
 * 默认列表Adapter（列表没有类型时使用）：每行标题与简介
 */
public class HomeListAdapter extends TsouAdapter<TsouBean> {

	public HomeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_home, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			// The holder is created once per inflated row and reused when the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		TsouBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		holder.des.setText(bean.getDes());
		return convertView;
	}

	class HolderView {
		TextView title;
		TextView des;
	}
}
