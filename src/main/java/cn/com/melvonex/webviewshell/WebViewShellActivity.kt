/*
 * Shows the activity_web_view_shell layout as this activity's content.
 */
package cn.com.melvonex.webviewshell

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class WebViewShellActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_shell)
    }
}
