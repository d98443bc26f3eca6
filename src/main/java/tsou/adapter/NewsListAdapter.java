/*
 * Turns NewsListBean items into list rows and picks one of three row shapes by the item's channel
 * id: a two-items-per-row grid, a large-image row whose description is fetched over HTTP, and a
 * default row with thumbnail, title and time. Each shape inflates its own layout once and keeps a
 * holder in the row's tag for reuse. Image and title views carry an mData index as their tag, and
 * onClick reads that index back to open the item's content page. getCount reports half as many
 * rows, rounded up, when mTypeID is ID_1.
 */
package tsou.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import tsou.activity.zaitianmen.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouRescourse;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.HelpClass;
import tsou.lib.util.Skip;
import tsou.lib.util.UIResize;
import tsou.widget.XImageView;

public class NewsListAdapter extends TsouAdapter<NewsListBean> {

	public NewsListAdapter(Context context) {
		super(context);
	}

	/**
	 * When mTypeID equals ID_1 each row stands for two items, so 5 items give 5 / 2 + 1 = 3 rows
	 * and 4 items give 2. Any other type gives one row per item.
	 */
	@Override
	public int getCount() {
		if (TypeConstant.ID_1.equals(mTypeID)) {
			if (mData.size() % 2 == 0) {
				return mData.size() / 2;
			} else {
				return mData.size() / 2 + 1;
			}
		} else {
			return mData.size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item's chid picks the row shape. Each fixed id list routes to its own layout and
		// holder, and everything else falls through to the default row.
		String chid = mData.get(position).getChid();
		if (HelpClass.isEqual(chid, "117337", "117339", "124157")) {
			convertView = getViewTwoUp(position, convertView, parent);
		} else if (HelpClass.isEqual(chid, "131169", "131170", "131171")) {
			convertView = getView_large(position, convertView, parent);
		} else {
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View
						.inflate(mContext, R.layout.news_list_item_new, null);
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
				holder = (HolderView) convertView.getTag();
			}
			// Emptied because the time is added with append at the end of this branch.
			holder.date.setText("");

			// These four channels get a 150 by 150 thumbnail inside a 166 by 166 frame. All others
			// get 120 by 120, and two of them also get a fixed default picture.
			if (HelpClass.isEqual(chid, "95271", "95272", "95273", "95274")) {
				UIResize.setRelativeResizeUINew3(holder.imageView, 150, 150);
				UIResize.setRelativeResizeUINew3(holder.rl_img, 166, 166);
			} else {
				UIResize.setRelativeResizeUINew3(holder.imageView, 120, 120);
				// 默认背景
				if (HelpClass.isEqual(chid, "113945", "113946")) {
					holder.imageView
							.setImageResource(R.drawable.needs_default1);
				}
			}

			// A logo of "0.gif" means the item has no picture. Both image views are then hidden
			// and the thumbnail width is set to 0. getLogo must not return null here. For the
			// listed channels a fixed drawable replaces the logo URL.
			if (!mData.get(position).getLogo().equals("0.gif")) {

				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageViewBg.setVisibility(View.GONE);

				// 默认背景
				if (HelpClass.isEqual(chid, "117289", "117299", "117300",
						"117303", "117528", "124152")) {
					holder.imageView.setImageResource(R.drawable.needs_default);
				} else if (HelpClass.isEqual(chid, "131176")) {
					holder.imageView.setImageResource(R.drawable.news_item_bg);
				} else {
					holder.imageView.setBackgroundURL(mData.get(position)
							.getLogo());
				}
			} else {
				holder.imageView.setVisibility(View.GONE);
				holder.imageViewBg.setVisibility(View.GONE);

				holder.imageView.getLayoutParams().width = 0;
			}
			if (!TextUtils.isEmpty(mData.get(position).getTitle())) {
				holder.title.setText(mData.get(position).getTitle());
			} else {
				holder.title.setText("");
			}
			holder.img_arrow.setVisibility(View.GONE);

			// regtime must be non-null and at least two characters long. Its last two characters
			// are dropped, so a 21-character value shows its first 19.
			String regtime = mData.get(position).getRegtime();
			String newTime = regtime.substring(0, regtime.length() - 2);

			// Channel 110166 forces both image views visible with a fixed picture stretched to 150
			// by 150 and shows the clock. Every other row hides the clock, so a recycled row does
			// not keep it showing.
			if (HelpClass.isEqual(chid, "110166")) {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageViewBg.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(R.drawable.blog_default);
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				UIResize.setRelativeResizeUINew3(holder.imageView, 150, 150);
				UIResize.setRelativeResizeUINew3(holder.rl_img, 150, 150);
				// The clock view is looked up on every bind because it is not held in HolderView.
				ImageView iv_clock = (ImageView) convertView
						.findViewById(R.id.news_item_clock);
				iv_clock.setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.news_item_clock).setVisibility(View.GONE);
			}

			// For these channels the des field replaces the trimmed time.
			if (HelpClass.isEqual(chid, "110142", "110143", "110144")) {

				newTime = mData.get(position).getDes();
			}
			holder.date.append(newTime);

		}
		return convertView;
	}

	/**
	 * Large-image row. The item's content is fetched over HTTP in the background, and the result is
	 * written into the description if the row still shows that item.
	 */
	private View getView_large(final int position, View convertView,
			ViewGroup parent) {
		HolderView2 holder = null;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View
					.inflate(mContext, R.layout.news_list_item_large, null);

			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.textViewList = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.news_item_des);

			// The 424:320 aspect at the screen's width, multiplied first so no width rounds to 0.
			holder.imageViewList.getLayoutParams().height = StaticConstant.sWidth
					* 320 / 424;// 424 320
			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}
		// Any exception in this block is caught and ignored. The ll_o listener below is set either
		// way.
		try {
			((View) holder.textViewList.getParent()).setVisibility(View.VISIBLE);
			// In this shape the title view is hidden and only the description text is shown.
			holder.textViewList.setVisibility(View.GONE);
			final TextView des = holder.textViewList1;
			final String iid = mData.get(position).getIid();
			// Example: a row bound to iid A is recycled for B before A's response arrives. The tag
			// now reads B, so A's content is dropped.
			des.setTag(iid);
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					// A non-200 status or any exception (network, missing "content" key, invalid
					// JSON) gives null, which onPostExecute ignores.
					try {
						HttpGet get = new HttpGet(
								NetworkConstant.sPortServe() + "News_Json?id="
										+ iid);
						HttpResponse response = new DefaultHttpClient().execute(get);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String result = EntityUtils.toString(response.getEntity());
							JSONObject obj = new JSONObject(result);
							return obj.getString("content");
						}
					} catch (Exception ex) {
					}
					return null;
				}

				@Override
				protected void onPostExecute(String content) {
					if (content != null && iid.equals(des.getTag())) {
						des.setText(content);
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // one fetch per bind, kept off the serial queue of list loads

			// Only "0.gif" hides the image; any other logo is passed to setImageURL as is.
			String image_url = mData.get(position).getLogo();
			if (image_url.equals("0.gif")) {
				holder.imageViewList.setVisibility(View.GONE);
			} else {
				holder.imageViewList.setVisibility(View.VISIBLE);
				holder.imageViewList.setImageURL(image_url);
			}
			// The tag is the mData index that onClick casts back to Integer. Clicking either the
			// image or the title opens this item.
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);

			holder.textViewList.setTag(position);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception ex) {
		}

		LinearLayout ll_o = (LinearLayout) convertView.findViewById(R.id.ll_o);
		// Setting a listener makes ll_o clickable, so taps on it are consumed there and do
		// nothing.
		ll_o.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	public void getMsg(String str) {
		TextView news_item_des = (TextView) View.inflate(mContext,
				R.layout.news_list_item_large, null).findViewById(
				R.id.news_item_des);
		news_item_des.setText(str);
	}

	private View getViewTwoUp(final int position, View convertView, ViewGroup parent) {
		HolderView2 holder = null;
		if (convertView == null) {
			holder = new HolderView2();
			convertView = View
					.inflate(mContext, R.layout.news_list_item_2, null);

			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			holder.imageViewList1 = (XImageView) convertView
					.findViewById(R.id.imageViewList1);
			holder.linear_item = (LinearLayout) convertView
					.findViewById(R.id.linear_item);
			holder.linear_item1 = (LinearLayout) convertView
					.findViewById(R.id.linear_item1);

			// Each square image is half the screen width less 40 pixels, minus its 4-pixel left
			// margin. At sWidth 720 that is (720 - 40) / 2 - 4 = 336. Both images share this one
			// params object.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(StaticConstant.sWidth - 40) / 2 - 4,
					(StaticConstant.sWidth - 40) / 2 - 4);
			lp.setMargins(4, 0, 0, 0);

			holder.imageViewList.setLayoutParams(lp);
			holder.imageViewList1.setLayoutParams(lp);

			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList1);
			// Titles are 2 pixels wider than images, 338 at sWidth 720. The left title's own
			// params object is applied to the right title as well.
			ViewGroup.LayoutParams lp2 = holder.textViewList.getLayoutParams();
			lp2.width = (StaticConstant.sWidth - 40) / 2 - 2;
			holder.textViewList.setLayoutParams(lp2);
			holder.textViewList1.setLayoutParams(lp2);
			convertView.setTag(holder);
		} else {
			holder = (HolderView2) convertView.getTag();
		}
		// each row shows two items: count and count + 1
		int count = position * 2;
		// An index past the end of mData throws, and the catch sets that half INVISIBLE. It then
		// keeps its width, so the other half stays in place. Example: with 5 items, row 2 shows
		// item 4 on the left and hides the right half, because item 5 does not exist.
		try {
			((View) holder.textViewList.getParent())
					.setVisibility(View.VISIBLE);
			holder.textViewList.setText(mData.get(count).getTitle());

			String image_url = mData.get(count).getLogo();
			holder.imageViewList.setImageURL(image_url);

			holder.imageViewList.setTag(count);
			holder.imageViewList.setOnClickListener(this);

			holder.textViewList.setTag(count);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception ex) {
			try {
				((View) holder.textViewList.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception ex1) {

			}
		}
		try {

			((View) holder.textViewList1.getParent())
					.setVisibility(View.VISIBLE);
			holder.textViewList1.setText(mData.get(count + 1).getTitle());

			String image_url1 = mData.get(count + 1).getLogo();
			holder.imageViewList1.setImageURL(image_url1);
			holder.imageViewList1.setTag((count + 1));
			holder.imageViewList1.setOnClickListener(this);

			holder.textViewList1.setTag((count + 1));
			holder.textViewList1.setOnClickListener(this);
		} catch (Exception ex) {
			try {
				((View) holder.textViewList1.getParent())
						.setVisibility(View.INVISIBLE);
			} catch (Exception ex1) {

			}
		}
		return convertView;
	}

	public View getView2(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View
					.inflate(mContext, R.layout.news_list_item_1, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// For types in LISTVIEW_HAS_ICON_TYPE_ARRAY the icon comes from ICON_ARRAY at index
		// mTypeID, so mTypeID must parse as an int inside the array. A null or empty array leaves
		// img at -1 and hides the icon.
		if (HelpClass.isEqual(mType, TsouConfig.LISTVIEW_HAS_ICON_TYPE_ARRAY)) {
			int img = -1;
			if (TsouRescourse.drawable.ICON_ARRAY != null
					&& TsouRescourse.drawable.ICON_ARRAY.length > 0) {
				img = TsouRescourse.drawable.ICON_ARRAY[Integer
						.parseInt(mTypeID)];
			}
			if (img == -1) {
				holder.imageView.setVisibility(View.GONE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(img);
			}
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setBlogBackgroundURL(mData.get(position).getLogo());
		}
		// Rows alternate backgrounds: even positions get the even drawable and odd ones the odd
		// drawable. The whole row or only llContent is painted, depending on
		// LISTVIEW_HAS_BG_INCLUDE_ICON.
		if (TsouConfig.LISTVIEW_HAS_DIFFERENT_BG) {
			View myView = null;
			if (TsouConfig.LISTVIEW_HAS_BG_INCLUDE_ICON) {
				myView = convertView;
			} else {
				myView = holder.llContent;
			}
			myView.setBackgroundResource(position % 2 == 0 ? TsouRescourse.drawable.LIST_VIEW_EVEN_BG
					: TsouRescourse.drawable.LIST_VIEW_ODD_BG);
		}
		holder.date.setText(mData.get(position).getDes());
		holder.title.setText(mData.get(position).getTitle());
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// When the first item's chid is 95242, clicks do nothing for the whole list. Otherwise the
		// clicked item, its id and the adapter's type values go to Skip to open the content page.
		String chid = mData.get(0).getChid();
		if (chid.equals("95242")) {
		} else {
			// The tag must be an Integer set during binding; a view without one fails this cast.
			int position = (Integer) view.getTag();
			NewsListBean bean = mData.get(position);
			new Skip(mContext).skipToNewsContentActivity(bean.getIid(), mType, mTypeID,
					"", bean);
		}

	}

	/**
	 * A full-width image half the screen tall (360 at sWidth 720), with title and des below it.
	 * Any binding failure is ignored and the row keeps what it showed before.
	 */
	private View getView_large2(int position, View convertView, ViewGroup parent) {
		HolderView3 holder = null;
		if (convertView == null) {
			holder = new HolderView3();
			convertView = View.inflate(mContext, R.layout.image_list_large,
					null);

			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					StaticConstant.sWidth / 2);
			lp.setMargins(2, 0, 2, 0);

			holder.imageViewList.setLayoutParams(lp);

			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList2);
			convertView.setTag(holder);
		} else {
			holder = (HolderView3) convertView.getTag();
		}
		try {
			holder.textViewList.setText(mData.get(position).getTitle());
			holder.textViewList1.setText(mData.get(position).getDes());
			String image_url = mData.get(position).getLogo();
			holder.imageViewList.setImageURL8(image_url);
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);

			holder.textViewList.setTag(position);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception ex) {

		}

		return convertView;
	}

	/**
	 * Binds the same way as getView_large2 but keeps its own HolderView4, whose fields match
	 * HolderView3.
	 */
	private View getView_large_news(int position, View convertView,
			ViewGroup parent) {
		HolderView4 holder = null;
		if (convertView == null) {
			holder = new HolderView4();
			convertView = View.inflate(mContext, R.layout.image_list_large,
					null);

			holder.imageViewList = (XImageView) convertView
					.findViewById(R.id.imageViewList);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					StaticConstant.sWidth / 2);
			lp.setMargins(2, 0, 2, 0);

			holder.imageViewList.setLayoutParams(lp);

			holder.textViewList = (TextView) convertView
					.findViewById(R.id.textViewList);
			holder.textViewList1 = (TextView) convertView
					.findViewById(R.id.textViewList2);
			convertView.setTag(holder);
		} else {
			holder = (HolderView4) convertView.getTag();
		}
		try {
			holder.textViewList.setText(mData.get(position).getTitle());
			holder.textViewList1.setText(mData.get(position).getDes());
			String image_url = mData.get(position).getLogo();
			holder.imageViewList.setImageURL8(image_url);
			holder.imageViewList.setTag(position);
			holder.imageViewList.setOnClickListener(this);

			holder.textViewList.setTag(position);
			holder.textViewList.setOnClickListener(this);
		} catch (Exception ex) {

		}

		return convertView;
	}

	/**
	 * Holder for the default row. getView2 fills only title, imageView and date.
	 */
	class HolderView {
		TextView title;
		XImageView imageView;
		XImageView imageViewBg;
		ImageView img_arrow;
		TextView date;
		LinearLayout llContent;
		RelativeLayout rl_img;
	}

	/**
	 * Holder used by both the two-up and large-row shapes. The large row fills only imageViewList,
	 * textViewList and textViewList1.
	 */
	class HolderView2 {
		public LinearLayout linear_item;
		public LinearLayout linear_item1;
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
	}

	class HolderView_large {
		public LinearLayout linear_item;
		public LinearLayout linear_item1;
		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
	}

	class HolderView3 {

		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;
	}

	class HolderView4 {

		public XImageView imageViewList;
		public XImageView imageViewList1;
		public TextView textViewList;
		public TextView textViewList1;
		public TextView price;
		public TextView price1;
	}

    /**
     * Resolves an img source given as a decimal drawable id and sizes it to its intrinsic bounds.
     * A non-numeric source makes parseInt throw.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = mContext.getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
}
