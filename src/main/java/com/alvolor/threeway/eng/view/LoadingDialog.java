/*
 * Untitled loading dialog on a transparent background that shows a spinning progress view and a
 * message string. The constructor stores messageId before calling setContentView, because the
 * override reads it to set the text; the override also starts an endless one-second rotation about
 * the view's centre. onKey returns true for every key, so Back can't close the dialog.
 */
package com.alvolor.threeway.eng.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.alvolor.threeway.eng.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener {
    private int messageId;

    public LoadingDialog(Context ctx, int messageId) {
        super(ctx);
        this.messageId = messageId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnKeyListener(this);
        setContentView(R.layout.progress_dialog);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        RotateAnimation anim = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        View progress = findViewById(R.id.progress);
        progress.startAnimation(anim);

        // The layout must contain views with the ids progress and progressText, or these lookups
        // return null.
        TextView progressText = findViewById(R.id.progressText);
        progressText.setText(messageId);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
