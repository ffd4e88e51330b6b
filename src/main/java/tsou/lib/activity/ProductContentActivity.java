/*
 * Product screen: the same text view, showing the product's title and, on a second line, its price
 * after ￥.
 */
package tsou.lib.activity;

import tsou.lib.bean.ImageListBean;

public class ProductContentActivity extends ListActivity {

	@Override
	protected String getText(Object bean) {
		ImageListBean product = (ImageListBean) bean;
		return product.getTitle() + "\n￥" + product.getPrice2();
	}
}
