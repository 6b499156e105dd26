package razerdp.basepopup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Stand-in for razerdp's BasePopupWindow in the form InputPopup uses, which no served version has:
 * a Dialog (so that a back press can be refused) showing onCreateContentView with the subclass's
 * show and dismiss animations.
 */
public abstract class BasePopupWindow extends Dialog {
    private final View contentView;
    private boolean backPressEnable = true;
    private EditText autoShowInput;

    public BasePopupWindow(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = onCreateContentView();
        setContentView(contentView, contentView.getLayoutParams());
    }

    public abstract View onCreateContentView();

    protected abstract Animation onCreateShowAnimation();

    protected abstract Animation onCreateDismissAnimation();

    // Inflates the layout keeping its own size.
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, new FrameLayout(getContext()), false);
    }

    public void setAllowDismissWhenTouchOutside(boolean allow) {
        setCanceledOnTouchOutside(allow);
    }

    public void setBackPressEnable(boolean enable) {
        backPressEnable = enable;
    }

    @Override
    public void onBackPressed() {
        if (backPressEnable) {
            super.onBackPressed();
        }
    }

    public void setPopupGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    // Focuses the field and opens the keyboard when the popup shows.
    public void setAutoShowInputMethod(EditText editText, boolean show) {
        autoShowInput = show ? editText : null;
    }

    public void showPopupWindow() {
        if (autoShowInput != null) {
            autoShowInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        show();
        contentView.startAnimation(onCreateShowAnimation());
    }

    // Plays the dismiss animation, then closes; a popup that isn't showing has nothing to close.
    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        contentView.startAnimation(animation);
        contentView.postDelayed(super::dismiss, animation.getDuration());
    }

    protected Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0 : 1;
        Animation animation = new ScaleAnimation(from, 1 - from, from, 1 - from,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }
}
