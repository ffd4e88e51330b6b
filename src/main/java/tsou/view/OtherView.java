/*
 * Builds a screen with an ad banner, a weather strip and rows of image grids, all sized from a
 * 640-unit-wide design that lengthConvert scales to the screen width. The constructor starts a
 * weather load whose callback fills the strip. onDataAttached then takes a channel list, starts
 * the ad banner, sizes four rows and fills three of them with channel grids. A separate
 * CompanyInfo task fetches products into the shared products list off the UI thread, then adds a
 * two-column product grid to ll5. Three adapters turn channels or products into image cells whose
 * clicks open a list or a product page through Skip.
 */
package tsou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import luki.base.AppException;

import tsou.activity.zhihuichengshiyiwu.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.util.WeatherUtil;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

@SuppressLint("SimpleDateFormat")
public class OtherView extends BaseView {

	/**
	 * Assigned in initView and configured by typeAD once the ad load reports a result.
	 */
	private ADLayout adLayout;
	/**
	 * Set from result.list in onDataAttached and sliced into the three channel grids.
	 */
	private List<ChannelBean> channelBeans;
	/**
	 * Created empty in initView, refilled by loadProducts and read by position in
	 * SpecialGridAdapter.
	 */
	private List<ImageListBean> products;
	/**
	 * Holds result.msg from onDataAttached; CompanyInfo passes it to SpecialGridAdapter.setType,
	 * so it is null if CompanyInfo finishes first.
	 */
	private String type;

	LinearLayout llItem2_1;
	TextView mWeatherText;
	TextView mWeatherDate;
	ImageView mWeatherImage;

	public OtherView(Context context) {
		super(context);
		// The callback writes to the weather view fields, which are only assigned in initView.
		loadNewWeatherInfo();
	}

