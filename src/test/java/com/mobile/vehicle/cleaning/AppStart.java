/*
 * Demo run rather than a check. It advances the paused main looper's clock instead of sleeping,
 * then follows the welcome screen's intent to MainMenuActivity. It waits until both the weather
 * text and a dialog exist, then prints the title, tab labels, four info lines and the dialog's
 * texts. Only follow and waitUntil can fail it.
 */
package com.mobile.vehicle.cleaning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.activity.MainMenuActivity;
import com.mobile.vehicle.cleaning.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start in its host, Robolectric: starts the backend replacement, launches
 * WelcomeActivity as the launcher would, lets its 2.5 s pass and prints what the main menu shows.
 * Run it with the command in the README; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("== welcome screen shown");
        // idleFor moves the looper clock forward, running everything posted with a delay of up to
        // 2500 ms, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        final MainMenuActivity menu = follow(welcome, MainMenuActivity.class);
        // Waits for two separate answers, the weather text being filled and a dialog being shown,
        // since either may arrive first.
        waitUntil(() -> text(menu, R.id.textViewWeatherNew).length() > 0 && ShadowDialog.getLatestDialog() != null);
        System.out.println("== main menu, tab: " + title(menu));
        System.out.println("   tabs: " + text(menu, R.id.textViewFirst) + " | " + text(menu, R.id.textViewSecond)
                + " | " + text(menu, R.id.textViewThird) + " | " + text(menu, R.id.textViewForth));
        for (int id : new int[] {R.id.textViewDateNew, R.id.textViewWeatherNew, R.id.textViewTomorrowWeather, R.id.textViewWashNew}) {
            System.out.println("   " + text(menu, id));
        }
        // Taken after the wait, so it is the dialog the condition saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== dialog: " + ((TextView) dialog.findViewById(R.id.title)).getText()
                + " / " + ((TextView) dialog.findViewById(R.id.feature)).getText());
    }
}
