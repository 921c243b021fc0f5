/*
 * Tests WXEntryActivity both as WeChat's callback target and as the token exchanger.
 * startFromWeChat has the OpenSDK's MMessageActV2 build and send a real response intent, catches
 * it from the shadow application and starts the activity with it, so the activity's own response
 * handling runs. exchange points the shared Constants.wechatApiBase at a MockWebServer, queues the
 * token and user-info replies in that order, calls getAccessToken, and returns both request paths
 * once the activity has finished and stored the user info. The error test queues only a token
 * error reply.
 */
package cn.com.melvonex.terminal.platform.fulljoin.wxapi

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import cn.com.melvonex.terminal.platform.fulljoin.Constants
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /** Starts WXEntryActivity with the intent WeChat sends for a response, built by the OpenSDK. */
    private fun startFromWeChat(resp: BaseResp): WXEntryActivity {
        val args = MMessageActV2.Args()
        // Addresses the intent to this app's entry class, as WeChat would for a reply.
        args.targetPkgName = app.packageName
        args.targetClassName = WXEntryActivity::class.java.name
        args.token = TOKEN
        args.bundle = Bundle().also { resp.toBundle(it) }
        assertTrue(MMessageActV2.send(app, args))
        // The caught intent gets the token again under wx_token_key before the activity is built
        // from it.
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", TOKEN)
        // Only create() is called: the isFinishing checks right after it show that the response is
        // handled during onCreate.
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()
    }

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun signInCallbackStoresTheCodeAndEveryResponseCloses() {
        val message = startFromWeChat(SendMessageToWX.Resp())
        // A share response stores no code, but the activity still finishes.
        assertFalse(prefs("code_weChat").contains("code"))
        assertTrue(message.isFinishing)

        val auth = startFromWeChat(SendAuth.Resp().apply { code = "auth-code"; state = "s" })
        // An auth response's code is stored under "code" in the code_weChat preferences.
        assertEquals("auth-code", prefs("code_weChat").getString("code", null))
        assertTrue(auth.isFinishing)
    }

    /** Runs the main looper until [done] holds, for at most ten seconds, while OkHttp answers. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Stops early once done holds, and gives up quietly at the deadline; callers assert
        // afterwards.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun exchange(tokenReply: String): Pair<String, String> {
        // server.url("") ends with a slash; trimming it means the activity's "/sns/..." paths join
        // without a double slash.
        Constants.wechatApiBase = server.url("").toString().trimEnd('/')
        // The order matters: the first reply answers the token request, the second the user-info
        // request.
        server.enqueue(MockResponse().setBody(tokenReply))
        server.enqueue(MockResponse().setBody(USER_INFO))
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        activity.getAccessToken("auth-code")
        // Each takeRequest waits up to ten seconds and returns requests in the order they arrived;
        // the !! fails if one never came.
        val tokenPath = server.takeRequest(10, TimeUnit.SECONDS)!!.path!!
        val userInfoPath = server.takeRequest(10, TimeUnit.SECONDS)!!.path!!
        // The replies are handled asynchronously, so the test idles until the activity has
        // finished.
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(USER_INFO, prefs("userInfo_weChat").getString("responseInfo", null))
        return tokenPath to userInfoPath
    }

    @Test
    fun accessTokenLeadsToStoredUserInfo() {
        // The token reply gives tok and oid, which must come back as the user-info request's
        // access_token and openid.
        val (tokenPath, userInfoPath) = exchange("""{"access_token":"tok","openid":"oid"}""")
        assertEquals(
            "/sns/oauth2/access_token?appid=${Constants.wechatAppId}&secret=${Constants.wechatSecret}" +
                "&code=auth-code&grant_type=authorization_code",
            tokenPath
        )
        assertEquals("/sns/userinfo?access_token=tok&openid=oid", userInfoPath)
    }

    @Test
    fun tokenErrorReplyToastsAndAsksForNoUserInfo() {
        Constants.wechatApiBase = server.url("").toString().trimEnd('/')
        // An errcode reply with no access_token toasts "获取token出错", makes no user-info request and
        // stores nothing.
        server.enqueue(MockResponse().setBody("""{"errcode":40029}"""))
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get().getAccessToken("auth-code")
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("获取token出错", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(1, server.requestCount)
        assertFalse(prefs("userInfo_weChat").contains("responseInfo"))
    }

    companion object {
        const val TOKEN = "com.tencent.mm.openapi.token"
        const val USER_INFO = """{"openid":"oid","nickname":"nick"}"""
    }
}
