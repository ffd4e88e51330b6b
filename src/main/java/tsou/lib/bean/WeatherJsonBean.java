/*
 * Weather data parsed by Gson; only today's entry, with its status text and logo name, is kept.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/** The server's weather; weather0 is today's. */
public class WeatherJsonBean extends TsouBean {
	private Weather weather0;

	public Weather getWeather0() {
		return weather0;
	}

	/**
	 * Nested bean so Gson can fill weather0 from a JSON object.
	 */
	public static class Weather extends TsouBean {
		private String status;
		/** Name of the raw resource that pictures the weather. */
		private String logo;

		public String getStatus() {
			return status;
		}

		public String getLogo() {
			return logo;
		}
	}
}
