/*
 * Initializes MobSDK with the application when the process starts.
 */
package cn.com.melvonex.webviewshell

import android.app.Application

import com.mob.MobSDK

class WebViewShellApp : Application() {
    override fun onCreate() {
        super.onCreate()
        MobSDK.init(this)
    }
}
