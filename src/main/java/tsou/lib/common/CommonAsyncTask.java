/*
 * Background loader for server data. Each public task method builds a URL, usually through
 * ServersPort, and runs a ListTask. ListTask fetches JSON with Protocol.getJsonData off the main
 * thread. It classifies the outcome as FAILED (fetch threw), EMPTY (null, blank, "[]" or an empty
 * parsed list), ERROR (parsing threw, with msg set to the raw text) or SUCCESS. It then calls the
 * listener on the main thread. PostTask treats only the exact reply "1" as success. Lists are
 * parsed by the static parse, which picks a bean class per type.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AddressBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.BlogBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.MyCommentsBean;
import tsou.lib.bean.NeedsBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.bean.OrderBean;
import tsou.lib.bean.ShoppingBean;
import tsou.lib.bean.ShowBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.widget.ADLayout;

/**
 * 后台加载：通过 Protocol 取 ServersPort 的接口，结果以 AsyncResult 回调到主线程
 */
public class CommonAsyncTask {

	private final Context mContext;

	// ChannelBean 自己声明了 chid、title 等字段，解析时跳过 TsouBean 中的同名字段
	private static final Gson CHANNEL_GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			if (f.getDeclaringClass() != TsouBean.class) {
				return false;
			}
			try {
				ChannelBean.class.getDeclaredField(f.getName());
				return true;
			} catch (NoSuchFieldException e) {
				return false;
			}
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	public CommonAsyncTask(Context context) {
		mContext = context;
	}

	/** 各类型列表的数据Bean */
	public static Class<? extends TsouBean> beanClass(String type) {
		// SHOPPING and ORDERDETIAL share ShoppingBean. The literal "ad" is used by taskInitAD. Any
		// type not listed, including null, falls back to ImageListBean.
		if (TypeConstant.NEWS.equals(type)) {
			return NewsListBean.class;
		} else if (TypeConstant.NEEDS.equals(type)) {
			return NeedsBean.class;
		} else if (TypeConstant.BLOG.equals(type)) {
			return BlogBean.class;
		} else if (TypeConstant.SHOW.equals(type)) {
			return ShowBean.class;
		} else if (TypeConstant.COMMENT.equals(type)) {
			return MyCommentsBean.class;
		} else if (TypeConstant.SHOPPING.equals(type) || TypeConstant.ORDERDETIAL.equals(type)) {
			return ShoppingBean.class;
		} else if (TypeConstant.ORDER.equals(type)) {
			return OrderBean.class;
		} else if (TypeConstant.ADDRESS.equals(type)) {
			return AddressBean.class;
		} else if ("ad".equals(type)) {
			return ADBean.class;
		} else if (TypeConstant.MENU.equals(type)) {
			return ChannelBean.class;
		}
		return ImageListBean.class;
	}

	/** 解析列表；search 的每一条按它自己的类型解析 */
	static List<TsouBean> parse(String json, String type, String extra) {
		// The pattern matches two literal pipes. Example: "shoes||X" splits into ["shoes", "X"],
		// and X becomes the type for every element. A null or pipe-free extra gives one part, and
		// the type is left as it is.
		String[] extras = (extra == null ? "" : extra).split("[|][|]");
		if (TypeConstant.SEARCH.equals(type) && extras.length > 1) {
			type = extras[1];
		}
		List<TsouBean> list = new ArrayList<TsouBean>();
		// A reply that is not a JSON array makes getAsJsonArray throw; ListTask then reports
		// ERROR.
		JsonArray array = JsonParser.parseString(json).getAsJsonArray();
		for (JsonElement e : array) {
			String t = type;
			// The per-element type is read only when type is still SEARCH, that is when extra gave
			// no second part. Each element then chooses its own bean class, so one search result
			// can mix bean types.
			if (TypeConstant.SEARCH.equals(type) && e.getAsJsonObject().has("type")) {
				t = e.getAsJsonObject().get("type").getAsString();
			}
			Class<? extends TsouBean> clazz = beanClass(t);
			// Only ChannelBean needs the exclusion strategy; other classes use a plain Gson.
			list.add((clazz == ChannelBean.class ? CHANNEL_GSON : new Gson()).fromJson(e, clazz));
		}
		return list;
	}

	/** 取一个接口的列表数据 */
	private abstract class ListTask<T> extends AsyncTask<Void, Void, AsyncResult<T>> {
		private final String url;
		private final Async.TaskStatusListener<AsyncResult<T>> listener;

		ListTask(String url, Async.TaskStatusListener<AsyncResult<T>> listener) {
			this.url = url;
			this.listener = listener;
		}

		abstract List<T> parse(String json) throws Exception;

