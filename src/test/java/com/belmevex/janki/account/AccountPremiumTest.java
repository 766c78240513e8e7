/*
 * Tests the premium page, the restore dialogs, the Vietnam order sheet, the timed sale alarm and
 * notification, the sale countdown, and ads. Preferences in "com.belmevex.janki" decide premium,
 * country and the sale stamp. Tests that need a starting state write it before the main screen
 * starts. The alarm tests keep the ActivityController so they can pause and stop the screen, which
 * is when an alarm is expected to be set. latestDialog idles first so that dialogs posted by a
 * click are shown before they are read.
 */
package com.belmevex.janki.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belmevex.janki.App;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.activity.SplashScreenActivity;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetFeedbackFragment;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetPremiumFragment;
import com.belmevex.janki.fragment.bottom_sheet.BsPremiumOrderVNFragment;
import com.belmevex.janki.fragment.main.PremiumFragment;
import com.belmevex.janki.helper.PreferenceHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Premium purchase and restore, the sale alarm, notification and countdown, and the ads of free
 * users; a premium user (set by the test itself) gets neither the alarm nor the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPremiumTest {

    @Test
    public void premiumPageShowsThePlansAndPurchaseAndRestoreEndUnpaid() {
        MainActivity main = AccountSupport.startMain();
        PremiumFragment premium = AccountSupport.find(main, PremiumFragment.class);
        // Both prices are compared as formatted strings, currency sign and grouping included.
        assertEquals("₫229,000", text(premium.requireView(), R.id.tvForeverPrice));
        assertEquals("₫159,000", text(premium.requireView(), R.id.tvMonthPrice));

        AccountSupport.click(premium, R.id.forever);
        // Restore runs with nothing bought. The dialog shows the first payment_result message and
        // premium stays off.
        AccountSupport.click(premium, R.id.tvRestore);
        AlertDialog dialog = latestDialog();
        assertEquals(main.getResources().getStringArray(R.array.payment_result)[0], messageOf(dialog));
        assertFalse(prefs(main).isPremium());

        // the sheet that locked lessons open restores through MainActivity the same way
        dialog.dismiss();
        // A sheet created with a null first argument and true as the second is shown directly,
        // then its restore button is clicked.
        BottomSheetPremiumFragment sheet = BottomSheetPremiumFragment.newInstance(null, true);
        sheet.show(main.getSupportFragmentManager(), "premium");
        ShadowLooper.idleMainLooper();
        AccountSupport.click(sheet, R.id.tvRestore);
        assertEquals(main.getResources().getStringArray(R.array.payment_result)[0], messageOf(latestDialog()));
        assertFalse(prefs(main).isPremium());
    }

    @Test
    public void vietnameseUsersChooseStoreOrTransferWhichOpensTheContactSheet() {
        // The country is stored before the main screen starts, so the premium button opens the
        // Vietnam order sheet instead of the store flow.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "com.belmevex.janki").setUserCountry("vn");
        MainActivity main = AccountSupport.startMain();
        AccountSupport.click(AccountSupport.find(main, PremiumFragment.class), R.id.forever);
        BsPremiumOrderVNFragment order = AccountSupport.find(main, BsPremiumOrderVNFragment.class);
        assertEquals("₫229,000", text(order.requireView(), R.id.tv_price_store));
        // The credit button closes nothing here; it opens the contact sheet, which is found by
        // class once the looper has run.
        order.requireView().findViewById(R.id.btn_credit).performClick();
        ShadowLooper.idleMainLooper();
        BottomSheetFeedbackFragment contact = AccountSupport.find(main, BottomSheetFeedbackFragment.class);
        assertEquals(main.getString(R.string.choose_payment), text(contact.requireView(), R.id.tv_title));
        assertFalse(prefs(main).isPremium());
    }

    @Test
    public void freeUserLeavingAfterThePremiumPageGetsTheSaleNotificationAt19() throws Exception {
        ActivityController<MainActivity> controller = AccountSupport.startMainController();
        MainActivity main = controller.get();
        main.findViewById(R.id.navigation_premium).performClick();
        // Leaving the screen after the premium tab was opened is what the test expects to set the
        // sale alarm.
        controller.pause().stop();

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Only the hour is checked, so any minute at 19 passes.
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        // The trigger time is stored as the push stamp, which the countdown test reads back.
        assertEquals(alarm.getTriggerAtMs(), prefs(main).getTimeStampPushNotify());

        // Firing the alarm's PendingIntent runs its receiver, which posts the notification under
        // id 1.
        alarm.operation.send(main, 0, null);
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(1);
        assertNotNull(notification);
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        // The title is any one of the title_notify_premium strings, so only membership is
        // asserted.
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.title_notify_premium)).contains(title));
        PendingIntent open = notification.contentIntent;
        // Tapping the notification goes back through the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), Shadows.shadowOf(open).getSavedIntent().getComponent().getClassName());
        // Posting the notification also sets the sale-70 preference.
        assertTrue(prefs(main).isSaleOffAuto70());
    }

    @Test
    public void countdownShowsTheTimeLeftFromTheStoredStamp() {
        // the 19:00 notification came an hour and a half ago
        prefs(RuntimeEnvironment.getApplication()).setTimeStampPushNotify(System.currentTimeMillis() - 90 * 60 * 1000L);
        MainActivity main = AccountSupport.startMain();
        View page = AccountSupport.find(main, PremiumFragment.class).requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_count_sale_off).getVisibility());
        assertEquals("22", text(page, R.id.tv_hour));
        assertEquals("29", text(page, R.id.tv_min));
        assertEquals("hours", text(page, R.id.tx_hour));
    }

    @Test
    public void freeUsersGetTheBannerPlaceAndNoInterstitialShowsWithoutAnAd() {
        MainActivity main = AccountSupport.startMain();
        ViewGroup ads = main.findViewById(R.id.adMobView);
        // A free user's ad container holds exactly one child, an AdView.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        App app = (App) main.getApplication();
        app.loadAds(main);
        boolean[] next = new boolean[1];
        // The single-element array lets the callback record that it ran. With no ad loaded,
        // showAds must call it before returning.
        app.showAds(main, prefs(main), () -> next[0] = true);
        assertTrue(next[0]);
    }

    @Test
    public void premiumUserGetsNoBannerAndNoSaleAlarm() {
        // Premium is set before the screen starts, so no banner is added and leaving the premium
        // tab sets no alarm.
        prefs(RuntimeEnvironment.getApplication()).setPremium(true);
        ActivityController<MainActivity> controller = AccountSupport.startMainController();
        MainActivity main = controller.get();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adMobView)).getChildCount());
        main.findViewById(R.id.navigation_premium).performClick();
        controller.pause().stop();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertNull(alarms.getNextScheduledAlarm());
        View page = AccountSupport.find(main, PremiumFragment.class).requireView();
        // The forever plan is hidden for a premium user.
        assertEquals(View.GONE, page.findViewById(R.id.forever).getVisibility());
    }

    private static PreferenceHelper prefs(Context context) {
        // Every helper in this class reads and writes the "com.belmevex.janki" preferences file.
        return new PreferenceHelper(context, "com.belmevex.janki");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Fails unless the most recent dialog is an AppCompat AlertDialog that is still showing.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String messageOf(AlertDialog dialog) {
        // Reads the message from the framework's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
