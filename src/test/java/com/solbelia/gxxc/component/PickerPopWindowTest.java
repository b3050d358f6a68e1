/*
 * Robolectric tests for two time pickers shown over AboutActivity: ChangeDatePopWindow and
 * ChooseHourMinutePopWindow. In ChangeDatePopWindow, the three wheels, whose ids are named for
 * year, month and day, hold day, hour and minute. Each test turns wheels by index, presses the
 * sure or cancel button and checks what the listener received and whether the popup closed.
 * clockAt swaps the JVM's default time zone so that the local clock reads a chosen time of day,
 * which decides which slots are still open today. The test that uses it restores the zone in
 * finally.
 */
package com.solbelia.gxxc.component;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.about.AboutActivity;
import com.solbelia.gxxc.component.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PickerPopWindowTest extends AppTest {

    /**
     * The wheels live in the popup's content view, not in the activity's layout.
     */
    private static WheelView wheel(android.widget.PopupWindow popup, int id) {
        return (WheelView) popup.getContentView().findViewById(id);
    }

    @Test
    public void datePickerReturnsChosenDayHourAndMinute() {
        Activity activity = start(AboutActivity.class);
        final List<Object> chosen = new ArrayList<>();
        ChangeDatePopWindow popup = new ChangeDatePopWindow(activity);
        popup.setListener(new ChangeDatePopWindow.DateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                chosen.add(date);
            }

            @Override
            public void onDateTimeSelected(String day, String hour, String minute) {
                chosen.addAll(Arrays.asList(day, hour, minute));
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(popup.isShowing());
        // Index 1 on the day wheel is tomorrow, hour index 3 is 3 o'clock and minute index 2 is
        // 10, a step of 5 minutes.
        wheel(popup, R.id.wv_birth_year).setCurrentItem(1);
        wheel(popup, R.id.wv_birth_month).setCurrentItem(3);
        wheel(popup, R.id.wv_birth_day).setCurrentItem(2);
        // Pressing sure calls both listener methods and dismisses the popup.
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();

        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 1);
        expected.set(Calendar.HOUR_OF_DAY, 3);
        expected.set(Calendar.MINUTE, 10);
        expected.set(Calendar.SECOND, 0);
        // The strings arrive before the Date, so they are the first three entries.
        assertEquals(Arrays.asList("明天", "3点", "10分"), chosen.subList(0, 3));
        // Compared in whole seconds because expected keeps its current milliseconds.
        assertEquals(expected.getTimeInMillis() / 1000, ((Date) chosen.get(3)).getTime() / 1000);
        assertFalse(popup.isShowing());
    }

    /**
     * Only the strings are recorded, so an empty list means the listener was never called.
     */
    private static ChangeDatePopWindow datePicker(Activity activity, final List<Object> chosen) {
        ChangeDatePopWindow popup = new ChangeDatePopWindow(activity);
        popup.setListener(new ChangeDatePopWindow.DateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
            }

            @Override
            public void onDateTimeSelected(String day, String hour, String minute) {
                chosen.addAll(Arrays.asList(day, hour, minute));
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /** The default time zone becomes one whose clock reads hour:minute now. */
    private static void clockAt(int hour, int minute) {
        // day is 86,400,000 ms. The offset is the wanted time of day minus the current UTC time of
        // day, plus a day, mod a day, which keeps it in [0, day). Wanting 23:57 (86,220,000) at
        // 10:00 UTC (36,000,000) gives 50,220,000.
        long day = 24 * 3600000L;
        long offset = ((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day + day) % day;
        // Offsets over half a day become negative, here 50,220,000 - 86,400,000 = -36,180,000
        // (minus 10 h 03 min), so 10:00 UTC reads 23:57.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "clock"));
    }

    @Test
    public void datePickerKeepsChosenMinuteWhenTheHourHasFewerMinutes() {
        Activity activity = start(AboutActivity.class);
        List<Object> chosen = new ArrayList<>();
        ChangeDatePopWindow popup = datePicker(activity, chosen);
        popup.setTimeRange(0, 23, 30, 25);
        // Minute index 11 is 55; moving the hour back to index 0 afterwards must keep 55.
        wheel(popup, R.id.wv_birth_year).setCurrentItem(1);
        wheel(popup, R.id.wv_birth_month).setCurrentItem(1);
        wheel(popup, R.id.wv_birth_day).setCurrentItem(11);
        wheel(popup, R.id.wv_birth_month).setCurrentItem(0);
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals(Arrays.asList("明天", "0点", "55分"), chosen);
    }

    @Test
    public void datePickerOffersNoTimeTodayAfterTheLastSlot() {
        Activity activity = start(AboutActivity.class);
        List<Object> chosen = new ArrayList<>();
        TimeZone zone = TimeZone.getDefault();
        try {
            clockAt(23, 57);
            ChangeDatePopWindow popup = datePicker(activity, chosen);
            View sure = popup.getContentView().findViewById(R.id.btn_myinfo_sure);
            // Each of the three clock and range pairs leaves no slot today, so none of the first
            // three presses reaches the listener.
            sure.performClick();
            clockAt(22, 57);
            popup.setTimeRange(0, 22, 0, 55);
            sure.performClick();
            clockAt(23, 30);
            popup.setTimeRange(0, 20, 0, 55);
            sure.performClick();
            assertTrue(chosen.isEmpty());
            // With nothing chosen the popup stays open.
            assertTrue(popup.isShowing());
            // Moving to tomorrow makes its first slot, 0:00, available.
            wheel(popup, R.id.wv_birth_year).setCurrentItem(1);
            sure.performClick();
            assertEquals(Arrays.asList("明天", "0点", "0分"), chosen);
        } finally {
            // TimeZone.setDefault is JVM-wide, so the zone is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void hourMinutePickerStartsAtGivenTimeAndReturnsChosenOne() {
        Activity activity = start(AboutActivity.class);
        final List<String> chosen = new ArrayList<>();
        ChooseHourMinutePopWindow popup = new ChooseHourMinutePopWindow(activity);
        popup.setListener(new ChooseHourMinutePopWindow.TimeSelectedListener() {
            @Override
            public void onTimeSelected(String hour, String minute) {
                chosen.addAll(Arrays.asList(hour, minute));
            }
        });
        // Set before showing: 08 lands on hour index 8 and 30 on minute index 6, a 5-minute step,
        // so index 9 later reads 45.
        popup.setSelectedText("08", "30");
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertEquals(8, wheel(popup, R.id.wv_hour).getCurrentItem());
        assertEquals(6, wheel(popup, R.id.wv_minute).getCurrentItem());
        wheel(popup, R.id.wv_minute).setCurrentItem(9);
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals(Arrays.asList("08", "45"), chosen);
        assertFalse(popup.isShowing());

        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Cancel closes the popup without calling the listener, so only the first pair is
        // recorded.
        popup.getContentView().findViewById(R.id.btn_myinfo_cancel).performClick();
        assertEquals(2, chosen.size());
        assertFalse(popup.isShowing());
    }
}
