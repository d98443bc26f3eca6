/*
 * Binds search results into list rows and opens the matching detail screen when a row is tapped.
 * Each row shows the title, either the description or a shortened regtime, and an optional logo
 * whose loader depends on the effective type: StaticConstant.searchType when it is non-empty,
 * otherwise the bean's own type. A tap starts an AsyncTask that fetches the channel's typeid and,
 * for "needs" rows, the publisher's uid from the server, then onPostExecute passes them to skip.
 * The lookup results are kept in instance fields written on the background thread and read on the
 * UI thread, so all rows' taps share the same fields.
 */
package tsou.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import luki.base.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import tsou.activity.zaitianmen.R;
import tsou.lib.activity.AppStart;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.AdapterUtils;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.Utils;
import tsou.widget.XImageView;

public class SearchListAdapter extends TsouAdapter<TsouBean> {


	/**
	 * Fetches the JSON text for a URL; both lookups below use it.
	 */
	protected Protocol mProtocol = Protocol.getInstance(mContext);
	/**
	 * Builds the channel and needs JSON URLs that the lookups request.
	 */
	protected ServersPort mServersPort = ServersPort.getInstance();

	/** Each lookup clears its flag and value first, so a failed one never reuses an earlier row's. */
	private boolean hasTypeId = false;
	private String typeId;
	private ImageListBean imagebean;
	private boolean hasUserId = false;
	private String userId;

