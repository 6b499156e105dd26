package com.torvalia.ratelBox_main.crypto;

import com.torvalia.ratelBox_main.callback.ActivationListener;
import com.torvalia.ratelBox_main.controlsync.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {

    // The service's code for an accepted request.
    private static final int SUCCESS = 200;

    /**
     * Reads the service's answer {"code", "msg", "di": the device's expiry in seconds, 0 for none}:
     * on success saves it and tells the listener; a refusal or an unreadable answer is a failure.
     */
    public static void handleResponse(String result, ActivationListener listener) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            // A missing or non-numeric code throws and is reported like an unreadable answer.
            if (json.getInt("code") != SUCCESS) {
                listener.onFailure(json.optString("msg"));
                return;
            }
        } catch (JSONException e) {
            listener.onFailure(e.getMessage());
            return;
        }
        // Reached only on 200; a missing di reads as 0, which leaves no expiry, as for a device
        // never activated.
        ApiClient.getInstance().setDeviceExpire(json.optLong("di"));
        ApiClient.getInstance().setUserChecked(true);
        listener.onSuccess();
    }
}
