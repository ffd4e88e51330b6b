/*
 * Builds a server URL, then fetches and parses a JSON list on a background thread and reports it
 * on the UI thread through a TaskStatusListener. Each public task only chooses the URL and the
 * element type, and load does the rest. taskInitAD also pushes a successful list into the banner
 * before passing the result on.
 */
package tsou.lib.common;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import luki.base.AppException;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.AsyncResult.ResultType;
import tsou.lib.bean.ChannelBean;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.widget.ADLayout;

/**
 * Loads lists off the UI thread; a failed load, bad JSON or an empty list gives FAIL.
 */
public class CommonAsyncTask {
	private Context mContext;

	public CommonAsyncTask(Context context) {
		mContext = context;
	}

	/** Loads the ads of chid (null: the home page's) into adLayout, then tells the listener. */
	public void taskInitAD(final ADLayout adLayout, String chid,
			final Async.TaskStatusListener<AsyncResult<ADBean>> listener) {
		// The anonymous TypeToken subclass keeps List<ADBean> at runtime, so Gson builds ADBean
		// elements rather than maps.
		load(ServersPort.getInstance().AD_List(chid), chid, new TypeToken<List<ADBean>>() {
		}.getType(), new Async.TaskStatusListener<AsyncResult<ADBean>>() {
			@Override
			public void onResult(ResultType resultType, AsyncResult<ADBean> result, Async.LoadedFrom from) {
				if (resultType == ResultType.SUCCESS) {
					adLayout.setData(result.list);
				}
				// Called for FAIL too, so the caller still learns of the failure; in that case the
				// banner keeps its earlier ads.
				listener.onResult(resultType, result, from);
			}
		});
	}

	/** Loads the sub-channels of chid; result.msg is chid. */
	public void taskChannel(String chid, Async.TaskStatusListener<AsyncResult<ChannelBean>> listener) {
		load(ServersPort.getInstance().Channel_List(chid), chid, new TypeToken<List<ChannelBean>>() {
		}.getType(), listener);
	}

	private <T> void load(final String url, final String msg, final Type type,
			final Async.TaskStatusListener<AsyncResult<T>> listener) {
		new AsyncTask<Void, Void, AsyncResult<T>>() {
			@Override
			protected AsyncResult<T> doInBackground(Void... params) {
				AsyncResult<T> result = new AsyncResult<T>();
				// Set before the fetch, so msg is filled even when the load fails.
				result.msg = msg;
				try {
					result.list = new Gson().fromJson(Protocol.getInstance(mContext).getJsonData(url), type);
				} catch (AppException | JsonParseException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(AsyncResult<T> result) {
				boolean empty = result.list == null || result.list.isEmpty();
				listener.onResult(empty ? ResultType.FAIL : ResultType.SUCCESS, result, Async.LoadedFrom.NETWORK);
			}
		}.execute();
	}
}
