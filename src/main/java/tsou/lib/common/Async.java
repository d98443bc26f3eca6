/*
 * Callback types for CommonAsyncTask. The only data source is NETWORK.
 */
package tsou.lib.common;

import tsou.lib.bean.AsyncResult;

/**
 * 异步任务的回调定义
 */
public class Async {

	/** 数据来源 */
	public enum LoadedFrom {
		NETWORK
	}

	public interface TaskStatusListener<T> {
		void onResult(AsyncResult.ResultType status, T result, LoadedFrom loadedFrom);
	}
}
