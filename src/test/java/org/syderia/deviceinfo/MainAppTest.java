/*
 * Checks the component's getters against values planted through Robolectric's shadows and
 * Settings. Each test gets a fresh activity and component from setUp, so the errors and planted
 * values of one test do not reach another. Failed lookups are expected to return null and leave a
 * message for the next getLastError call.
 */
package org.syderia.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    private Activity activity;
    private MainApp app;

    @Before
    public void setUp() {
        // setup() drives the activity through its creation lifecycle so the component gets a fully
        // started host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = new MainApp(activity, 0);
    }

    @Test
    public void showLoadsTheNativeLibrary() {
        app.show();
        // Runs any tasks show() queued on the main thread; the test has no assertion, so it passes
        // as long as nothing throws.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void deviceIdentifierIsAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", app.getDeviceIdentifier());
    }

    @Test
    public void missingDeviceIdentifierIsReportedOnceByGetLastError() {
        assertNull(app.getDeviceIdentifier());
        // With nothing stored under ANDROID_ID the getter fails, and the first getLastError
        // returns its message.
        assertEquals("failed_to_get_device_id", app.getLastError());
        // A second read returns null, so an error is handed out only once.
        assertNull(app.getLastError());
    }

    @Test
    public void serialNumberNeedsReadPhoneState() {
        ShadowBuild.setSerial("SN123");
        assertNull(app.getSerialNumber());
        assertEquals("READ_PHONE_STATE not granted", app.getLastError());

        // Granting the permission through the application shadow is all that changes between the
        // two serial reads.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        assertEquals("SN123", app.getSerialNumber());

        // Even with the permission granted, this placeholder serial is expected to give null.
        ShadowBuild.setSerial("UnKnown");
        assertNull(app.getSerialNumber());
    }

    @Test
    public void manufacturerAndModelAreBuildValues() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Rocket 1");
        assertEquals("Acme", app.getManufacturer());
        assertEquals("Rocket 1", app.getModel());
    }

    @Test
    public void emptyManufacturerAndModelAreErrors() {
        // An empty Build value counts as a failure, not as a valid result.
        ShadowBuild.setManufacturer("");
        assertNull(app.getManufacturer());
        assertEquals("failed_to_get_manufacturer", app.getLastError());

        ShadowBuild.setModel("");
        assertNull(app.getModel());
        assertEquals("failed_to_get_model", app.getLastError());
    }
}
