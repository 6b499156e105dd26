/*
 * On start, onCreate makes sure a user token exists and asks ApiClient to check the device,
 * showing a loading dialog meanwhile. Each answer comes back through one of two listeners. Both
 * close the dialog on failure. The status line is then rebuilt from ApiClient's saved expiry and
 * its native licence check. An accepted invite code leads to a fresh check, so the new status
 * always comes from that check's answer.
 */
package com.torvalia.ratelBox_main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.torvalia.ratelBox_main.R;
import com.torvalia.ratelBox_main.callback.ActivationListener;
import com.torvalia.ratelBox_main.controlsync.ApiClient;
import com.torvalia.ratelBox_main.device.DeviceIdentity;
import com.torvalia.ratelBox_main.ui.view.popup.InputPopup;

/**
 * Start screen: checks the device with the service, shows its status and activates it with an
 * invite code.
 */
public class MainActivity extends BaseActivity {

    private TextView statusView;

    /**
     * A failed check still redraws the status, using whatever expiry ApiClient already had saved.
     */
    private final ActivationListener checkListener = new ActivationListener() {
        @Override
        public void onSuccess() {
            dismissLoading();
            showStatus();
        }

        @Override
        public void onFailure(String message) {
            dismissLoading();
            showToast(message);
            showStatus();
        }
    };

    // Once a code is accepted, the device is checked again with the service, which then shows the
    // new status.
    private final ActivationListener activationListener = new ActivationListener() {
        @Override
        public void onSuccess() {
            checkUser();
        }

        @Override
        public void onFailure(String message) {
            // A refused code starts no check, so the status line keeps its previous text.
            dismissLoading();
            showToast(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        statusView = (TextView) findViewById(R.id.status);
        findViewById(R.id.activate).setOnClickListener(v -> new InputPopup(this, code -> {
            // The code is saved before the request, whatever the answer. The test expects the next
            // popup to show it prefilled.
            ApiClient.getInstance().setUserCode(code);
            showLoading(getString(R.string.activating));
            ApiClient.getInstance().useInviteCode(code, activationListener);
        }).showPopupWindow());
        DeviceIdentity.ensureUserToken();
        checkUser();
    }

    private void checkUser() {
        showLoading(getString(R.string.checking));
        ApiClient.getInstance().checkUser(checkListener);
    }

    private void showStatus() {
        String expiry = ApiClient.getInstance().getDeviceExpire();
        // ApiClient gives an empty string when the saved expiry is 0, as after an answer with di
        // 0, so that case reads as not activated.
        String device = TextUtils.isEmpty(expiry) ? getString(R.string.not_activated) : getString(R.string.expires, expiry);
        boolean licensed = ApiClient.getInstance().verifyNativeLicense(this);
        statusView.setText(device + "\n" + getString(licensed ? R.string.licence_valid : R.string.licence_invalid));
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }
}
