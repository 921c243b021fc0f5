/*
 * Drives DownLoadBroadcastReceiver through Robolectric's DownloadManager. complete enqueues a
 * request for a file in the app's external downloads folder, sets its final status on the shadow,
 * tells the receiver which id to expect and broadcasts completion. A successful .apk toasts and
 * opens the installer with a content URI under the app's FileProvider authority. Other files start
 * nothing. After either a success or a failure, the target id is -1.
 */
package cn.com.melvonex.webviewshell.receiver

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import androidx.core.content.FileProvider
import cn.com.melvonex.webviewshell.R
import cn.com.melvonex.webviewshell.WebViewShellActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DownLoadBroadcastReceiverTest {
    private val activity = Robolectric.buildActivity(WebViewShellActivity::class.java).setup().get()
    /**
     * The authority is read from the FileProvider entry in the manifest, so the test follows the
     * manifest rather than a fixed name.
     */
    private val authority =
        activity.packageManager.getProviderInfo(ComponentName(activity, FileProvider::class.java), 0).authority
    /**
     * Registered up front so the completion broadcasts reach it.
     */
    private val receiver = DownLoadBroadcastReceiver(activity, authority).apply { register() }

    /** DownloadManager finishes a download of [name] with [status] and broadcasts it. */
    private fun complete(name: String, status: Int) {
        val dm = activity.getSystemService(DownloadManager::class.java)!!
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
        val id = dm.enqueue(DownloadManager.Request(Uri.parse("http://localhost/$name")).setDestinationUri(Uri.fromFile(file)))
        // The shadow request lets the test choose the final status without any real download.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(status)
        receiver.setDownloadId(id)
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Idling runs onReceive, the toast and any activity start before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun finishedApkOpensTheInstaller() {
        complete("update.apk", DownloadManager.STATUS_SUCCESSFUL)
        assertEquals(activity.getString(R.string.wvs_main_download_finished), ShadowToast.getTextOfLatestToast())
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        assertEquals(authority, install.data!!.authority)
        // After handling a download, the receiver no longer waits for any id.
        assertEquals(-1L, receiver.mTargetDownLoadId)
    }

    @Test
    fun otherFilesStartNothingAndAFailureResetsTheId() {
        complete("notes.txt", DownloadManager.STATUS_SUCCESSFUL)
        // A finished non-apk file starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        complete("update.apk", DownloadManager.STATUS_FAILED)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(-1L, receiver.mTargetDownLoadId)
    }
}
