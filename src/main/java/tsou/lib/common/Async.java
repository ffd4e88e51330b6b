/*
 * Holds the callback shape of the app's loads and the source of their results.
 */
package tsou.lib.common;

import tsou.lib.bean.AsyncResult;

public class Async {

	public interface TaskStatusListener<T> {
		void onResult(AsyncResult.ResultType resultType, T result, LoadedFrom from);
	}

	/** Where a result came from; the network is the only source. */
	public enum LoadedFrom {
		NETWORK
	}
}