	public SearchListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.search_list_item,
					null);
			holder.llContent = (LinearLayout) convertView
					.findViewById(R.id.llContent);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_item_title);
			holder.imageView = (XImageView) convertView
					.findViewById(R.id.news_item_image);
			holder.date = (TextView) convertView
					.findViewById(R.id.news_item_time);
			// The width is read once, when the row is inflated and before any bind can zero it, so
			// it holds the layout's own width for later rebinds to restore.
			holder.imageWidth = holder.imageView.getLayoutParams().width;
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// 内容
		final TsouBean bean = mData.get(position);
		final String logo = bean.getLogo();

		// 设置内容
		holder.title.setText(bean.getTitle());

		// Example: searchType "" and a bean of type "blog" give type "blog"; searchType "company"
		// overrides every bean's type.
		String type = "";
		// 指定了搜索类型时使用搜索类型，否则使用条目自身的类型
		if (!StaticConstant.searchType.equals("")) {
			type = StaticConstant.searchType;
		} else {
			type = bean.getType();
		}
		if (type.equals("company")) {
			imagebean = new ImageListBean();
			imagebean.setChid(bean.getChid());
			imagebean.setDes(bean.getDes());
			imagebean.setId(bean.getId());
			imagebean.setLogo(bean.getLogo());
			imagebean.setRegtime(bean.getRegtime());
			imagebean.setTitle(bean.getTitle());
			imagebean.setType(bean.getType());
		}
		// 分类名称
		if (TextUtils.isEmpty(bean.getDes())) {
			// At most the first 16 characters of regtime (date and time to the minute).
			String regtime = bean.getRegtime() == null ? "" : bean.getRegtime();
			holder.date.setText(regtime.substring(0, Math.min(16, regtime.length())));
		} else {
			holder.date.setText(bean.getDes());
		}

		// A logo of "0.gif" or "" hides the image and collapses its width to 0; the visible branch
		// restores the layout's width on a recycled view.
		if (logo.equals("0.gif") || logo.equals("")) {
			holder.imageView.setVisibility(View.GONE);
			holder.imageView.getLayoutParams().width = 0;
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.getLayoutParams().width = holder.imageWidth;
			// 如果是一案到底的大图
			if (type.equals("needs")) {
				holder.imageView.setBlogBackgroundURL(logo);
			}
			// 微博
			else if (type.equals("blog")) {
				holder.imageView.setBlogBackgroundURL(logo);
			} else {
				holder.imageView.setImageURL(logo);
			}
			// The height is scaled from the base 120 by the screen scale rate and is set again on
			// every visible bind.
			holder.imageView.getLayoutParams().height = (int) AdapterUtils
					.getImageHeight(AppStart.scaleRate_W, 120);
		}

		// getTypeId and getNeedsUserId go to the server, so they run in the background and the
		// detail screen opens after them.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new task, so two quick taps run two tasks that write the same
				// shared fields.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// The typeid lookup runs on every tap, while the uid lookup runs only when
						// the effective type, computed as in getView, is "needs".
						getTypeId(bean.getChid());
						if ("needs".equals(StaticConstant.searchType.equals("") ? bean.getType()
								: StaticConstant.searchType)) {
							getNeedsUserId(bean.getId());
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// 为主页搜索时
						if (StaticConstant.searchType.equals("")) {
							// If this fetch failed, the click does nothing.
							if (hasTypeId) {
								// On a home search the bean's own type picks the screen and
								// bean.getId() is the id; only "needs" rows pass the fetched
								// userId, and the other rows pass bean.getUid().
								if (bean.getType().equals("company")) {
									skip(bean.getId(), bean.getType(), typeId, bean,
											bean.getUid());
								} else if (bean.getType().equals("needs")) {
									// userId is null if this lookup failed.
									skip(bean.getId(), bean.getType(), typeId, bean,
											userId);
								} else {
									skip(bean.getId(), bean.getType(), typeId, bean,
											bean.getUid());
								}
							}
						}
						// 为其他搜索时
						else {
							if (hasTypeId) {
								// 当为企业搜索时
								if (StaticConstant.searchType
										.equals("company")) {
									// A company search uses bean.getId() directly, while the other
									// typed searches take their id from InitialID.
									skip(bean.getId(), StaticConstant.searchType,
											typeId, bean, bean.getUid());
								} else if (StaticConstant.searchType
										.equals("needs")) {
									skip(InitialID(bean, StaticConstant.searchType),
											StaticConstant.searchType, typeId, bean,
											userId);
								} else {
									skip(InitialID(bean, StaticConstant.searchType),
											StaticConstant.searchType, typeId, bean,
											bean.getUid());
								}
							}
						}
					}
				}.execute();
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views and the image's original width on the recycled row view via
	 * setTag.
	 */
	class HolderView {
		LinearLayout llContent;
		TextView title;
		XImageView imageView;
		int imageWidth;
		TextView date;
	}

	// 获取一案到底的用户id
	public void getNeedsUserId(String infoId) {
		hasUserId = false;
		userId = null;
		// With no connection nothing is requested, and hasUserId stays false.
		if (Utils.isConnect(mContext)) {
			// 拼接详细信息的链接（返回json数据）
			String httpUrl = mServersPort.Needs_Json(infoId);
			String json;
			try {
				// A failed request throws AppException, which is printed and leaves hasUserId
				// false.
				json = mProtocol.getJsonData(httpUrl);
				// A null, empty or "[]" reply counts as no data and closes the loading dialog.
				if (json != null && !json.equals("")
						&& !json.equals("[]")) {
					try {
						JSONObject o = new JSONObject(json);
						// A reply without a "uid" key throws JSONException before hasUserId is set
						// to true.
						userId = o.getString("uid");
						hasUserId = true;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.onfinishDialog();
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取typeId
	 */
	public void getTypeId(String chid) {
		// typeId itself is not cleared, but callers only read it when hasTypeId is true.
		hasTypeId = false;
		// 判断网络连接
		if (Utils.isConnect(mContext)) {
			// 拼接详细信息的链接（返回json数据）
			String httpUrl = mServersPort.Channel_Json(chid);
			String json;
			try {
				json = mProtocol.getJsonData(httpUrl);
				if (json != null && !json.equals("")
						&& !json.equals("[]")) {
					try {
						JSONObject o = new JSONObject(json);
						// The channel reply must be a JSON object with a "typeid" key, or
						// hasTypeId stays false.
						typeId = o.getString("typeid");
						hasTypeId = true;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.onfinishDialog();
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picks the id field that matches the search type: news and image use iid, needs and company
	 * use id, product uses proid, and blog uses bid. Any other type, such as group or show,
	 * returns "". Example: type product returns bean.getProid().
	 */
	private String InitialID(TsouBean bean, String type) {
		String id = "";
		if (TypeConstant.NEWS.equals(type))
			id = bean.getIid();
		else if (TypeConstant.IMAGE.equals(type))
			id = bean.getIid();
		else if (TypeConstant.NEEDS.equals(type))
			id = bean.getId();
		else if (TypeConstant.COMPANY.equals(type))
			id = bean.getId();
		else if (TypeConstant.PRODUCT.equals(type))
			id = bean.getProid();
		else if (TypeConstant.BLOG.equals(type))
			id = bean.getBid();

		return id;
	}

	/**
	 * Calls the Skip method for the type, always passing "" as the fourth argument. A type that
	 * matches no branch opens nothing, and only the needs screen receives uid.
	 */
	private void skip(String id, String type, String typeId,
			TsouBean data, String uid) {
		Skip skip = new Skip(mContext);
		if (TypeConstant.NEWS.equals(type)) {
			skip.skipToNewsContentActivity(id, type, typeId, "", data);
		} else if (TypeConstant.NEEDS.equals(type)) {
			skip.skipToNeedsContentActivity(id, type, typeId, "", data, null,
					uid);
		} else if (TypeConstant.COMPANY.equals(type)) {
			skip.skipToCompanyContentActivity(id, type, typeId, "", data, null);
		} else if (TypeConstant.PRODUCT.equals(type)) {
			skip.skipToProductContentActivity(id, type, typeId, "", data, null);
		} else if (TypeConstant.GROUP.equals(type)) {
			skip.skipToGroupContentActivity(id, type, typeId, "", data, null);
		} else if (TypeConstant.SHOW.equals(type)) {
			skip.skipToShowContentActivity(id, type, typeId, "", data, null);
		} else if (TypeConstant.IMAGE.equals(type)) {
			skip.skipToImageContentActivity(id, type, typeId, "", data, null);
		} else if (TypeConstant.BLOG.equals(type)) {
			skip.skipToBlogContentActivity(id, type, typeId, "", data, null);
		}
	}

}
