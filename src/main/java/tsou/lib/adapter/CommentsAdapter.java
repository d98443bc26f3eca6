/*
 * Adapter for comment rows. Two side lists, mNameList and mBmpList, grow page by page in step with
 * mData and hold display names and avatar URLs. getView computes the name directly and only uses
 * an avatar when mBmpList has an entry for that position. clear empties all three lists together
 * so the indexes stay aligned.
 */
package tsou.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.util.HelpClass;
import tsou.widget.XImageView;
import tsou.widget.XListView;

/**
 * 评论列表Adapter：头像、用户名（未登录发表的为“游客”加uid）、内容与时间
 */
public class CommentsAdapter extends TsouAdapter<MyCommentsBean> {

	// 与mData逐条对应的用户名与头像
	private List<String> mNameList = new ArrayList<String>();
	/**
	 * Avatar URLs by list position; rows beyond its size show only the default head image.
	 */
	private List<String> mBmpList = new ArrayList<String>();
	private XListView mListView;

	public CommentsAdapter(Context context) {
		super(context);
	}

	public void setListview(XListView listView) {
		mListView = listView;
	}

	/**
	 * 追加一页评论的用户名，返回已加载的全部用户名（与列表位置对应）
	 */
	public List<String> getNameList(List<? extends TsouBean> list) {
		for (TsouBean bean : list) {
			// Each element must be a MyCommentsBean; any other TsouBean fails this cast with
			// ClassCastException.
			mNameList.add(getName((MyCommentsBean) bean));
		}
		return mNameList;
	}

	/**
	 * 追加一页评论的头像并刷新列表；未调用时不显示头像
	 */
	public List<String> getBmpList(List<? extends TsouBean> list) {
		for (TsouBean bean : list) {
			mBmpList.add(bean.getLogo());
		}
		// Rows drawn before avatars arrived are redrawn so they pick up their URLs.
		notifyDataSetChanged();
		return mBmpList;
	}

	@Override
	public void clear() {
		// The side lists are cleared along with mData; otherwise positions from the previous load
		// would point at new rows.
		mNameList.clear();
		mBmpList.clear();
		super.clear();
	}

	private String getName(MyCommentsBean bean) {
		// Example: an empty username with uid "42" shows the guest string followed by "42"; a
		// non-empty username is shown as is.
		return HelpClass.isEmpty(bean.getUsername()) ? mContext.getString(R.string.adapter_guest) + bean.getUid()
				: bean.getUsername();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = View.inflate(mContext, R.layout.list_item_comment, null);
			holder.avatar = (XImageView) convertView.findViewById(R.id.item_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.content = (TextView) convertView.findViewById(R.id.item_content);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		MyCommentsBean bean = mData.get(position);
		holder.name.setText(getName(bean));
		holder.content.setText(bean.getContent());
		String regtime = bean.getRegtime();
		// 时间显示到分钟
		holder.time.setText(regtime != null && regtime.length() > 16 ? regtime.substring(0, 16) : regtime);
		// The default head is set first so a recycled row never keeps the previous row's avatar
		// when no URL applies.
		holder.avatar.setImageResource(R.drawable.head1);
		if (position < mBmpList.size()) {
			holder.avatar.setImageURL(mBmpList.get(position));
		}
		return convertView;
	}

	class HolderView {
		XImageView avatar;
		TextView name;
		TextView content;
		TextView time;
	}
}
