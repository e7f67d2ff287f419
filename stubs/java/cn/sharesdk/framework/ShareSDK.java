/* Stand-in for the ShareSDK framework's entry point: remembers the app context and lists a fixed set of platforms. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static final String[] PLATFORM_NAMES = {"SinaWeibo", "Wechat", "WechatMoments", "QQ"};

    private static Context sContext;
    private static Platform[] sPlatforms;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    /** Returns the same platform instances on every call (created on first use). */
    public static synchronized Platform[] getPlatformList() {
        if (sPlatforms == null) {
            sPlatforms = new Platform[PLATFORM_NAMES.length];
            for (int i = 0; i < PLATFORM_NAMES.length; i++) {
                sPlatforms[i] = new Platform(PLATFORM_NAMES[i]);
            }
        }
        return sPlatforms;
    }
}
