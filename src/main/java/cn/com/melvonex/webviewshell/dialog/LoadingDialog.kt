/*
 * A dialog that shows dialog_loading and ignores outside touches when built with only a context;
 * the themed constructor does neither.
 */
package cn.com.melvonex.webviewshell.dialog

import android.app.Dialog
import android.content.Context

import androidx.annotation.StyleRes

import cn.com.melvonex.webviewshell.R

class LoadingDialog : Dialog {

    constructor(context: Context, @StyleRes themeResId: Int) : super(context, themeResId) {
    }

    constructor(context: Context) : super(context) {
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
