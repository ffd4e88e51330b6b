/*
 * Gson fills the fields by their JSON key names, so renaming a field breaks parsing.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * A product of a channel.
 */
public class ImageListBean extends TsouBean {
	private String iid;
	private String chid;
	private String title;
	private String logo;
	/**
	 * Shown after ￥ on the product screen and in product cells.
	 */
	private String price2;
	private String numsale;

	public String getIid() {
		return iid;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getPrice2() {
		return price2;
	}

	public String getNumsale() {
		return numsale;
	}
}
