/*
 * Drives the component from a Robolectric activity the way a host would, printing each getter's
 * value next to the error reported just after it.
 */
package org.syderia.deviceinfo;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does the host's part: creates the component with its Activity, shows it and reads each getter. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainApp app = new MainApp(activity, 0);
        app.show();
        // Concatenation runs left to right, so each getter runs before its paired getLastError
        // call, and the printed error belongs to that getter.
        System.out.println("device identifier: " + app.getDeviceIdentifier() + ", last error: " + app.getLastError());
        System.out.println("serial number: " + app.getSerialNumber() + ", last error: " + app.getLastError());
        System.out.println("manufacturer: " + app.getManufacturer() + ", last error: " + app.getLastError());
        System.out.println("model: " + app.getModel() + ", last error: " + app.getLastError());
    }
}
