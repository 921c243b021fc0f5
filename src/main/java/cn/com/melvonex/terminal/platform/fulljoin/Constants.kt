/*
 * Holds the WeChat app credentials and the API base, which tests point at a local server.
 */
package cn.com.melvonex.terminal.platform.fulljoin

object Constants {
    // 微信开放平台为本应用分配的AppID和AppSecret: 发布前填入本应用自己的值
    const val wechatAppId = "wx_your_app_id"
    const val wechatSecret = "your_app_secret"

    // 微信接口地址
    var wechatApiBase = "https://api.weixin.qq.com"
}
