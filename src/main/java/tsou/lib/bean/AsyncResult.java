/*
 * Result of one list load; ResultType says whether it succeeded.
 */
package tsou.lib.bean;

import java.util.List;

/** A load's list, and a message: the channel id for channel loads. */
public class AsyncResult<T> {

	public enum ResultType {
		SUCCESS, FAIL
	}

	public String msg;
	public List<T> list;
}
