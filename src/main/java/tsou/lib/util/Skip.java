/*
 * Thin launcher over Context.startActivity: each public method picks the target Activity, and the
 * opened screen reads the bean back with getSerializableExtra(BEAN).
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.ListActivity;
import tsou.lib.activity.ProductContentActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;

/**
 * Opens the app's screens, each with its bean as the extra BEAN.
 */
public class Skip {
	/**
	 * Extra key that ListActivity reads the bean under.
	 */
	public static final String BEAN = "bean";
	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	public void skipToListActivity(ChannelBean bean) {
		skip(ListActivity.class, bean);
	}

	public void skipToProductContentActivity(String id, String type, String position, String title,
			ImageListBean bean, ImageListBean item) {
		skip(ProductContentActivity.class, bean);
	}

	private void skip(Class<?> screen, TsouBean bean) {
		// The bean is serialized into the Intent, so the opened screen gets a copy of this object,
		// not the object itself.
		mContext.startActivity(new Intent(mContext, screen).putExtra(BEAN, bean));
	}
}
