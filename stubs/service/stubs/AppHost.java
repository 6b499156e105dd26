package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torvalia.ratelBox_main.R;
import com.torvalia.ratelBox_main.ui.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Not a test: the app's host for the README's start command (mvn test -Dtest=AppHost [-Dcode=…]).
 * Starts the service stand-in, launches the launcher activity as Android would and, given a code,
 * activates the device through the popup as a user would; then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        ServiceStub service = ServiceStub.start();
        try {
            Activity activity = launch();
            String code = System.getProperty("code");
            if (code != null) {
                activity.findViewById(R.id.activate).performClick();
                Dialog popup = ShadowDialog.getLatestDialog();
                ((EditText) popup.findViewById(R.id.ai)).setText(code);
                popup.findViewById(R.id.d6).performClick();
                awaitLoading();
            }
            System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.status)).getText());
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            service.stop();
        }
    }

    /** Starts the manifest's launcher activity and waits for its check with the service. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        awaitLoading();
        return activity;
    }

    /** Runs the main looper until no loading dialog shows, that is until the service has answered. */
    public static void awaitLoading() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof LoadingDialog && dialog.isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper, where the app's http callbacks arrive, until done (10 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
