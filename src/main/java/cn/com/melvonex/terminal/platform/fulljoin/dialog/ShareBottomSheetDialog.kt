/*
 * Shows a bottom sheet that shares a page link through WeChat chat, WeChat Moments or Weibo via
 * ShareSDK, or copies the link to the clipboard. The link, image URL and title are read from the
 * fragment arguments when the dialog is created, before the view and its click handlers exist.
 * Each platform button calls share, which fills share parameters for that channel and may first
 * probe the image URL with an asynchronous OkHttp request. share then hands off to realShare,
 * which checks that the platform exists and that its client app is installed, attaches a result
 * listener and starts the share. A completed share dismisses the sheet.
 */
package cn.com.melvonex.terminal.platform.fulljoin.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.com.melvonex.terminal.platform.fulljoin.R
import cn.com.melvonex.webviewshell.databinding.DialogMainShareBinding
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ShareBottomSheetDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Argument keys under which callers pass the link, image URL and title.
         */
        const val PARAM_URL = "URL"
        const val PARAM_IMG_URL = "IMG_URL"
        const val PARAM_TITLE = "TITLE"
        const val TAG = "ShareBottomSheetDialog"
    }

    private var mUrl: String? = null
    private var mImgUrl: String? = null
    private var mTitle: String? = null

    private lateinit var mBinding: DialogMainShareBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Arguments are read here because onCreateDialog runs before onCreateView, so the fields
        // are set before any button can be tapped.
        mUrl = arguments?.getString(PARAM_URL)
        mImgUrl = arguments?.getString(PARAM_IMG_URL)
        mTitle = arguments?.getString(PARAM_TITLE)
        // Uses the custom bottom sheet style when a context is available and otherwise falls back
        // to the default dialog.
        return context?.let { BottomSheetDialog(it, R.style.BottomSheetStyle) } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DialogMainShareBinding.inflate(inflater, container, false)
        mBinding.tvCancel.setOnClickListener {
            dismiss()
        }

        // wechat
        mBinding.llWechatContainer.setOnClickListener {
            share(Wechat.NAME)
        }

        // wechat moment
        mBinding.llWechatMomentContainer.setOnClickListener {
            share(WechatMoments.NAME)
        }

        // weibo
        mBinding.llWeiboContainer.setOnClickListener {
            share(SinaWeibo.NAME)
        }

        // copy url
        mBinding.llCopyUrlContainer.setOnClickListener {
            try {
                ClipboardUtils.copyText(mUrl)
                ToastUtils.showLong("复制成功")
                dismiss()
            } catch (e: Exception) {
                ToastUtils.showLong("复制失败")
            }
        }
        return mBinding.root
    }

    /**
     * 分享
     *
     * @param name 分享渠道
     */
    private fun share(name: String) {
        // One parameter object per tap; the image probe below may still add to it before it is
        // passed on.
        val sp = Platform.ShareParams()
        // url
        sp.url = mUrl
        // 微信包括好友、朋友圈
        if (name == Wechat.NAME || name == WechatMoments.NAME) {
            if (mTitle != null) {
                sp.title = mTitle
            } else {
                sp.title = mUrl
            }
            sp.shareType = Platform.SHARE_WEBPAGE
        }
        // 微博
        if (name == SinaWeibo.NAME) {
            if (mTitle != null) {
                sp.text = mTitle
            }
            sp.shareType = Platform.SHARE_TEXT
        }

        // 检查imgUrl是否有效
        if (mImgUrl != null) {
            if (mImgUrl!!.isNotEmpty()) {
                val client = OkHttpClient().newBuilder()
                    .connectTimeout(6, TimeUnit.SECONDS)
                    .readTimeout(6, TimeUnit.SECONDS)
                    .build()
                val request = Request.Builder()
                    .url(mImgUrl!!)
                    .build()
                val checkRequest = client.newCall(request)
                // OkHttp runs these callbacks on its own worker thread, so on this path realShare
                // is not called on the main thread.
                checkRequest.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        realShare(sp, name)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.code == 200) {
                            sp.imageUrl = mImgUrl
                        }
                        // Closing the response releases its connection, since the body is never
                        // read.
                        response.close()
                        realShare(sp, name)
                    }
                })
            } else {
                realShare(sp, name)
            }
        } else {
            realShare(sp, name)
        }
    }

    /**
     * 分享
     *
     * @param name 分享渠道
     */
    private fun realShare(sp: Platform.ShareParams, name: String) {
        Log.i(TAG, "realShare")
        val platform = ShareSDK.getPlatform(name)
        if (platform == null) {
            ToastUtils.showShort("调用分享失败!")
            return
        }
        // 判断客户端是否已安装
        if (!platform.isClientValid) {
            val toastMsg: String = if (name == Wechat.NAME || name == WechatMoments.NAME) {
                "微信"
            } else if (name == SinaWeibo.NAME) {
                "微博"
            } else {
                "该应用"
            }
            ToastUtils.showShort("您的设备没有安装$toastMsg")
            return
        }
        // 分享结果回调
        platform.platformActionListener = object : PlatformActionListener {
            override fun onError(platform: Platform, i: Int, t: Throwable) {
                ToastUtils.showLong("分享失败")
                Log.i(TAG, "share Fail: $t")
            }

            override fun onComplete( //分享成功
                platform: Platform?,
                i: Int,
                platformDb: HashMap<String, Any?>?
            ) {
                // Posting to the root view runs the dismissal on the view's UI thread, and the
                // state-loss variant avoids an exception if the fragment state was already saved.
                mBinding.root.post {
                    dismissAllowingStateLoss()
                }
            }

            override fun onCancel(platform: Platform, i: Int) { //取消分享
                ToastUtils.showLong("分享已被取消")
            }
        }
        // 执行分享
        platform.share(sp)
    }
}
