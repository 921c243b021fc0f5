/*
 * Drives the share bottom sheet under Robolectric. Each test opens it over a started
 * WebViewShellActivity with a URL, a title and an optional image URL, clicks one row, then reads
 * the intent the share started, the latest toast or the clipboard. Installing a package through
 * the shadow package manager makes that client app appear on the device; without it the Weibo row
 * only toasts. When an image URL is given, a MockWebServer answers the sheet's probe of it, and
 * awaitShare polls until the sheet closes.
 */
package cn.com.melvonex.terminal.platform.fulljoin.dialog

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import cn.com.melvonex.terminal.platform.fulljoin.R
import cn.com.melvonex.webviewshell.WebViewShellActivity
import cn.sharesdk.framework.Platform
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareBottomSheetDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Answers image probes and counts them; it is shut down after each test.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * Registers a bare PackageInfo under pkg, which is enough for a getPackageInfo lookup of that
     * name to succeed.
     */
    private fun install(pkg: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    /**
     * Runs queued main-looper tasks so that clicks, dismissals and toasts take effect before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Arguments are passed exactly as given: a null title stays null, and the default empty imgUrl
     * gives a share with no image extra, as the first test shows.
     */
    private fun showSheet(title: String?, imgUrl: String = ""): ShareBottomSheetDialog {
        val activity = Robolectric.buildActivity(WebViewShellActivity::class.java).setup().get()
        val sheet = ShareBottomSheetDialog()
        sheet.arguments = Bundle().apply {
            putString(ShareBottomSheetDialog.PARAM_URL, URL)
            putString(ShareBottomSheetDialog.PARAM_TITLE, title)
            putString(ShareBottomSheetDialog.PARAM_IMG_URL, imgUrl)
        }
        sheet.show(activity.supportFragmentManager, ShareBottomSheetDialog.TAG)
        idle()
        return sheet
    }

    /**
     * The !! fails if the sheet has no view with this id; idling afterwards lets a dismissal show
     * up in isAdded.
     */
    private fun click(sheet: ShareBottomSheetDialog, id: Int) {
        sheet.requireView().findViewById<android.view.View>(id)!!.performClick()
        idle()
    }

    /** With an image to probe, the share runs on OkHttp's thread: wait until it closes the sheet. */
    private fun awaitShare(sheet: ShareBottomSheetDialog): Intent {
        // After ten seconds, check throws IllegalStateException with "nothing was shared" if the
        // sheet is still added.
        val deadline = System.currentTimeMillis() + 10_000
        while (sheet.isAdded) {
            check(System.currentTimeMillis() < deadline) { "nothing was shared" }
            Thread.sleep(10)
            idle()
        }
        // nextStartedActivity removes and returns the oldest recorded start, or null when there is
        // none.
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Fails if no toast has been shown yet, or if the latest toast has no view.
     */
    private fun toastText() =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun wechatAndMomentsShareAWebPageAndClose() {
        // Without com.tencent.mm installed, the WeChat rows would have no client to send to.
        install("com.tencent.mm")
        val sheet = showSheet("标题")
        click(sheet, R.id.ll_wechat_container)
        val shared = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("com.tencent.mm", shared.`package`)
        assertEquals("标题", shared.getStringExtra(Intent.EXTRA_TITLE))
        assertEquals(URL, shared.getStringExtra(Intent.EXTRA_TEXT))
        // With a title and no image, WeChat gets a web-page share that carries the URL as its text
        // and has no image extra.
        assertEquals(Platform.SHARE_WEBPAGE, shared.getIntExtra(Platform.EXTRA_SHARE_TYPE, 0))
        assertFalse(shared.hasExtra(Platform.EXTRA_IMAGE_URL))
        assertFalse(sheet.isAdded)

        // A null title falls back to the URL, which shows up as EXTRA_TITLE of the Moments share.
        click(showSheet(null), R.id.ll_wechat_moment_container)
        assertEquals(URL, shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun weiboSharesTheTitleAsTextOrToastsWhenNotInstalled() {
        val sheet = showSheet("标题")
        // Weibo is not installed yet, so the click only toasts, starts nothing and leaves this
        // sheet open for the second click below.
        click(sheet, R.id.ll_weibo_container)
        assertEquals("您的设备没有安装微博", toastText())
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(sheet.isAdded)

        install("com.sina.weibo")
        // Once Weibo is installed, the title goes out as plain text (SHARE_TEXT) rather than as a
        // web page.
        click(sheet, R.id.ll_weibo_container)
        val shared = shadowOf(app).nextStartedActivity
        assertEquals("com.sina.weibo", shared.`package`)
        assertEquals("标题", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Platform.SHARE_TEXT, shared.getIntExtra(Platform.EXTRA_SHARE_TYPE, 0))
    }

    @Test
    fun imageIsAttachedOnlyWhenItsProbeAnswers200() {
        install("com.tencent.mm")
        // The replies are served in order: the first sheet's probe gets 200 and the image is
        // attached, the second sheet's gets 404 and it is not.
        server.enqueue(MockResponse().setResponseCode(200))
        server.enqueue(MockResponse().setResponseCode(404))
        val imgUrl = server.url("/img.png").toString()

        val sheet = showSheet("标题", imgUrl)
        click(sheet, R.id.ll_wechat_container)
        assertEquals(imgUrl, awaitShare(sheet).getStringExtra(Platform.EXTRA_IMAGE_URL))
        // The first recorded request has the image's own path, so the probe hit the image URL
        // itself.
        assertEquals("/img.png", server.takeRequest().path)

        val other = showSheet("标题", imgUrl)
        click(other, R.id.ll_wechat_container)
        assertFalse(awaitShare(other).hasExtra(Platform.EXTRA_IMAGE_URL))
        // Exactly two requests were made, one probe per share.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun copyLinkCopiesAndClosesAndCancelCloses() {
        val sheet = showSheet("标题")
        // Copying puts the page URL in the clip's first item, toasts and closes the sheet.
        click(sheet, R.id.ll_copy_url_container)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(URL, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", toastText())
        assertFalse(sheet.isAdded)

        val other = showSheet("标题")
        // Cancel closes the sheet without sharing.
        click(other, R.id.tv_cancel)
        assertFalse(other.isAdded)
    }

    companion object {
        const val URL = "https://example.com/page"
    }
}
