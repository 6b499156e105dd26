/*
 * A modal, untitled loading dialog that the user cannot cancel, showing a spinning image above a
 * message line.
 */
package com.torvalia.ratelBox_main.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.ratelBox_main.R;

public class LoadingDialog extends Dialog {
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // Views are looked up here, so setMessage relies on the constructor having run initView.
        initView();
    }

    private void initView() {
        setContentView(R.layout.a4);
        LinearLayout backView = findViewById(R.id.ay);
        FlippingImageView flippingView = findViewById(R.id.bp);
        flippingView.setImageResource(R.mipmap.f);
        messageView = findViewById(R.id.bq);
        flippingView.flip();
        messageView.setText(message);
    }

    @Override
    public void dismiss() {
      // The call is forwarded only while showing, so extra dismiss calls do nothing.
      if(isShowing()){
          super.dismiss();
      }
    }

    public void setMessage(String message) {
        this.message = message;
        messageView.setText(message);
    }
}
