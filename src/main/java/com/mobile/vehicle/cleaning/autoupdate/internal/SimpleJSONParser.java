/*
 * Turns the raw version answer into a VersionResponse by reading three string keys. It leaves the
 * inherited success, code and message fields unset.
 */
package com.mobile.vehicle.cleaning.autoupdate.internal;

import com.mobile.vehicle.cleaning.json.JSONObjectUtil;
import com.mobile.vehicle.cleaning.json.VersionResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the latest version, its note and its download address from the version answer.
 */
public class SimpleJSONParser {

	/**
	 * Returns null when the answer is not a JSON object.
	 */
	public VersionResponse parse(String response) {
		try {
			// A JSONException raised here ends in null. Missing keys do not fail, because
			// optString yields an empty string rather than null for them.
			JSONObject json = JSONObjectUtil.createJSONObject(response);
			VersionResponse version = new VersionResponse();
			version.setVersion(json.optString("version"));
			version.setNote(json.optString("note"));
			version.setUrl(json.optString("url"));
			return version;
		} catch (JSONException e) {
			return null;
		}
	}
}
