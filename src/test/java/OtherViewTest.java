/*
 * Robolectric tests that start MainActivity against StubServer and check the home page end to end:
 * weather, banner, channel grids, product grid, and the screens their taps open. Loads run on real
 * AsyncTask threads, so helpers pump the main looper until the page is filled. Config statics are
 * switched per test and reset after each one.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tsou.activity.zhihuichengshiyiwu.MainActivity;
import tsou.activity.zhihuichengshiyiwu.R;
import tsou.lib.activity.*;
import tsou.lib.bean.*;
import tsou.lib.config.*;
import tsou.view.OtherView;
import tsou.widget.ADLayout;

@RunWith(RobolectricTestRunner.class)
public class OtherViewTest {
	/**
	 * URL keeps the base so resetConfig can restore it; UNREACHABLE is a base on which every load
	 * fails, as the tests expect.
	 */
	private static final String URL = TsouConfig.APP_URL, UNREACHABLE = "http://localhost:1/";
	private Activity mActivity;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(8097);
	}

	@After
	public void resetConfig() {
		// Statics outlive each test within the same JVM, so the switched values must be put back.
		TsouConfig.APP_URL = URL;
		TsouConfig.AD_HAS_TITLE = TsouConfig.AD_HAS_POINTS = TsouConfig.AD_AUTO_SCROLL = true;
	}

	/** Starts MainActivity and waits until every block of the page is filled. */
	private OtherView start() {
		mActivity = Robolectric.setupActivity(MainActivity.class);
		// Each part comes from its own load: the first channel grid, the product grid, the banner
		// points and the weather row.
		idleUntil(() -> cells(R.id.ll1) > 0 && cells(R.id.ll5) > 0 && points().getChildCount() > 0
				&& view(R.id.ll_weather).getVisibility() == View.VISIBLE);
		return page();
	}

	private static void idleUntil(BooleanSupplier done) {
		// Up to 100 rounds of running posted tasks and sleeping 50 ms, about 5 s in all, give
		// background fetches time to post their results; the final assert fails the test on
		// timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(50_000_000);
		}
		assertTrue(done.getAsBoolean());
	}

	/** One more product load; AsyncTasks run in turn, so the earlier loads are done too. */
	private void loadProducts() throws Exception {
		// get() blocks until the background part is done; idle then runs its onPostExecute on the
		// main looper.
		page().new CompanyInfo().execute().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private OtherView page() {
		return (OtherView) ((ViewGroup) view(android.R.id.content)).getChildAt(0);
	}

	private View view(int id) {
		return mActivity.findViewById(id);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private GridView grid(int container) {
		ViewGroup parent = (ViewGroup) view(container);
		int count = parent.getChildCount();
		// Each load appends a block, so the newest block (the last child) holds the grid to check;
		// null when no block has come yet.
		return count == 0 ? null : (GridView) parent.getChildAt(count - 1).findViewById(R.id.gv_normal);
	}

	private int cells(int container) {
		return grid(container) == null ? 0 : grid(container).getChildCount();
	}

	private ADLayout ad() {
		return (ADLayout) view(R.id.ad_lay);
	}

	private LinearLayout points() {
		return ad().getADPointLayout();
	}

	private int pointColor(int index) {
		return ((ColorDrawable) points().getChildAt(index).getBackground()).getColor();
	}

	private String opened(Class<? extends Activity> screen) {
		// Takes the next started Intent off Robolectric's queue, checks its target, then launches
		// that screen with it and reads its one TextView.
		var intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ViewGroup content = Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content);
		return text(content.getChildAt(0));
	}

	@Test
	public void startFillsTheHomePage() {
		assertNotNull(start());
		assertEquals(mActivity.getResources().getDisplayMetrics().widthPixels, StaticConstant.sWidth);
	}

	@Test
	public void weatherShowsStatusDateAndLogo() {
		start();
		assertEquals("晴 12~20℃", text(view(R.id.wtxt)));
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(view(R.id.wdate)));
		assertNotNull(((ImageView) view(R.id.wimg)).getDrawable());
	}

	@Test
	public void unreachableServerLeavesThePageEmpty() throws Exception {
		TsouConfig.APP_URL = UNREACHABLE;
		mActivity = Robolectric.setupActivity(MainActivity.class);
		loadProducts();
		// With no weather bean the callback never runs, so the row stays hidden.
		assertEquals(View.GONE, view(R.id.ll_weather).getVisibility());
		assertNull(grid(R.id.ll5));
	}

	@Test
	public void bannerShowsAdsInTurn() {
		start();
		View title = ad().getChildAt(1);
		assertEquals("智慧城市 便民服务", text(title));
		assertEquals(2, points().getChildCount());
		int current = pointColor(0);
		assertNotEquals(current, pointColor(1));
		// Advances from ad 0 to ad 1: the second ad's title shows, and point 1 takes the color
		// point 0 had.
		ad().performClick();
		assertEquals("本地特产 在线购买", text(title));
		assertEquals(current, pointColor(1));
		// Three seconds of looper time fire the auto-scroll run once: (1 + 1) % 2 = 0, so the
		// first ad shows again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("智慧城市 便民服务", text(title));
	}

	@Test
	public void bannerSwitchesHideTitleAndPointsAndStopScrolling() {
		TsouConfig.AD_HAS_TITLE = TsouConfig.AD_HAS_POINTS = TsouConfig.AD_AUTO_SCROLL = false;
		TsouConfig.AD_POINTS_POSITION = Gravity.LEFT;
		start();
		assertEquals(View.GONE, ad().getChildAt(1).getVisibility());
		assertEquals(View.GONE, points().getVisibility());
		assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) points().getLayoutParams()).gravity);
		// With AD_AUTO_SCROLL off, 10 s pass and the first ad is still shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("智慧城市 便民服务", text(ad().getChildAt(1)));
	}

	@Test
	public void channelGridsHoldTheHomeChannelsInOrder() {
		start();
		// Per row: container, then item and column count, then height in 640ths of the screen
		// width; for example, on a 640 px screen ll1 is 184 px high.
		int[][] grids = { { R.id.ll1, 4, 184 }, { R.id.ll3, 2, 215 }, { R.id.ll4, 4, 175 } };
		String[] firsts = { "新闻", "教育", "美食" };
		for (int i = 0; i < grids.length; i++) {
			GridView grid = grid(grids[i][0]);
			assertEquals(grids[i][1], grid.getCount());
			assertEquals(grids[i][1], grid.getNumColumns());
			assertEquals(firsts[i], ((ChannelBean) grid.getItemAtPosition(0)).getTitle());
			assertEquals(StaticConstant.sWidth * grids[i][2] / 640, view(grids[i][0]).getLayoutParams().height);
		}
		ImageView icon = grid(R.id.ll1).getChildAt(0).findViewById(R.id.item_image);
		idleUntil(() -> icon.getDrawable() != null);
		// A second channel load appends rather than replaces: ll4 gains a block, and ll1's newest
		// grid holds that channel's one item.
		page().loadData("102267");
		idleUntil(() -> ((ViewGroup) view(R.id.ll4)).getChildCount() == 2);
		assertEquals(1, grid(R.id.ll1).getCount());
	}

	@Test
	public void iconTapAndOnClickOpenTheChannelList() {
		View tagged = new View(start().getContext());
		grid(R.id.ll1).getChildAt(1).performClick();
		assertEquals("政务", opened(ListActivity.class));
		// Gson reads the single-quoted JSON leniently; onClick opens the ChannelBean found in the
		// view's tag.
		tagged.setTag(new Gson().fromJson("{'title':'交通'}", ChannelBean.class));
		page().onClick(tagged);
		assertEquals("交通", opened(ListActivity.class));
	}

	@Test
	public void productGridShowsTheFirstTwoProducts() {
		start();
		GridView grid = grid(R.id.ll5);
		assertEquals(2, grid.getCount());
		assertEquals(2, grid.getNumColumns());
		View cell = grid.getChildAt(1);
		assertEquals("土蜂蜜", text(cell.findViewById(R.id.item_title)));
		assertEquals("￥58.00", text(cell.findViewById(R.id.item_pirce)));
		assertEquals("76人购买", text(cell.findViewById(R.id.item_count)));
	}

	@Test
	public void productTapsOpenTheProductScreen() {
		start();
		GridView grid = grid(R.id.ll5);
		grid.getChildAt(0).performClick();
		assertEquals("有机大米\n￥39.90", opened(ProductContentActivity.class));
		List<ImageListBean> first = Arrays.asList((ImageListBean) grid.getItemAtPosition(0));
		page().new CompanyGridAdapter<>(mActivity, first, 9, 9).getView(0, null, grid).performClick();
		assertEquals("有机大米\n￥39.90", opened(ProductContentActivity.class));
	}

	@Test
	public void emptyOrFailedProductLoadsKeepTheLoadedList() throws Exception {
		start();
		HttpServer empty = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Answers every path with the two-byte body [], so the fetch works but gives an empty
		// list.
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("[]".getBytes());
			exchange.close();
		});
		empty.start();
		ViewGroup ll5 = (ViewGroup) view(R.id.ll5);
		// First an empty list, then a failed load; both still add a block to ll5, and its grid
		// shows the products loaded before.
		for (String url : new String[] { "http://localhost:" + empty.getAddress().getPort() + "/", UNREACHABLE }) {
			TsouConfig.APP_URL = url;
			int grids = ll5.getChildCount();
			loadProducts();
			assertEquals(grids + 1, ll5.getChildCount());
			assertEquals("有机大米", ((ImageListBean) grid(R.id.ll5).getItemAtPosition(0)).getTitle());
		}
		empty.stop(0);
	}
}
