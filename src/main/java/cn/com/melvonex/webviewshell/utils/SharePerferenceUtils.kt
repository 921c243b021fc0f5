/*
 * Persists one platform URL string in a private preferences file through SPUtils, looking the file
 * up by name on each call.
 */
package cn.com.melvonex.webviewshell.utils

import android.content.Context
import com.blankj.utilcode.util.SPUtils

object SharePerferenceUtils {
    private const val SP_NAME = "Platform_Data"

    // 保存首页Url
    private const val KEY_PLATFORM_URL = "platform_url"

    /**
     * 保存url到手机SP中
     */
    fun savePlatformUrl(url: String) {
        SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).put(KEY_PLATFORM_URL, url)
    }

    /**
     * 清除保存到手机SP中的url
     */
    fun clearPlatformUrl() {
        // Clears every key in the file, not just the URL.
        SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).clear()
    }

    /**
     * 从手机SP中获取url
     */
    fun getPlatformUrl(): String {
        // Returns an empty string when no URL has been saved.
        return SPUtils.getInstance(SP_NAME, Context.MODE_PRIVATE).getString(KEY_PLATFORM_URL, "")
    }
}
