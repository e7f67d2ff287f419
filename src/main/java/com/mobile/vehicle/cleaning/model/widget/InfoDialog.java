/*
 * Alert dialog that adds the confirm button in its constructor; the title and message are set by
 * the caller.
 */
package com.mobile.vehicle.cleaning.model.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mobile.vehicle.cleaning.R;

/**
 * A notice with a title, a message and one confirm button that closes it.
 */
public class InfoDialog extends AlertDialog {

	public InfoDialog(Context context) {
		super(context);
		// A null listener is enough, because AlertDialog buttons dismiss the dialog after a click.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.confirm),
				(DialogInterface.OnClickListener) null);
	}
}
