/*
 * Entry screen: records the display width, makes the home page its whole content, then starts the
 * page's channel and product loads.
 */
package tsou.activity.zhihuichengshiyiwu;

import android.app.Activity;
import android.os.Bundle;

import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.view.OtherView;

/** The launcher: shows the home page and loads it. */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, since the page scales its block heights from this width.
		StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
		OtherView view = new OtherView(this);
		setContentView(view);
		view.loadData(TsouConfig.APP_CID);
		view.new CompanyInfo().execute();
	}
}
