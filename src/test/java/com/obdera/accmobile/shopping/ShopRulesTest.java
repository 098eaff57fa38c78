package com.obdera.accmobile.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.ui.EbookHintBuyActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.accmobile.personal.view.area.AreaData;
import com.obdera.accmobile.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/** The rules the shop and e-book jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    private final List<String> got = new ArrayList<>();

    public class Failing {
        @Subscriber(tag = "rules")
        void on(Integer n) {
            throw new IllegalStateException("a row that was never tapped");
        }
    }

    @Subscriber(tag = "rules")
    void on(Integer n) {
        got.add("after " + n);
    }

    @Test
    public void eventBusGoesOnPastAFailingSubscriber() {
        Failing failing = new Failing();
        EventBus.getDefault().register(failing);
        EventBus.getDefault().register(this);
        try {
            EventBus.getDefault().post(1, "rules");
            assertEquals(java.util.Collections.singletonList("after 1"), got);
        } finally {
            EventBus.getDefault().unregister(failing);
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void areaDataHasEveryProvinceWithCitiesAndDistricts() {
        List<AreaData.AreaItem> areas = AreaData.getAreas(RuntimeEnvironment.getApplication());
        assertEquals(31, areas.stream().map(a -> a.provinceId).distinct().count());
        AreaData.AreaItem futian = areas.stream().filter(a -> a.areaId == 440304).findFirst().get();
        assertEquals("广东省 深圳市 福田区", futian.toString());
        assertEquals(440300, futian.cityId);
        assertEquals(440000, futian.provinceId);
    }

    @Test
    public void aBookNotBoughtLeadsToItsSaleScreenAndABoughtOneMissingItsFilesSaysSo() throws Exception {
        Intent notBought = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", "304").putExtra("bookName", "施工管理").putExtra("isBuy", false).putExtra("bookPrice", 28.0);
        Activity read = Robolectric.buildActivity(ReadActivity.class, notBought).setup().get();
        assertTrue(read.isFinishing());
        Activity offer = Screens.next(read);
        assertEquals(EbookHintBuyActivity.class, offer.getClass());
        assertEquals("28.0", ((android.widget.TextView) offer.findViewById(R.id.tv_price)).getText().toString());

        Intent bought = new Intent(notBought).putExtra("isBuy", true);
        Activity missing = Robolectric.buildActivity(ReadActivity.class, bought).setup().get();
        Screens.await(missing, "图书文件不存在，请重新下载");
        assertEquals(null, shadowOf(missing).getNextStartedActivity());
    }
}