		@Override
		protected AsyncResult<T> doInBackground(Void... params) {
			AsyncResult<T> result = new AsyncResult<T>();
			String json;
			try {
				// Any exception from the fetch ends the task as FAILED before parsing is tried.
				json = Protocol.getInstance(mContext).getJsonData(url);
			} catch (Exception e) {
				result.type = AsyncResult.ResultType.FAILED;
				return result;
			}
			// The literal "[]" is treated as EMPTY without parsing; an array with elements that
			// parses to nothing also ends as EMPTY below.
			if (json == null || json.length() == 0 || json.equals("[]")) {
				result.type = AsyncResult.ResultType.EMPTY;
				return result;
			}
			try {
				result.list = parse(json);
				result.type = result.list.isEmpty() ? AsyncResult.ResultType.EMPTY
						: AsyncResult.ResultType.SUCCESS;
			} catch (Exception e) {
				// The raw reply is kept in msg so callers can see what could not be parsed, or,
				// for PostTask, the reply that was not "1".
				result.type = AsyncResult.ResultType.ERROR;
				result.msg = json;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AsyncResult<T> result) {
			// The listener may be null; the task still runs and its result is dropped.
			if (listener != null) {
				listener.onResult(result.type, result, Async.LoadedFrom.NETWORK);
			}
		}
	}

	/** 提交类接口：返回 "1" 为成功 */
	private class PostTask extends ListTask<Integer> {
		PostTask(String url, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
			super(url, listener);
		}

		@Override
		List<Integer> parse(String json) throws Exception {
			// Any reply other than exactly "1", with no trimming, throws and so becomes ERROR. A
			// blank reply has already become EMPTY before parse is reached.
			if (!json.equals("1")) {
				throw new Exception(json);
			}
			List<Integer> list = new ArrayList<Integer>();
			// A one-element list keeps the result non-empty, so the status becomes SUCCESS.
			list.add(1);
			return list;
		}
	}

	/** 加载栏目的广告，有广告时显示广告栏 */
	public void taskInitAD(final ADLayout adLayout, final String chid,
			final Async.TaskStatusListener<AsyncResult<ADBean>> listener) {
		// The base listener is null because this subclass replaces onPostExecute: it updates the
		// ad layout first and then calls its own listener.
		new ListTask<ADBean>(ServersPort.getInstance().AD_List(chid), null) {
			@Override
			List<ADBean> parse(String json) {
				List<ADBean> list = new ArrayList<ADBean>();
				for (TsouBean bean : CommonAsyncTask.parse(json, "ad", "")) {
					list.add((ADBean) bean);
				}
				return list;
			}

			@Override
			protected void onPostExecute(AsyncResult<ADBean> result) {
				// The layout is made visible only on SUCCESS; for any other status its visibility
				// is left as it was.
				if (result.type == AsyncResult.ResultType.SUCCESS) {
					adLayout.setDataSource(result.list);
					adLayout.setVisibility(View.VISIBLE);
				}
				if (listener != null) {
					listener.onResult(result.type, result, Async.LoadedFrom.NETWORK);
				}
			}
		}.execute();
	}

	/** 加载频道列表，url 为 ServersPort.Channel_List */
	public void taskInitChannel(String url, Async.TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		new ListTask<ChannelBean>(url, listener) {
			@Override
			List<ChannelBean> parse(String json) {
				List<ChannelBean> list = new ArrayList<ChannelBean>();
				// MENU maps to ChannelBean in beanClass, so every parsed element is a ChannelBean
				// and the cast holds.
				for (TsouBean bean : CommonAsyncTask.parse(json, TypeConstant.MENU, "")) {
					list.add((ChannelBean) bean);
				}
				return list;
			}
		}.execute();
	}

	/**
	 * 加载某类型的一页数据。extra：一案到底的分类、搜索的 "关键字||类型" 或排序方式
	 */
	public void taskGetList(String chid, final String type, String typeId, final String extra, int page,
			Async.TaskStatusListener<AsyncResult<TsouBean>> listener) {
		// chid, type, typeId, extra and page together build the URL; the same type and extra then
		// choose how the reply is parsed.
		new ListTask<TsouBean>(ServersPort.getInstance().getList(type, chid, typeId, extra, page), listener) {
			@Override
			List<TsouBean> parse(String json) {
				return CommonAsyncTask.parse(json, type, extra);
			}
		}.execute();
	}

	/** 发表评论；reply 为回复对象，可为 null */
	public void taskSendReport(String id, String type, String title, String content, String reply,
			Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		new PostTask(ServersPort.getInstance().Comment_Add(id, type, title, content), listener).execute();
	}

	/** 删除自己的评论 */
	public void taskDeleteMyComment(String type, String id, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		new PostTask(ServersPort.getInstance().Comment_Del(type, id), listener).execute();
	}

	/** 提交类接口（发表、发布、保存地址等），返回 "1" 为成功 */
	public void taskPost(String url, Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		// Used directly by screens such as password change, address add and cart delete, with URLs
		// from ServersPort.
		new PostTask(url, listener).execute();
	}

	/** 加入购物车 */
	public void taskAddToShoppingCart(String isGroup, String proid,
			Async.TaskStatusListener<AsyncResult<Integer>> listener) {
		// Cart_Add receives isGroup and proid; success is the reply "1", like every other
		// PostTask.
		new PostTask(ServersPort.getInstance().Cart_Add(isGroup, proid), listener).execute();
	}
}
