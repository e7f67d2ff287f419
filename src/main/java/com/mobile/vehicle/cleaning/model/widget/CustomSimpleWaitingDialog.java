/*
 * Waiting dialog that shows a message in a custom layout and closes itself after a timeout.
 * onCreate fills the layout and posts a Timeout runnable on the handler. When the runnable fires
 * it dismisses the dialog and then notifies the optional OnTimeoutListener. Any dismissal removes
 * a pending runnable through onDismiss.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.mobile.vehicle.cleaning.R;
import com.mobile.vehicle.cleaning.parent.MVApplication;

public class CustomSimpleWaitingDialog extends ProgressDialog implements DialogInterface.OnDismissListener {
    /**
     * Seconds; the default 15 gives a 15 * 1000 = 15000 ms delay. setTimeout only takes effect if
     * it is called before onCreate runs, because the delay is posted there.
     */
    private int timeout = 15;
    private OnTimeoutListener timeoutListener;

    private Handler handler = new Handler();
    private Timeout timeoutHandler = new Timeout();

    private TextView define_progress_msg;
    private String message;

    public CustomSimpleWaitingDialog(Context context) {
        super(context);
        this.message = MVApplication.getInstance().getResources().getString(R.string.waiting);
    }

    public CustomSimpleWaitingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_waiting);
        setCanceledOnTouchOutside(false);
        // Any dismissal cancels the pending timeout.
        setOnDismissListener(this);

        define_progress_msg = (TextView)findViewById(R.id.define_progress_msg);
        define_progress_msg.setText(message);

        handler.postDelayed(timeoutHandler, timeout * 1000);
    }

    public void setTimeoutListener(OnTimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(timeoutHandler);
    }

    private class Timeout implements Runnable {
        @Override
        public void run() {
            // Dismissing first triggers onDismiss, which removes this already running callback
            // with no effect, before the listener runs.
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
