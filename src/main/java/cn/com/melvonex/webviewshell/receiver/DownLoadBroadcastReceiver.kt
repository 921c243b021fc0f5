/*
 * Watches DownloadManager completion broadcasts for one tracked download ID and installs the
 * result if it is an .apk. The caller sets the ID with setDownloadId, calls register, and later
 * calls unRegister on the same activity. onReceive filters by action and ID, then handleDownload
 * reads the download's status and local URI. Success or failure resets the ID to -1, so later
 * broadcasts are ignored.
 */
package cn.com.melvonex.webviewshell.receiver

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider

import cn.com.melvonex.webviewshell.R

import java.io.File

class DownLoadBroadcastReceiver(private val mContext: Activity, private val mAuthorities: String) : BroadcastReceiver() {

    companion object {
        private const val TAG = "DownLoadReceiver"
    }

    /**
     * -1 means no download is tracked.
     */
    var mTargetDownLoadId: Long = -1

    fun setDownloadId(downloadId: Long) {
        this.mTargetDownLoadId = downloadId
    }

    fun register() {
        val filter = IntentFilter()
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        mContext.registerReceiver(this, filter)
    }

    fun unRegister() {
        // Throws IllegalArgumentException if register was not called first.
        mContext.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(TAG, "onReceive")
        val action = intent.action

        // Example: with mTargetDownLoadId = 42, a broadcast for ID 7 is ignored and only ID 42 is
        // handled.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action &&
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mTargetDownLoadId) {
            Toast.makeText(context, context.getString(R.string.wvs_main_download_finished), Toast.LENGTH_SHORT).show()
            handleDownload()
        }
    }

    private fun handleDownload() {
        val query = DownloadManager.Query()
        query.setFilterById(mTargetDownLoadId)
        val downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.query(query).use { cursor ->
            if (cursor.moveToFirst()) {
                // Pending, running and paused statuses fall through, leaving the ID set.
                when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        mTargetDownLoadId = -1
                        val uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))
                        val filePath = uri.path!!
                        // Downloaded files that do not end in .apk are left alone.
                        if (filePath.endsWith(".apk")) {
                            installAPK(File(filePath))
                        }
                    }
                    DownloadManager.STATUS_FAILED -> {
                        mTargetDownLoadId = -1
                    }
                }
            }
        }
    }

    private fun installAPK(apk: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, file URIs cannot be shared with other apps. So a FileProvider
            // content URI under mAuthorities is used, with a read grant.
            val contentUri = FileProvider.getUriForFile(mContext, mAuthorities, apk)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
        }
        mContext.startActivity(intent)
    }
}
