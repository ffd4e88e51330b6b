/*
 * Fetches the weather JSON from the Weather endpoint on a background thread, parses it into a
 * WeatherJsonBean and hands it to a CallBack on the UI thread.
 */
package tsou.lib.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import luki.base.AppException;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.protocol.Protocol;

public class WeatherUtil {

	public interface CallBack {
		void back(WeatherJsonBean bean);
	}

	/**
	 * Loads the weather off the UI thread and calls back on it, only when a bean came.
	 */
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		new AsyncTask<Void, Void, WeatherJsonBean>() {
			@Override
			protected WeatherJsonBean doInBackground(Void... params) {
				try {
					return new Gson().fromJson(
							Protocol.getInstance(context).getJsonData(ServersPort.getInstance().Weather()),
							WeatherJsonBean.class);
				} catch (AppException | JsonParseException e) {
					e.printStackTrace();
					// Null marks any read or parse failure; onPostExecute then skips the callback,
					// so the caller hears nothing.
					return null;
				}
			}

			@Override
			protected void onPostExecute(WeatherJsonBean bean) {
				// A bean without weather0 is dropped as well, so callers can use getWeather0
				// without a null check.
				if (bean != null && bean.getWeather0() != null) {
					callBack.back(bean);
				}
			}
		}.execute();
	}
}
