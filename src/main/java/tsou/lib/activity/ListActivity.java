/*
 * Shows one bean from the starting Intent as plain text; subclasses choose which text by
 * overriding getText.
 */
package tsou.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.bean.ChannelBean;
import tsou.lib.util.Skip;

/** The channel's screen: shows the text of its bean. */
public class ListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getText(getIntent().getSerializableExtra(Skip.BEAN)));
		setContentView(text);
	}

	/**
	 * Reads the title of the ChannelBean extra; a bean of any other type throws ClassCastException
	 * here.
	 */
	protected String getText(Object bean) {
		return ((ChannelBean) bean).getTitle();
	}
}
