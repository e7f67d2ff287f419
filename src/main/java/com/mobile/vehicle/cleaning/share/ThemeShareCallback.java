/*
 * Callback that receives a map from each platform to its own share parameters.
 */
package com.mobile.vehicle.cleaning.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {

    public void doShare(HashMap<Platform, HashMap<String, Object>> shareMap);
}
