/*
 * Base for pages built from server channels: the constructor has the subclass build its layout,
 * then loadData fetches a channel's sub-channels and hands a successful result to onDataAttached
 * on the UI thread.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.common.Async;
import tsou.lib.common.CommonAsyncTask;

/**
 * A page of channels; initView sets mContainer, which the constructor shows.
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {
	protected Context mContext;
	protected View mContainer;
	protected CommonAsyncTask mCommonAsyncTask;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		mCommonAsyncTask = new CommonAsyncTask(context);
		// initView runs inside this super constructor, before subclass field initializers, so it
		// may use only the fields set above; it must set mContainer before addView.
		initView();
		addView(mContainer);
	}

	protected View inflate(int resource, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(resource, root);
	}

	/**
	 * Loads the sub-channels of chid and hands them to onDataAttached.
	 */
	public void loadData(String chid) {
		mCommonAsyncTask.taskChannel(chid, new Async.TaskStatusListener<AsyncResult<ChannelBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType resultType, AsyncResult<ChannelBean> result,
					Async.LoadedFrom from) {
				// FAIL results are dropped, leaving the page as it was; any error thrown by
				// onDataAttached is only logged.
				if (resultType == AsyncResult.ResultType.SUCCESS) {
					try {
						onDataAttached(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;
}
