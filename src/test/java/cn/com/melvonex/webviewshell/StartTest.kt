/*
 * The Application must be WebViewShellApp, and the activity class is resolved by name from the
 * manifest's launch intent. After setup, the first content child must bind as the shell layout,
 * and ShareSDK must give back a WeChat platform.
 */
package cn.com.melvonex.webviewshell

import android.app.Activity
import android.view.ViewGroup
import cn.com.melvonex.webviewshell.databinding.ActivityWebViewShellBinding
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as Android would: its Application, then the launcher activity the manifest names. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherActivityShowsItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is WebViewShellApp)
        // The !! fails if the manifest names no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()

        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        ActivityWebViewShellBinding.bind(content.getChildAt(0))
        // getPlatform gives null while MobSDK has no context, so a non-null result shows that
        // startup initialised it.
        assertNotNull(ShareSDK.getPlatform(Wechat.NAME))
    }
}
