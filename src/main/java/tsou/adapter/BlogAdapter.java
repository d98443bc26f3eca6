/*
 * List adapter for blog posts that inflates one row per BlogBean and reuses rows through a holder
 * kept in the view tag. Each bind fills title, summary and date, and shows or hides the picture
 * depending on the logo value.
 */
package tsou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tsou.activity.zaitianmen.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.BlogBean;
import tsou.lib.util.HelpClass;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

/**
 * @功能：微博（论坛帖子）Adapter
 *
 */
public class BlogAdapter extends TsouAdapter<BlogBean> {

	public BlogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A null convertView means a fresh row. It is inflated once, its child views are looked up
		// and sized, and the holder is stored as the tag so recycled rows skip all of that.
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_blog, null);
			holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.des = (TextView) convertView.findViewById(R.id.item_des);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			// The 120 by 120 sizing happens only at inflation, and recycled rows keep it.
			UIResize.setRelativeResizeUINew3(holder.imageView, 120, 120);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		BlogBean bean = mData.get(position);
		holder.title.setText(bean.getTitle());
		// 没有摘要时显示正文
		holder.des.setText(TextUtils.isEmpty(bean.getDes()) ? bean.getContent() : bean.getDes());
		String regtime = bean.getRegtime();
		// 发布时间只取日期
		holder.time.setText(regtime != null && regtime.length() > 10 ? regtime.substring(0, 10) : regtime);
		// 没有图片时隐藏
		String logo = bean.getLogo();
		// An empty logo and the literal "0.gif" are both treated as no picture.
		if (HelpClass.isEmpty(logo) || logo.equals("0.gif")) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because a recycled row may have been hidden by an
			// earlier item.
			holder.imageView.setVisibility(View.VISIBLE);
			// The default picture goes in before the URL so a recycled row does not keep showing
			// the previous item's image.
			holder.imageView.setImageResource(R.drawable.blog_default);
			holder.imageView.setImageURL(logo);
		}
		return convertView;
	}

	class HolderView {
		XImageView imageView;
		TextView title;
		TextView des;
		TextView time;
	}
}
