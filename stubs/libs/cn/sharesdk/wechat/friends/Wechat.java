// Stand-in for the ShareSDK WeChat platform, which is not rebuilt here: only its name, which
// ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
