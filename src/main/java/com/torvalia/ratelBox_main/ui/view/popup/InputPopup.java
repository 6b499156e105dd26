/*
 * A centred popup lets the user edit a code, prefilled with the user code from ApiClient, and
 * hands the confirmed text to a ResultCallback. Touching outside closes it, but the back key does
 * not. Cancel closes it without calling back, a clear icon empties the field, and a long press on
 * the field pastes clipboard text. Show and dismiss use scale animations on content inflated from
 * layout ak.
 */
package com.torvalia.ratelBox_main.ui.view.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.torvalia.ratelBox_main.R;
import com.torvalia.ratelBox_main.controlsync.ApiClient;
import com.torvalia.ratelBox_main.callback.ResultCallback;

import razerdp.basepopup.BasePopupWindow;

public class InputPopup extends BasePopupWindow {
    /**
     * May be null; confirm then only dismisses the popup.
     */
    private ResultCallback callback;
    private Context context;

    public InputPopup(Context context, ResultCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        setAllowDismissWhenTouchOutside(true);
        setBackPressEnable(false);
        setPopupGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        final EditText editText = findViewById(R.id.ai);
        editText.setText(ApiClient.getInstance().getUserCode());
        // Opens the soft keyboard on this field when the popup shows.
        setAutoShowInputMethod(editText,true);

        TextView txtCancel=findViewById(R.id.ah);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView txtConfirm=findViewById(R.id.d6);
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String val=editText.getText().toString();
                // Empty input keeps the popup open and skips the callback.
                if(TextUtils.isEmpty(val)){
                    return;
                }
                // Dismiss comes before the callback, so the callback runs while the popup is
                // already closing.
                dismiss();
                if(callback!=null){
                    callback.onResult(val);
                }
            }
        });

        // Long press pastes the clipboard text into the field.
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String clipboardText=getClipboardText(context);
                // An empty clipboard leaves the current text untouched.
                if(!StringUtils.isEmpty(clipboardText)){
                    editText.setText(clipboardText);
                }
                // Returning false leaves the long press unconsumed, so the field's own long-press
                // handling still runs after the paste.
                return false;
            }
        });

        ImageView imgClear=findViewById(R.id.ap);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }


    /**
     * Returns the text of the first clip item, or an empty string when there is no clip, the clip
     * has no items, or reading throws.
     */
    private String getClipboardText(Context context) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cData = cmb.getPrimaryClip();
            if (cData != null && cData.getItemCount() > 0) {
                // Only item 0 is read; any further items in the clip are ignored.
                return cData.getItemAt(0).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation(true);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.ak);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }
}
