/*
 * Checks three helpers on a started WebViewShellActivity. LoadingDialog must inflate the loading
 * layout and ignore touches outside it. SharePerferenceUtils must round-trip the home-page URL,
 * giving an empty string when none is saved. StatusBarUtil must set the colour and add or remove
 * the light-status-bar flag depending on how bright the colour is.
 */
package cn.com.melvonex.webviewshell

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import cn.com.melvonex.webviewshell.databinding.DialogLoadingBinding
import cn.com.melvonex.webviewshell.dialog.LoadingDialog
import cn.com.melvonex.webviewshell.utils.SharePerferenceUtils
import cn.com.melvonex.webviewshell.utils.StatusBarUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val activity = Robolectric.buildActivity(WebViewShellActivity::class.java).setup().get()

    @Test
    fun loadingDialogShowsItsLayoutAndIgnoresTouchesOutside() {
        val dialog = LoadingDialog(activity)
        dialog.show()
        // bind throws if the dialog's first content child lacks the loading layout's views, so it
        // checks the layout without an assert.
        DialogLoadingBinding.bind(dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
    }

    @Test
    fun homePageUrlIsSavedReadAndCleared() {
        // The absent value is an empty string, not null, both before saving and after clearing.
        assertEquals("", SharePerferenceUtils.getPlatformUrl())
        SharePerferenceUtils.savePlatformUrl("https://example.com/home")
        assertEquals("https://example.com/home", SharePerferenceUtils.getPlatformUrl())
        SharePerferenceUtils.clearPlatformUrl()
        assertEquals("", SharePerferenceUtils.getPlatformUrl())
    }

    @Suppress("DEPRECATION")
    @Test
    fun statusBarTakesTheColourWithIconsThatContrast() {
        val window = activity.window
        // Starting from LAYOUT_STABLE alone lets the test see only the light flag being added and
        // removed.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        StatusBarUtil.setStatusBarColor(window, Color.WHITE)
        assertEquals(Color.WHITE, window.statusBarColor)
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)

        StatusBarUtil.setStatusBarColor(window, Color.BLACK)
        assertEquals(Color.BLACK, window.statusBarColor)
        // Black removes LIGHT_STATUS_BAR but keeps other flags, so exactly LAYOUT_STABLE is left.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, window.decorView.systemUiVisibility)
    }
}
