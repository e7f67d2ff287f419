package com.mobile.vehicle.cleaning.share;

import cn.sharesdk.framework.Platform;

/**
 * 编辑分享内容的回调
 */
public interface ShareContentCustomizeCallback {

	/**
	 * 编辑回调
	 * 
	 * @param platform
	 *            平台对象
	 * @param params
	 *            要分享的参数集合
	 */
	public void onShare(Platform platform, Platform.ShareParams params);
}
