package com.mobile.vehicle.cleaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void welcomeLeadsToServiceTabWithDateAndWeather() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(welcome.findViewById(R.id.layoutWelcome).getBackground());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(welcome.isFinishing());
        final MainMenuActivity menu = follow(welcome, MainMenuActivity.class);

        assertEquals("服务", title(menu));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(menu, R.id.textViewDateNew));
        waitUntil(() -> text(menu, R.id.textViewWeatherNew).length() > 3);
        assertEquals("今天：12℃~18℃ 晴", text(menu, R.id.textViewWeatherNew));
        assertEquals("明天：9℃~14℃ 小雨", text(menu, R.id.textViewTomorrowWeather));
        assertEquals("洗车指数：适宜洗车", text(menu, R.id.textViewWashNew));
    }
}
