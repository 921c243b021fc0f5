/*
 * Colors a window's status bar and chooses dark or light icons to stay readable on that color,
 * using ColorUtil's brightness check.
 */
package cn.com.melvonex.webviewshell.utils

import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarUtil {

    /**
     * 设置状态栏颜色
     * @param statusBarColor 状态栏背景颜色
     */
    fun setStatusBarColor(window: Window, statusBarColor: Int) {
        //清除半透明标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The window only paints statusBarColor while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏背景色
        window.statusBarColor = statusBarColor
        //设置状态栏文字图标颜色
        val decorView = window.decorView
        var visibility = decorView.systemUiVisibility
        // Bright colors set the bit for dark icons; otherwise only that bit is cleared, other
        // flags kept.
        visibility = if (ColorUtil.isBrightColor(statusBarColor)) {
            visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = visibility
    }
}
