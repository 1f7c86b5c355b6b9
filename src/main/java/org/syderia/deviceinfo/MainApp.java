/*
 * Reports device details (Android ID, serial number, manufacturer, model) from the held Activity,
 * and loads the device_info_component native library on the UI thread when show() posts this
 * Runnable. Each getter returns null on failure, usually after storing an error code in lastError,
 * which getLastError hands out once and then clears. Serial lookup branches on API level: Oreo and
 * later go through tryGetSerial with a permission check, while older versions read Build.SERIAL.
 */
package org.syderia.deviceinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class MainApp implements Runnable {

    private static final String TAG = "1CComponent";

    private Activity m_Activity;
    private long m_V8Object;

    /**
     * Holds the most recent failure code; a later failure overwrites it, and only getLastError
     * clears it.
     */
    private String lastError;

    public MainApp(Activity activity, long v8object) {
        m_Activity = activity;
        m_V8Object = v8object;
    }

    @Override
    public void run() {
        // Runs on the UI thread once show() posts this object.
        System.loadLibrary("device_info_component");
    }

    public void show() {
        m_Activity.runOnUiThread(this);
    }

    //-------device api----------
    public String getDeviceIdentifier() {
        String deviceId = Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (deviceId != null && !deviceId.isEmpty())
            return deviceId;
        else {
            setLastError("failed_to_get_device_id");
            return null;
        }
    }

    public String getSerialNumber() {
        try {
            // Build.getSerial exists only from API 26, so newer devices take this branch and older
            // ones fall back to the Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String serial = tryGetSerial();
                // An invalid serial falls through to return null; lastError is set only if
                // tryGetSerial recorded a failure or an exception is caught.
                if (isValidSerial(serial)) {
                    return serial;
                }
            } else {
                String serial = Build.SERIAL;
                if (isValidSerial(serial)) {
                    return serial;
                }
            }
        } catch (Exception e) {
            setLastError("failed_to_get_serial_number");
            Log.w(TAG, "getSerialNumber() failed", e);
        }

        return null;
    }


    @TargetApi(Build.VERSION_CODES.O)
    private String tryGetSerial() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Build.getSerial throws a SecurityException without this permission, so checking
            // first yields a specific error code instead of the generic one.
            int permissionCheck = m_Activity.checkSelfPermission("android.permission.READ_PHONE_STATE");
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                setLastError("READ_PHONE_STATE not granted");
                return null;
            }
        }

        String serialNumber = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                serialNumber = Build.getSerial();

            if (isValidSerial(serialNumber))
                return serialNumber;
        } catch (Exception e) {
            setLastError("failed_to_get_serial_number");
            Log.w(TAG, "tryGetSerial() failed", e);
        }

        return null;
    }

    public String getManufacturer(){
        String manufacturer = Build.MANUFACTURER;

        if (manufacturer != null && !manufacturer.isEmpty())
            return manufacturer;
        else {
            setLastError("failed_to_get_manufacturer");
            return null;
        }
    }

    public String getModel(){
        String model = Build.MODEL;

        if (model != null && !model.isEmpty())
            return model;
        else {
            setLastError("failed_to_get_model");
            return null;
        }
    }

    /**
     * Rejects null, empty and Build.UNKNOWN in any case, so both "unknown" and "UNKNOWN" count as
     * invalid.
     */
    private boolean isValidSerial(String serial) {
        return (serial != null
                && !serial.isEmpty()
                && !"unknown".equalsIgnoreCase(serial));

    }

    /**
     * Read-once: after a failed getModel, the first call returns "failed_to_get_model" and the
     * next returns null.
     */
    public String getLastError(){
        if (lastError != null && !lastError.isEmpty()) {
            String err = lastError;
            clearLastError();
            return err;
        }
        else
            return null;
    }


    /**
     * A null or empty code is replaced, because getLastError treats empty as no error and would
     * hide the failure.
     */
    private void setLastError(String err){
        if (err != null && !err.isEmpty())
            this.lastError = err;
        else
            this.lastError = "SomethingWentWrong";
    }

    private void clearLastError(){
        this.lastError = null;
    }
}
