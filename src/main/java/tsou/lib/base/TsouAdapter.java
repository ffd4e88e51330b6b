/*
 * Base list adapter that serves items straight from the caller's list, plus a type and title that
 * subclasses may use when drawing cells.
 */
package tsou.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class TsouAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	protected String mType;
	protected String mTitle;

	public TsouAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	/** Keeps the type and title; returns this, so the call chains. */
	public TsouAdapter<T> setType(String type, String title) {
		mType = type;
		mTitle = title;
		return this;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list is reordered.
		return position;
	}
}
