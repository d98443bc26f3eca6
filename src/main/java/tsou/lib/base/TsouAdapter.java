/*
 * Base adapter for paged lists. refresh appends one page and counts it. clear empties the data and
 * resets the count. getPageIndex gives the next page to request. The type and type id set through
 * setType are passed to Skip when a row control tagged with its position is clicked. Subclasses
 * supply getView and may override clear or onClick.
 */
package tsou.lib.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.util.Skip;

/**
 * 列表Adapter基类：按页追加数据，记录列表的类型与类型编号
 */
public abstract class TsouAdapter<T extends TsouBean> extends BaseAdapter implements View.OnClickListener {

	protected Context mContext;
	protected List<T> mData;
	protected String mType = "";
	protected String mTypeID = "";
	// 已加载的页数
	private int mPage = 0;

	public TsouAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public TsouAdapter(Context context, List<T> list) {
		mContext = context;
		mData = list;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 清空数据，下次从第一页加载 */
	public void clear() {
		mData.clear();
		mPage = 0;
		// Resets the page count, so the next load requests page 1.
		notifyDataSetChanged();
	}

	/** 追加一页数据 */
	public void refresh(List<? extends T> list) {
		mData.addAll(list);
		// Example: after clear and two refresh calls mPage is 2, so getPageIndex returns 3.
		mPage++;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mData;
	}

	/** 下一页的页码，从1开始 */
	public int getPageIndex() {
		return mPage + 1;
	}

	public TsouAdapter<T> setType(String type, String typeId) {
		mType = type;
		mTypeID = typeId;
		return this;
	}

	public boolean isNeedOnItemClick() {
		// Default is true; subclasses may return false.
		return true;
	}

	/** 条目中的控件以位置为tag时，点击打开该条内容 */
	@Override
	public void onClick(View v) {
		// Only Integer tags count as positions; views with other tags or none are ignored.
		if (v.getTag() instanceof Integer) {
			new Skip(mContext).skipToContentActivity(mType, mTypeID, getItem((Integer) v.getTag()));
		}
	}
}
