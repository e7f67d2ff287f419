/*
 * Robolectric tests that drive the service screens through their real widgets: opening a category
 * from the menu, reading the adapter-built rows, pulling the list to reload, paging through a
 * service's detail and ratings, ordering with and without a login, and opening the video
 * introduction. Helpers inherited from AppTest open the menu, follow started activities and wait
 * for asynchronous loading. openType waits for at least one service row, so every later row read
 * sees loaded data. Only the last step of the first test, after backend replies are switched to
 * empty, waits without expecting rows.
 */
package com.mobile.vehicle.cleaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.mobile.vehicle.cleaning.activity.AddNewOrderActivity;
import com.mobile.vehicle.cleaning.activity.LoginActivity;
import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.activity.ServiceDetailActivity;
import com.mobile.vehicle.cleaning.activity.ShowAppActivity;
import com.mobile.vehicle.cleaning.activity.ShowDetailActivity;
import com.mobile.vehicle.cleaning.model.widget.elistview.ItemS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTest {

    /**
     * Clicks a category selector on the menu and waits until the opened list holds at least one
     * service row. A category that loads nothing would therefore never return here.
     */
    private static ShowDetailActivity openType(MainMenuActivity menu, int selector) throws Exception {
        menu.findViewById(selector).performClick();
        final ShowDetailActivity list = follow(menu, ShowDetailActivity.class);
        waitUntil(() -> rows(list) > 0);
        return list;
    }

    /** Rows of services, without the pull list's header and footer. */
    private static int rows(ShowDetailActivity list) {
        // For example, an adapter count of 4 gives 2 service rows. Each row can hold two services,
        // so this counts rows, not services.
        return adapterOf(list).getCount() - 2;
    }

    private static ListAdapter adapterOf(ShowDetailActivity list) {
        return ((ListView) list.findViewById(R.id.listViewShowDetail)).getAdapter();
    }

    /** The row view for a data position, built by the list's own adapter. */
    private static View row(ShowDetailActivity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.listViewShowDetail);
        // Adapter positions include the header. With one header view, data position 0 becomes
        // adapter position 1. Passing null as the recycled view makes the adapter inflate a fresh
        // row.
        return view.getAdapter().getView(position + view.getHeaderViewsCount(), null, view);
    }

    private static void touch(View view, int action, float y) {
        // The event has a fixed x of 50, a given y and no meta state. It is recycled once
        // dispatched, because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void selectorsListTheirServicesTwoToARowAndPullingReloads() throws Exception {
        MainMenuActivity menu = openMenu(0);
        ShowDetailActivity sets = openType(menu, R.id.ff_selectot1);
        assertEquals("特惠套装", title(sets));
        assertEquals(2, rows(sets));
        // Row 1 holds only a left service: its right price is GONE. Two rows with an empty right
        // half mean three services in this category.
        View last = row(sets, 1);
        assertEquals("每月四次标准洗车", ((TextView) last.findViewById(R.id.textViewTitleInItemLeft)).getText().toString());
        assertEquals("¥99", ((TextView) last.findViewById(R.id.textViewPriceInItemLeft)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.textViewPriceInItemRight).getVisibility());
        assertEquals("¥128", ((TextView) row(sets, 0).findViewById(R.id.textViewPriceInItemRight)).getText().toString());
        ListView rowViews = (ListView) sets.findViewById(R.id.listViewShowDetail);
        // Binds the half-empty row 1 into the full row 0's view. This checks that a recycled view
        // has its right title cleared and that its right half stops opening anything.
        View recycled = adapterOf(sets).getView(1 + rowViews.getHeaderViewsCount(), row(sets, 0), rowViews);
        assertEquals("", ((TextView) recycled.findViewById(R.id.textViewTitleInItemRight)).getText().toString());
        recycled.findViewById(R.id.layoutInItemRights).performClick();
        assertNull(shadowOf(sets).getNextStartedActivity());

        // A one-element array, because the anonymous observer can only change a field of an
        // effectively final local. Each onChanged call comes from the adapter's data-set-changed
        // notification.
        final int[] reloads = {0};
        adapterOf(sets).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        AbPullListView pull = (AbPullListView) sets.findViewById(R.id.listViewShowDetail);
        // A drag from y 10 to 200 (190 pixels downward) followed by a release, which the pull list
        // treats as pull-to-refresh.
        touch(pull, MotionEvent.ACTION_DOWN, 10);
        touch(pull, MotionEvent.ACTION_MOVE, 200);
        touch(pull, MotionEvent.ACTION_UP, 200);
        waitUntil(() -> reloads[0] > 0);
        // Still two rows after the reload, so the reloaded services replace the old ones rather
        // than being appended.
        assertEquals(2, rows(sets));

        // Pairs of selector id and expected row count for the remaining categories on the same
        // menu.
        int[][] others = {{R.id.ff_selectot2, 1}, {R.id.ff_selectot3, 1}};
        for (int[] other : others) {
            assertEquals(other[1], rows(openType(menu, other[0])));
        }
        MainMenuActivity goods = openMenu(2);
        ShowDetailActivity cards = openType(goods, R.id.tf_selectot1);
        assertEquals("洗车卡", title(cards));
        assertEquals("十次标准洗车", ((TextView) row(cards, 0).findViewById(R.id.textViewTitleInItemLeft)).getText().toString());
        assertEquals("美容用品", title(openType(goods, R.id.tf_selectot2)));

        // With empty replies, openType's wait for rows would never end. The activity is therefore
        // followed inside settle, and the list is expected to stay at zero rows.
        BackendServer.emptyReplies = true;
        menu.findViewById(R.id.ff_selectot2).performClick();
        final ShowDetailActivity[] unanswered = new ShowDetailActivity[1];
        settle(() -> unanswered[0] = follow(menu, ShowDetailActivity.class));
        assertEquals(0, rows(unanswered[0]));
    }

    private static ServiceDetailActivity openDetail() throws Exception {
        ShowDetailActivity sets = openType(openMenu(0), R.id.ff_selectot1);
        row(sets, 0).findViewById(R.id.layoutInItemLeft).performClick();
        return follow(sets, ServiceDetailActivity.class);
    }

    @Test
    public void detailShowsContentPicturesVideoAndMaskedRatings() throws Exception {
        final ServiceDetailActivity detail = openDetail();
        assertEquals("服务详情", title(detail));
        assertEquals("外观精洗+内饰吸尘", text(detail, R.id.item_detail_detail));
        assertEquals("¥68", text(detail, R.id.item_price_detail));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.content_detail);
        final ListView content = (ListView) detail.findViewById(R.id.listViewContent);
        // The content list interleaves text and picture entries and ends with a video link: text
        // at even positions, pictures at 1 and 3, the link at 5.
        waitUntil(() -> content.getAdapter().getCount() == 6);
        String[] texts = {"专业洗车液手工精洗车身。", null, "内饰吸尘，脚垫清洗。", null, "全程约60分钟。", null};
        for (int i = 0; i < texts.length; i++) {
            View row = content.getAdapter().getView(i, null, content);
            if (texts[i] != null) {
                assertEquals(texts[i], ((TextView) row.findViewById(R.id.textViewString)).getText().toString());
            } else if (i < 5) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewShowPic).getVisibility());
            } else {
                assertEquals("查看视频介绍", ((TextView) row.findViewById(R.id.textViewLink)).getText().toString());
            }
        }

        detail.findViewById(R.id.buttonCustomerRate).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("客户评价", title(detail));
        final ListView rates = (ListView) detail.findViewById(R.id.listViewCustomRate);
        waitUntil(() -> rates.getAdapter() != null && rates.getAdapter().getCount() >= 2);
        // The asserted rating is read from the last adapter position. The reviewer's name is
        // expected in masked form.
        View first = rates.getAdapter().getView(rates.getAdapter().getCount() - 1, null, rates);
        assertEquals("张**", ((TextView) first.findViewById(R.id.textViewCName)).getText().toString());
        assertEquals("洗得很干净，准时上门。", ((TextView) first.findViewById(R.id.textViewCContent)).getText().toString());

        // Swiping the pager back must also restore the detail title, not only the button. Clicking
        // ratings then details must return to page 0.
        pager.setCurrentItem(0);
        assertEquals("服务详情", title(detail));
        detail.findViewById(R.id.buttonCustomerRate).performClick();
        detail.findViewById(R.id.buttonServiceDetail).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The rating count is captured before the pages are rebuilt, so it can be compared
        // afterwards.
        final int ratings = rates.getAdapter().getCount();
        final FragmentManager pages = detail.getSupportFragmentManager();
        settle(() -> {
            for (int page = 0; page < 2; page++) {
                // FragmentPagerAdapter tags its pages as "android:switcher:<pager id>:<position>".
                // Detaching and reattaching each page recreates its views, so the asserts below
                // check that both lists are rebuilt with the same counts.
                Fragment shown = pages.findFragmentByTag("android:switcher:" + R.id.content_detail + ":" + page);
                pages.beginTransaction().detach(shown).commit();
                pages.beginTransaction().attach(shown).commit();
            }
            pages.executePendingTransactions();
        });
        assertEquals(6, ((ListView) detail.findViewById(R.id.listViewContent)).getAdapter().getCount());
        assertEquals(ratings, ((ListView) detail.findViewById(R.id.listViewCustomRate)).getAdapter().getCount());

        ShowDetailActivity cards = openType(openMenu(2), R.id.tf_selectot1);
        row(cards, 0).findViewById(R.id.layoutInItemLeft).performClick();
        final ListView cardContent = (ListView) follow(cards, ServiceDetailActivity.class).findViewById(R.id.listViewContent);
        // A card's detail has five content entries, with a picture first and text at position 3,
        // unlike the service layout above.
        waitUntil(() -> cardContent.getAdapter().getCount() == 5);
        View picture = cardContent.getAdapter().getView(0, null, cardContent);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.imageViewShowPic).getVisibility());
        View text = cardContent.getAdapter().getView(3, null, cardContent);
        assertEquals("十次标准洗车。", ((TextView) text.findViewById(R.id.textViewString)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderButtonNeedsLoginThenOpensTheFormWithTheService() throws Exception {
        ServiceDetailActivity detail = openDetail();
        detail.findViewById(R.id.order).performClick();
        // Without a login, the order button finishes the detail screen, shows a toast and starts
        // the login screen. The started intent is read from the application's shadow.
        waitUntil(detail::isFinishing);
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        signUp(newPhone(), "刘洋", "pass123");
        detail = openDetail();
        detail.findViewById(R.id.order).performClick();
        AddNewOrderActivity form = follow(detail, AddNewOrderActivity.class);
        // The form receives the chosen service as a serialized list. The service id and the price
        // text, formatted as a double, are taken from that list.
        List<ItemS> items = (List<ItemS>) form.getIntent().getSerializableExtra("serviceItems");
        assertEquals(1, items.get(0).getServiceID());
        assertEquals("精洗套餐\n总价：68.0", text(form, R.id.textViewAddNewServiceContent));
        assertEquals("刘洋", text(form, R.id.editTextAddNewUserName));
        // Ordering a second time must show the same single service and total, so items do not
        // accumulate across orders.
        detail.findViewById(R.id.order).performClick();
        assertEquals("精洗套餐\n总价：68.0", text(follow(detail, AddNewOrderActivity.class), R.id.textViewAddNewServiceContent));
    }

    @Test
    public void videoIntroOpensTheVideoAddress() throws Exception {
        MainMenuActivity menu = openMenu(0);
        menu.findViewById(R.id.ff_selectot4).performClick();
        ShowAppActivity app = follow(menu, ShowAppActivity.class);
        assertEquals("视频介绍", title(app));
        app.findViewById(R.id.buttonGetVideo).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        // The video button hands the address to a viewer via ACTION_VIEW, and the test checks only
        // the address's prefix.
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("http://v.youku.com/"));
    }
}
