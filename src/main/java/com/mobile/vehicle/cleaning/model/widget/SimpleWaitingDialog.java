/*
 * Progress dialog with a fixed message that can dismiss itself after a timeout. Each onStart posts
 * the Timeout runnable, which dismisses the dialog and then calls the optional OnTimeoutListener.
 * onDismiss removes any pending post.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class SimpleWaitingDialog extends ProgressDialog implements DialogInterface.OnDismissListener{
    /**
     * Seconds; the default Integer.MAX_VALUE is about 68 years, so without setTimeout the runnable
     * does not fire in practice.
     */
    private int timeout = Integer.MAX_VALUE;
    private OnTimeoutListener timeoutListener;

    private Handler handler = new Handler();
    private Timeout timeoutHandler = new Timeout();

    public SimpleWaitingDialog(Context context) {
        super(context);
        setTitle("Loading...                 ");
    }

    public SimpleWaitingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override public void onStart() {
        super.onStart();
        super.setOnDismissListener(this);
        setMessage("Please Hold on.");
        setCanceledOnTouchOutside(false);
        // Multiplying by 1000L makes the product a long, so large second counts do not overflow
        // int.
        handler.postDelayed(timeoutHandler, timeout * 1000L);
    }

    public void setTimeoutListener(OnTimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(timeoutHandler);
    }

    private class Timeout implements Runnable {

        @Override public void run() {
            dismiss();
            if (timeoutListener != null) {
                timeoutListener.onTimeout();
            }
        }
    }

    public interface OnTimeoutListener {

        void onTimeout();
    }
}
