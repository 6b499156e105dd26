/*
 * Keeps activation state in the default SPUtils preferences and talks to a remote service to check
 * the user and redeem invite codes. Both requests put the stored user token under "devices" in a
 * JSON body, pass it to RsaUtils.buildRequestParams, post it asynchronously through xUtils and
 * hand the reply, with the caller's listener, to ResponseHandler. Transport errors go straight to
 * listener.onFailure. If no token has been stored yet, an empty string is sent.
 * verifyNativeLicense reads a local license file and lets native code decide whether it is valid.
 */
package com.torvalia.ratelBox_main.controlsync;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.torvalia.ratelBox_main.callback.ActivationListener;
import com.torvalia.ratelBox_main.crypto.AppConfig;
import com.torvalia.ratelBox_main.crypto.LocalFileStore;
import com.torvalia.ratelBox_main.crypto.ResponseHandler;
import com.torvalia.ratelBox_main.crypto.RsaUtils;
import com.torvalia.ratelBox_main.ob.NativeWrapper;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApiClient {

    private static ApiClient instance;

    /**
     * Creates the single instance lazily. The null test is repeated inside the lock so that two
     * threads arriving together still build only one object.
     */
    public static ApiClient getInstance() {
        if (null == instance) {
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public String getDeviceExpire() {
        return SPUtils.getInstance().getString("pd");
    }

    public boolean isUserChecked() {
        return SPUtils.getInstance().getBoolean("cu1", false);
    }

    public String getUserCode() {
        return SPUtils.getInstance().getString("u1", "");
    }

    public void setUserToken(String userToken) {
        SPUtils.getInstance().put("u2", userToken);
    }

    /**
     * Takes seconds and stores a formatted date, so it multiplies by 1000 for milliseconds and
     * uses the AppConfig pattern; for example, 86400 becomes 86,400,000 ms, one day after the
     * epoch. Zero stores an empty string instead of the formatted epoch.
     */
    public void setDeviceExpire(long di) {
        if (di != 0) {
            SPUtils.getInstance().put("pd", TimeUtils.millis2String(di * 1000, AppConfig.getDateFormat()));
        } else {
            SPUtils.getInstance().put("pd", "");
        }
    }

    public void checkUser(ActivationListener listener) {
        JSONObject json = new JSONObject();
        // If a put fails, the error is only printed and the request is still sent with whatever
        // keys were added.
        try {
            json.put("devices", ApiClient.getInstance().getUserToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = RsaUtils.buildRequestParams("http://service.example/api/checkuser", json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseHandler.handleResponse(result, listener);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The message passed on may be null when the throwable carries none.
                listener.onFailure(ex.getMessage());
            }

            // Cancellation and completion are ignored, so a cancelled request never reaches the
            // listener.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


        });
    }

    public void setUserCode(String code) {
        SPUtils.getInstance().put("u1", code);
    }

    public void useInviteCode(String code, ActivationListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // The body also carries the channel from ChannelConfig, next to the code and the
            // device token.
            json.put("channel", ChannelConfig.getInstance().getChannel());
            json.put("devices", ApiClient.getInstance().getUserToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = RsaUtils.buildRequestParams("http://service.example/api/usecode", json.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseHandler.handleResponse(result, listener);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                listener.onFailure(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


        });
    }

    public void setUserChecked(boolean isChecked) {
        SPUtils.getInstance().put("cu1", isChecked);
    }

    // The license file content is checked by native code; a result of 1 means valid.
    public boolean verifyNativeLicense(Context context) {
        // If the file is missing, this returns false without calling the native check.
        if (!LocalFileStore.fileExists(LocalFileStore.dataDir + "mlan_a8.txt")) {
            return false;
        }
        String licStr = LocalFileStore.readFileText(LocalFileStore.dataDir, "mlan_a8.txt");
        int rt = 0;
        try {
            rt = NativeWrapper.k11(context, licStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return rt == 1;
    }

    public String getUserToken() {
        return SPUtils.getInstance().getString("u2", "");
    }
}
