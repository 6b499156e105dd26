/*
 * Base class for the app's screens. onCreate injects annotated views through xUtils. When a
 * subclass opts in through isImmersionEnabled, onCreate also colors the status bar with
 * ImmersionBar, and onDestroy releases it. Subclasses get helpers for a lazily built loading
 * dialog, toasts, starting other activities with optional extras, and queuing empty messages by
 * id. Those messages pass through one Handler that holds the activity only weakly and forwards
 * each message to onMessageReceived.
 */
package com.torvalia.ratelBox_main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.torvalia.ratelBox_main.R;
import com.torvalia.ratelBox_main.ui.view.LoadingDialog;

import java.lang.ref.WeakReference;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    /**
     * Built during field initialization, so it binds to the Looper of the thread constructing the
     * activity. The weak reference lets a finished activity be collected while messages are still
     * queued.
     */
    private final Handler handler = new WeakActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);
        if (isImmersionEnabled()) {
            initStatusBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked again so destroy runs only when initStatusBar ran in onCreate, which relies on
        // isImmersionEnabled returning the same value both times.
        if (isImmersionEnabled()) {
            ImmersionBar.with(this).destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.ab)
                .init();
    }

    /**
     * Drops every pending message with this what-code, delayed or not.
     */
    protected void removeHandlerMessage(int msgId) {
        if (handler.hasMessages(msgId))
            handler.removeMessages(msgId);
    }

    protected void showLoading(String loadingMsg) {
        try {
            // The dialog is created on the first call and reused afterwards, so later calls only
            // replace its text. Failures while showing are caught and printed.
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(loadingMsg);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendDelayedMessage(int msgId, long delayMillis) {
        if (0 == delayMillis) {// no delay: send the empty message right away
            handler.sendEmptyMessage(msgId);
        } else {
            handler.sendEmptyMessageDelayed(msgId, delayMillis);
        }
    }

    /**
     * Empty hook that subclasses override to react to ids sent through sendDelayedMessage; the id
     * arrives as msg.what.
     */
    protected void onMessageReceived(Message msg) {

    }

    protected void openActivity(Class activityClass) {
        openActivity(activityClass, null);
    }

    protected void openActivity(Class activityClass, Bundle bundle) {
        try {
            Intent cIntent = new Intent(this, activityClass);
            if (bundle != null)
                cIntent.putExtras(bundle);
            startActivity(cIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showToast(String msg) {//prompt message
        try {
            // A null or empty message shows nothing, and any failure is swallowed silently.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    protected boolean isImmersionEnabled() {// subclasses return true to set up the immersive status bar
        return false;
    }

    protected void dismissLoading() {
        try {
            // Does nothing if showLoading was never called.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private static class WeakActivityHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        WeakActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Once the activity has been collected, the message is dropped without reaching
            // onMessageReceived.
            if (activityRef.get() == null)
                return;

            activityRef.get().onMessageReceived(message);
        }
    }
}
