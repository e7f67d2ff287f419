/*
 * Lists two theme values, CLASSIC and SKYBLUE, carrying no extra data.
 */
package com.mobile.vehicle.cleaning.share;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
