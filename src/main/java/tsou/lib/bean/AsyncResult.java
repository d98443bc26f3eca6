/*
 * Result holder for CommonAsyncTask. type starts as EMPTY, list is set only after parsing, and msg
 * holds the raw response on ERROR.
 */
package tsou.lib.bean;

import java.util.List;

/**
 * 异步加载的结果：状态、数据列表与消息
 */
public class AsyncResult<T> {

	public enum ResultType {
		SUCCESS, EMPTY, FAILED, ERROR
	}

	public ResultType type = ResultType.EMPTY;
	public List<T> list;
	public String msg;
}