	private void loadNewWeatherInfo() {
		WeatherUtil.loadNewWeatherInfo(mContext, new WeatherUtil.CallBack() {

			@Override
			public void back(WeatherJsonBean bean) {
				mWeatherText.setText(bean.getWeather0().getStatus());

				// The strip shows today's date formatted here, not a date taken from the bean.
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
				mWeatherDate.setText(df.format(new Date()));

				// getIdentifier turns the logo name into a raw resource id, and returns 0 when no
				// raw resource has that name.
				int id = mContext.getResources().getIdentifier(bean.getWeather0().getLogo(), "raw",
						mContext.getPackageName());
				Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + id);
				mWeatherImage.setImageURI(uri);
				mWeatherImage.invalidate();
				// The weather row is made visible only after its text and image are set.
				LinearLayout mLayWeather = mContainer.findViewById(R.id.ll_weather);
				mLayWeather.setVisibility(VISIBLE);
			}

		});
	}

	@Override
	protected void initView() {
		// mContainer is the root that the later findViewById calls search.
		mContainer = inflate(R.layout.other_layout, null);
		adLayout = mContainer.findViewById(R.id.ad_lay);
		// products is created empty here so that loadProducts can clear and fill it and
		// CompanyInfo can test its size.
		products = new ArrayList<ImageListBean>();
		mWeatherText = mContainer.findViewById(R.id.wtxt);
		mWeatherDate = mContainer.findViewById(R.id.wdate);
		mWeatherImage = mContainer.findViewById(R.id.wimg);
	}

	private void initData() {

	}

	/**
	 * Returns adLayout at once; the listener styles it later, when the ad load reports back.
	 */
	public View typeAD() throws Exception {
		mCommonAsyncTask.taskInitAD(adLayout, null, new Async.TaskStatusListener<AsyncResult<ADBean>>() {
			@Override
			public void onResult(AsyncResult.ResultType resultType, AsyncResult<ADBean> result, Async.LoadedFrom from) {
				if (resultType == AsyncResult.ResultType.SUCCESS) {
					// AD_COMPATIBLE gates the title, point, navigator and point-gravity settings,
					// while auto scroll below is applied whenever AD_AUTO_SCROLL is set.
					if (TsouConfig.AD_COMPATIBLE) {
						if (!TsouConfig.AD_HAS_TITLE) {
							adLayout.hideTitle();
						}
						if (!TsouConfig.AD_HAS_POINTS) {
							adLayout.hidePoint();
						}
						if (TsouConfig.AD_NAV_ABLE) {
							adLayout.openNavigator();
						}
						// 位置
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adLayout
								.getADPointLayout().getLayoutParams();
						lp.gravity = TsouConfig.AD_POINTS_POSITION;
					}

					if (TsouConfig.AD_AUTO_SCROLL) {
						adLayout.openAutoScroll();
					}
				}
			}
		});
		return adLayout;
	}

	/**
	 * Inflates one grid row, sets its column count, hides image0 and fills the grid with the slice
	 * [start, end) of items, with cell size given in design units.
	 */
	private View getview(int columns, int start, int end, AsyncResult<? extends TsouBean> result, int bitWidth,
			int bitHeight, List items) {
		View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView gv_normal = view.findViewById(R.id.gv_normal);

		final XImageView image = view.findViewById(R.id.image0);

		gv_normal.setSelector(new BitmapDrawable(mContext.getResources()));
		gv_normal.setNumColumns(columns);
		image.setVisibility(View.INVISIBLE);

		// Both ends are clamped to the list size, so any range is valid: with 7 items, 6–10
		// becomes subList(6, 7), one cell, and 8–10 becomes an empty slice.
		gv_normal.setAdapter(new GridAdapter(this.getContext(), items.subList(Math.min(start, items.size()),
				Math.min(end, items.size())), lengthConvert(bitHeight),
				lengthConvert(bitWidth)).setType(result.msg, ""));
		return view;
	}

	/**
	 * Scales design units (640 = full width) to pixels with integer math: on a 1080-pixel screen,
	 * 184 becomes 1080*184/640 = 310.5, truncated to 310.
	 */
	private int lengthConvert(int length) {
		return StaticConstant.sWidth * length / 640;
	}

	private void setParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT (negative constants)
		// and 0 pass through unchanged.
		params.width = width > 0 ? lengthConvert(width) : width;
		params.height = height > 0 ? lengthConvert(height) : height;
		view.setLayoutParams(params);
	}

	/**
	 * Same scaling as the single-view overload, applied to every view given.
	 */
	private void setParams(int width, int height, View... views) {
		for (View view : views) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = width > 0 ? lengthConvert(width) : width;
			params.height = height > 0 ? lengthConvert(height) : height;
			view.setLayoutParams(params);
		}
	}

	/**
	 * The casts require the view's layout params to be LinearLayout.LayoutParams, which holds when
	 * the parent is a LinearLayout; otherwise a ClassCastException is thrown.
	 */
	private void setLLMargins(View view, int top, int bottom, int left, int right) {
		((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}

	private void setRLMargins(View view, int top, int bottom, int left, int right) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}

	private void setPadding(View view, int top, int bottom, int left, int right) {
		// Arguments arrive as top, bottom, left, right and are reordered here into
		// View.setPadding's left, top, right, bottom order.
		view.setPadding(lengthConvert(left), lengthConvert(top), lengthConvert(right), lengthConvert(bottom));
	}

	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		// result.list is cast unchecked, so it must hold ChannelBean entries for the adapters'
		// casts to succeed.
		type = result.msg;
		channelBeans = (List<ChannelBean>) result.list;
		typeAD();
		LinearLayout ll1 = findViewById(R.id.ll1);

		LinearLayout ll2 = findViewById(R.id.ll2);
		LinearLayout ll3 = findViewById(R.id.ll3);
		LinearLayout ll4 = findViewById(R.id.ll4);

		// Width 640 scales to the full screen width; ll2 is sized but receives no grid.
		setParams(ll1, 640, 184);
		setParams(ll2, 640, 47);
		setParams(ll3, 640, 215);
		setParams(ll4, 640, 175);

		// Slices channelBeans as 0-4 into ll1 (4 columns), 4-6 into ll3 (2 columns) and 6-10 into
		// ll4. A shorter list fills fewer cells.
		ll1.addView(getview(4, 0, 4, result, 160, 184, channelBeans));
		// Cell widths fill the row exactly: 4 × 160 and 2 × 320 both equal 640 design units.
		ll3.addView(getview(2, 4, 6, result, 320, 215, channelBeans));
		ll4.addView(getview(4, 6, 10, result, 160, 175, channelBeans));

	}

	@Override
	public void onClick(View v) {

		// The tag must be a ChannelBean or the cast fails.
		ChannelBean bean = (ChannelBean) v.getTag();

		Skip mSkip = new Skip(mContext);
		mSkip.skipToListActivity(bean);

	}

	public void loadProducts() {
		String companyListString = "";
		// 获取列表数据并解析到 products
		try {
			// getJsonData is called synchronously, so this method belongs on a background thread,
			// as in CompanyInfo.doInBackground.
			companyListString = Protocol.getInstance(mContext).getJsonData(
					ServersPort.getInstance().Pro_List("102267", 2));
			// products is replaced only for a non-empty, non-"[]" response. Otherwise, and on
			// AppException, it keeps its previous contents.
			if (companyListString != null && !companyListString.equals("") && !companyListString.equals("[]")) {
				Type listtype = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();
				products.clear();
				// Gson parse errors are unchecked and are not AppException, so malformed JSON
				// escapes this method; products has already been cleared by then.
				products.addAll(new Gson().fromJson(companyListString, listtype));
			}
		} catch (AppException e) {
			// A failed request is only logged, and products keeps its previous contents.
			e.printStackTrace();
		}
	}

	/**
	 * Unlike getview, only end is clamped: start must not exceed items.size(), so start 4 on a
	 * 3-item list throws IndexOutOfBoundsException.
	 */
	private View getCompanyView(int columns, int start, int end, int bitWidth, int bitHeight,
			List<? extends TsouBean> items) {
		View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView gv_normal = view.findViewById(R.id.gv_normal);

		final XImageView image = view.findViewById(R.id.image0);

		gv_normal.setSelector(new BitmapDrawable(mContext.getResources()));
		gv_normal.setNumColumns(columns);
		image.setVisibility(View.INVISIBLE);

		gv_normal.setAdapter(new CompanyGridAdapter(this.getContext(), items.subList(start,
				end > items.size() ? items.size() : end),
				lengthConvert(bitHeight), lengthConvert(bitWidth)).setType(null, ""));
		return view;
	}

	/**
	 * Runs loadProducts off the UI thread, then builds the grid on the UI thread in onPostExecute.
	 */
	public class CompanyInfo extends AsyncTask<Void, Void, Void> {

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			loadProducts();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// An empty product list adds nothing; each run that finds products appends another
			// grid to ll5.
			if (products.size() > 0) {
				View view = View.inflate(mContext, R.layout.multi_recommend_item0, null);
				MyGridView gv_normal = view.findViewById(R.id.gv_normal);

				final XImageView image = view.findViewById(R.id.image0);

				gv_normal.setSelector(new BitmapDrawable(mContext.getResources()));
				gv_normal.setNumColumns(2);
				image.setVisibility(View.INVISIBLE);

				// Width and height are both 288, so SpecialGridAdapter's (width, height) order does not
				// change the result here.
				gv_normal.setAdapter(new SpecialGridAdapter(OtherView.this.getContext(), products, lengthConvert(288),
						lengthConvert(288)).setType(type, ""));
				((LinearLayout) findViewById(R.id.ll5)).addView(view);
			}
		}
	}

	/**
	 * Its constructor takes height before width.
	 */
	public class CompanyGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;

		public CompanyGridAdapter(Context context, List<T> list, int height, int width) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// Cell size is applied only when a new cell is inflated; recycled cells keep the size
			// they were given.
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item0, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams detailsParams = holder.imageView.getLayoutParams();
				detailsParams.height = height;
				detailsParams.width = width;
				holder.imageView.setLayoutParams(detailsParams);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			// The item is captured for the click listener, which opens that product's content page
			// by its iid.
			final ImageListBean item = (ImageListBean) getItem(position);

			holder.imageView.setImageURL(item.getLogo());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String iid = item.getIid();
					Skip mSkip = new Skip(mContext);

					mSkip.skipToProductContentActivity(iid, TypeConstant.PRODUCT, "0", "", item, item);

				}
			});

			return convertView;
		}

	}

	/**
	 * Its constructor also takes height before width, matching the argument order used in getview.
	 */
	public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;

		public GridAdapter(Context context, List<T> list, int height, int width) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams detailsParams = holder.imageView.getLayoutParams();
				detailsParams.height = height;
				detailsParams.width = width;
				holder.imageView.setLayoutParams(detailsParams);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			ChannelBean item = (ChannelBean) getItem(position);

			holder.imageView.setImageURL(item.getLogo());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getItem(position) is read again at click time instead of captured, so the
					// click uses whatever is in the list then.
					ChannelBean bean = (ChannelBean) getItem(position);

					Skip mSkip = new Skip(mContext);
					mSkip.skipToListActivity(bean);

				}
			});

			return convertView;
		}

	}

	/**
	 * Its constructor takes width before height, the opposite order to the other two adapters.
	 */
	public class SpecialGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;

		public SpecialGridAdapter(Context context, List<T> list, int width, int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height = height;
			this.width = width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SpecialHolderView holder;
			if (convertView == null) {
				holder = new SpecialHolderView();
				convertView = View.inflate(mContext, R.layout.special_item, null);
				holder.imageView = convertView.findViewById(R.id.item_image);
				holder.title = convertView.findViewById(R.id.item_title);
				holder.price = convertView.findViewById(R.id.item_pirce);
				holder.count = convertView.findViewById(R.id.item_count);
				holder.rl = convertView.findViewById(R.id.llItem);
				convertView.setTag(holder);
			} else {
				holder = (SpecialHolderView) convertView.getTag();
			}

			// Unlike the other adapters, the image size is reapplied on every call, including
			// recycled cells.
			ViewGroup.LayoutParams detailsParams = holder.imageView.getLayoutParams();
			detailsParams.height = height;
			detailsParams.width = width;
			holder.imageView.setLayoutParams(detailsParams);

			// Indexes products directly rather than the adapter's own list. It is constructed with
			// products, so positions line up.
			holder.imageView.setImageURL(products.get(position).getLogo());
			holder.title.setText(products.get(position).getTitle());
			// The price is shown with a currency-sign prefix, and the count with a fixed suffix.
			holder.price.setText("￥" + products.get(position).getPrice2());
			holder.count.setText(products.get(position).getNumsale() + "人购买");

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// products is read at click time, so if loadProducts replaced it after the
					// cell was bound, the current entry at that position is opened.
					String iid = products.get(position).getIid();
					Skip mSkip = new Skip(mContext);
					mSkip.skipToProductContentActivity(iid, TypeConstant.PRODUCT, "0", "", products.get(position),
							products.get(position));

				}
			});

			return convertView;
		}

	}

	/**
	 * Holder for special_item cells used by SpecialGridAdapter.
	 */
	class SpecialHolderView {
		XImageView imageView, imageViewUp;
		TextView title, price, count;
		RelativeLayout rl;
	}

	/**
	 * Stored as the cell's tag by CompanyGridAdapter and GridAdapter so recycled cells reuse their
	 * looked-up image view.
	 */
	class HolderView {
		XImageView imageView;

		LinearLayout bg_box;
		TextView tvView1, tvView2;
	}

}
