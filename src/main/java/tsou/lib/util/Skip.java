/*
 * Builds and starts intents from the held context for channel list screens and content detail
 * screens. A channel of type menu opens MenuActivity, and any other type opens TsouListActivity.
 * Every content method funnels into the private skip, which opens ContentActivity with the id,
 * type, type id, the bean's title, extra, uid and the bean itself. The typed entry points differ
 * only in how the id and uid are chosen.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.ContentActivity;
import tsou.lib.activity.MenuActivity;
import tsou.lib.activity.TsouListActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.TypeConstant;

/**
 * 页面跳转：频道列表页与内容详情页
 */
public class Skip {

	/**
	 * The context that starts every activity. It must be able to start activities without extra
	 * flags, since none are added.
	 */
	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	/** 频道的列表页：menu 频道为分页菜单，其它类型为列表 */
	public Intent getListIntent(ChannelBean bean) {
		return getListIntent(bean.getType(), bean.getTypeid(), bean.getChid(), bean.getTitle());
	}

	public Intent getListIntent(String type, String typeId, String chid, String title) {
		// A null type opens TsouListActivity, because equals is called on the constant.
		Intent intent = new Intent(mContext, TypeConstant.MENU.equals(type) ? MenuActivity.class : TsouListActivity.class);
		// These key names must match what the target screens read; SingleView reads ExtraChid,
		// ExtraType and ExtraTypeID by the same names.
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTypeID", typeId);
		intent.putExtra("ExtraChid", chid);
		intent.putExtra("ExtraTitle", title);
		return intent;
	}

	public void skipToListActivity(ChannelBean bean) {
		mContext.startActivity(getListIntent(bean));
	}

	/** 按类型取内容的id后打开内容页 */
	public void skipToContentActivity(String type, String typeId, TsouBean bean) {
		String id;
		// The id field depends on the type: news and image use iid, product proid, group gid, blog
		// bid, and every other type id. Extra goes as an empty string and uid as null.
		if (HelpClass.isEqual(type, TypeConstant.NEWS, TypeConstant.IMAGE)) {
			id = bean.getIid();
		} else if (TypeConstant.PRODUCT.equals(type)) {
			id = bean.getProid();
		} else if (TypeConstant.GROUP.equals(type)) {
			id = bean.getGid();
		} else if (TypeConstant.BLOG.equals(type)) {
			id = bean.getBid();
		} else {
			id = bean.getId();
		}
		skip(id, type, typeId, "", bean, null);
	}

	/**
	 * This method and most of the typed variants below forward the id and extra as given, with a
	 * null uid.
	 */
	public void skipToNewsContentActivity(String id, String type, String typeId, String extra, TsouBean bean) {
		skip(id, type, typeId, extra, bean, null);
	}

	/**
	 * The only path that forwards a uid, delivered as ExtraUid.
	 */
	public void skipToNeedsContentActivity(String id, String type, String typeId, String extra, TsouBean bean,
			NeedsBean needs, String uid) {
		skip(id, type, typeId, extra, bean, uid);
	}

	public void skipToCompanyContentActivity(String id, String type, String typeId, String extra, TsouBean bean,
			ImageListBean company) {
		// TsouListView passes the channel id here; the content is the company's own
		skip(company != null ? company.getId() : id, type, typeId, extra, bean, null);
	}

	public void skipToProductContentActivity(String id, String type, String typeId, String extra, TsouBean bean,
			ImageListBean product) {
		skip(id, type, typeId, extra, bean, null);
	}

	public void skipToGroupContentActivity(String id, String type, String typeId, String extra, TsouBean bean,
			ImageListBean group) {
		skip(id, type, typeId, extra, bean, null);
	}

	public void skipToShowContentActivity(String id, String type, String typeId, String extra, TsouBean bean,
			ShowBean show) {
		skip(id, type, typeId, extra, bean, null);
	}

	public void skipToImageContentActivity(String id, String type, String typeId, String extra, TsouBean bean,
			ImageListBean image) {
		skip(id, type, typeId, extra, bean, null);
	}

	public void skipToBlogContentActivity(String id, String type, String typeId, String extra, TsouBean bean,
			BlogBean blog) {
		skip(id, type, typeId, extra, bean, null);
	}

	/** 打开内容页 */
	private void skip(String id, String type, String typeId, String extra, TsouBean bean, String uid) {
		Intent intent = new Intent(mContext, ContentActivity.class);
		intent.putExtra("ExtraID", id);
		intent.putExtra("ExtraType", type);
		intent.putExtra("ExtraTypeID", typeId);
		// The title is read from the bean, so a null bean throws here before anything starts.
		intent.putExtra("ExtraTitle", bean.getTitle());
		intent.putExtra("Extra", extra);
		intent.putExtra("ExtraUid", uid);
		// Putting the bean into the intent requires TsouBean to be Serializable or Parcelable.
		intent.putExtra("ExtraContentBean", bean);
		mContext.startActivity(intent);
	}
}
