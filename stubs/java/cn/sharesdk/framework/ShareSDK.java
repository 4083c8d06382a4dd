// Stand-in: ShareSDK (cn.sharesdk.framework.ShareSDK), an outside sharing and sign-in SDK. Not
// rebuilt: it keeps the context it is started with and hands out the stand-in platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void initSDK(Context ctx, String appKey) {
		initSDK(ctx);
	}

	public static void stopSDK(Context ctx) {
	}

	public static void logDemoEvent(int event, Object data) {
	}

	public static Platform getPlatform(String name) {
		return getPlatform(context, name);
	}

	// null for a name it does not know
	public static Platform getPlatform(Context ctx, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(ctx);
		}
		if (QZone.NAME.equals(name)) {
			return new QZone(ctx);
		}
		if (Wechat.NAME.equals(name)) {
			return new Wechat(ctx);
		}
		return null;
	}
}
