/*
 * Holds a bitmap, a label and a click listener as plain public fields.
 */
package com.mobile.vehicle.cleaning.share;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {

	public Bitmap logo;
	public String label;
	public View.OnClickListener listener;
}
