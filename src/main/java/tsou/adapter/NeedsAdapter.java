/*
 * Binds NeedsBean items into rows of the blog_list_item layout, reusing each row's child views
 * through a holder stored as the row's tag. Each bind resets the date line, arrow and background
 * image, picks a default picture by channel id and sets the title. Items with non-empty content
 * also get a clock icon and the start of regtime on the date line.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tsou.activity.zaitianmen.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NeedsBean;
import tsou.lib.util.HelpClass;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class NeedsAdapter extends TsouAdapter<NeedsBean> {

	protected String mNeedsType;

	public NeedsAdapter(Context context) {
		super(context);
	}

	public void setNeedsType(String type) {
		mNeedsType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView1 holder = null;
		String chid = mData.get(position).getChid();

		// A new row is inflated and its children looked up once; a recycled row reuses the holder
		// from its tag, so every view below must be reset on each bind.
		if (convertView == null) {
			holder = new HolderView1();
			convertView = View.inflate(mContext, R.layout.blog_list_item, null);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.imageViewBg = (XImageView) convertView
					.findViewById(R.id.news_item_image_bg);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			holder.img_arrow = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			holder.rl_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_img);

			convertView.setTag(holder);
		} else {
			holder = (HolderView1) convertView.getTag();
		}

		// The date line is built with append further down, so it is emptied first; without this a
		// recycled row would keep the previous item's icon and time.
		holder.date.setText("");

		holder.img_arrow.setVisibility(View.GONE);

		holder.imageViewBg.setVisibility(View.GONE);

		// 默认背景
		if (HelpClass.isEqual(chid, "130487")) {
			holder.imageView.setImageResource(R.drawable.needs_default1);
		} else {
			holder.imageView.setImageResource(R.drawable.needs_default);
		}
		// Sized to 120 by 120 on every bind, whichever default picture was chosen.
		UIResize.setRelativeResizeUINew3(holder.imageView, 120, 120);

		// An empty title clears whatever text the recycled row already had.
		if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
			holder.title.setText(mData.get(position).getTitle());
		} else {
			holder.title.setText("");
		}

		// Items with empty content keep the empty date line set above.
		if (!TextUtils.isEmpty(mData.get(position).getContent())) {
			// the img src is a drawable resource id, resolved by imageGetter
			holder.date.append(Html.fromHtml("<img src='" + R.drawable.icon_time + "'/>",
					imageGetter, null));
			// At most the first 19 characters of regtime (date and time to the second).
			String regtime = mData.get(position).getRegtime() == null ? "" : mData.get(position).getRegtime();
			// Example: a 21-character regtime keeps its first 19 characters, a 10-character one is
			// kept whole, and a null one appends nothing.
			holder.date.append(regtime
					.subSequence(0, Math.min(19, regtime.length())));
		}

		return convertView;
	}

	/**
	 * Html.fromHtml calls this for the img tag above. The source must be a decimal resource id, or
	 * parseInt throws NumberFormatException. Bounds are set to the intrinsic size because a
	 * drawable without bounds is drawn with zero size inside the text.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = mContext.getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	class HolderView {
		XImageView img;
		TextView itemtext_info;
		LinearLayout llContent;
		TextView gallery_text;
	}

	/**
	 * Holder for the child views of blog_list_item, kept as the row's tag.
	 */
	class HolderView1 {
		TextView title;
		XImageView imageView;
		XImageView imageViewBg;
		ImageView img_arrow;
		TextView date;
		LinearLayout llContent;
		RelativeLayout rl_img;
	}

}
