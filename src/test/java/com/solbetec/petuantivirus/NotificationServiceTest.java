/*
 * Checks the background service and the permission flow around MainActivityNew. The first test
 * takes the service intent the launch queued, runs the service by hand and inspects its single
 * ongoing notification, whose two action PendingIntents reopen MainActivityNew with the scan and
 * boost extras; destroying the service removes the notification. The second launches with camera
 * and overlay refused, follows the activity to overlay settings and then to the app-details page,
 * and checks that nothing is asked again on resume. The third toggles the settings checkboxes,
 * which stop and start the service and persist in AppSettings' preferences.
 */
package com.solbetec.petuantivirus;

import static com.solbetec.petuantivirus.TestSupport.app;
import static com.solbetec.petuantivirus.TestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.CheckBox;

import com.solbetec.petuantivirus.config.AppSettings;
import com.solbetec.petuantivirus.service.BackgroundMainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void launchStartsServiceWhoseNotificationActionsOpenScanAndBoost() {
        MainActivityNew activity = launchMain(null);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(BackgroundMainService.class.getName(), started.getComponent().getClassName());

        // Two start commands must still leave one notification, so a repeated start must not post
        // a second one.
        ServiceController<BackgroundMainService> service = Robolectric.buildService(BackgroundMainService.class, started).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, shadowOf(notifications()).size());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // getSavedIntent reads the Intent wrapped by each PendingIntent; actions[0] is expected to
        // be scan and actions[1] boost, so reordering the actions breaks these checks.
        Intent scan = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        Intent boost = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals(MainActivityNew.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("new_intent_scan", false));
        assertTrue(boost.getBooleanExtra("new_intent_boost", false));

        service.destroy();
        assertEquals(0, shadowOf(notifications()).size());
        activity.finish();
    }

    @Test
    public void permissionsSendTheUserToSettings() {
        // Offline keeps the launch from fetching remote settings; the denied camera and the
        // disabled overlay are what send the activity to settings.
        TestSupport.offline();
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew activity = controller.get();

        // With permissions missing, no service is started at launch, and the overlay settings
        // screen is the first activity opened.
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // The camera denial is delivered by hand, since Robolectric does not answer permission
        // requests itself; on that denial the activity opens its own app-details page.
        activity.onRequestPermissionsResult(1337, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app().getPackageName(), details.getDataString());

        // Back from settings with both still refused: the app is usable, nothing is asked again.
        Object request = shadowOf(activity).getLastRequestedPermission();
        // Clearing the queue first means any activity started on resume would show up below;
        // assertSame checks that no new permission request replaced the recorded one.
        shadowOf(activity).clearNextStartedActivities();
        controller.pause().resume();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsCheckboxStartsStopsServiceAndKeepsFlags() {
        SettingsAppActivity settings = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        CheckBox notification = settings.findViewById(R.id.ckShowHideNotification);
        CheckBox update = settings.findViewById(R.id.ckShowHideUpdateVersion);
        // With nothing stored, the notification box starts checked.
        assertTrue(notification.isChecked());

        // Unticking notifications stops the service at once and writes false under
        // KEY_NOTIFICATION; the update box is unticked too, so its stored value can be checked as
        // well.
        notification.performClick();
        update.performClick();
        assertEquals(BackgroundMainService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(app().getSharedPreferences(AppSettings.PREFS_NAME, 0).getBoolean(AppSettings.KEY_NOTIFICATION, true));

        // A fresh settings screen reads both stored flags back; with notifications off, launchMain
        // must not start the service.
        SettingsAppActivity reopened = Robolectric.buildActivity(SettingsAppActivity.class).setup().get();
        assertFalse(((CheckBox) reopened.findViewById(R.id.ckShowHideNotification)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.ckShowHideUpdateVersion)).isChecked());
        launchMain(null);
        assertNull(shadowOf(app()).getNextStartedService());

        // Ticking the box again starts the service right away, without a relaunch.
        reopened.findViewById(R.id.ckShowHideNotification).performClick();
        assertEquals(BackgroundMainService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
