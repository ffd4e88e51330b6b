/*
 * Builds each endpoint's URL from TsouConfig.APP_URL at call time, so a changed base URL takes
 * effect on the next request.
 */
package tsou.lib.util;

import tsou.lib.config.TsouConfig;

/**
 * The content server's URLs.
 */
public class ServersPort {
	public static ServersPort getInstance() {
		return new ServersPort();
	}

	public String Channel_List(String chid) {
		return TsouConfig.APP_URL + "Channel_List?id=" + chid;
	}

	/** A null chid asks for the home page's ads. */
	public String AD_List(String chid) {
		return TsouConfig.APP_URL + "AD_List?id=" + (chid == null ? "" : chid);
	}

	/**
	 * For example, chid 101 and size 2 give APP_URL + "Pro_List?id=101&size=2".
	 */
	public String Pro_List(String chid, int size) {
		return TsouConfig.APP_URL + "Pro_List?id=" + chid + "&size=" + size;
	}

	public String Weather() {
		return TsouConfig.APP_URL + "Weather";
	}
}
