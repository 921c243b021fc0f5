/*
 * Handles the WeChat SDK callback intent and, for login responses, saves the returned
 * authorization code in the "code_weChat" preferences before closing. onCreate creates the IWXAPI
 * and passes the launching intent to handleIntent, which calls back into onReq or onResp on this
 * activity. getAccessToken and getUserInfo form an asynchronous chain. The first trades a code for
 * access_token and openid, and on success calls the second, which saves the raw user-info reply in
 * "userInfo_weChat" and finishes. OkHttp callbacks run off the main thread, so toasts go through
 * runOnUiThread.
 */
package cn.com.melvonex.terminal.platform.fulljoin.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log

import cn.com.melvonex.terminal.platform.fulljoin.Constants

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        private const val TAG = "WXEntryActivity"
        /**
         * Compared with BaseResp.type in onResp to pick out login responses.
         */
        private const val RETURN_MSG_TYPE_LOGIN = 1
    }

    /**
     * Set in onCreate and only used through safe calls.
     */
    private var api:IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: createWXAPI")
        api = WXAPIFactory.createWXAPI(this, Constants.wechatAppId, false)
        api?.run {
            try {
                // Any exception from dispatching the intent is printed and swallowed, and the
                // activity stays open in that case.
                handleIntent(intent, this@WXEntryActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Requests delivered to this activity are ignored.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(baseResp: BaseResp?) {
        Log.d(TAG, "onResp: errCode = ${baseResp?.errCode} , errStr = ${baseResp?.errStr}")
        // A null baseResp fails this check, so nothing is stored, but the activity still finishes
        // below.
        if (baseResp?.type == RETURN_MSG_TYPE_LOGIN) {
            // Login responses are read as SendAuth.Resp to reach code and state.
            val resp = baseResp as SendAuth.Resp
            Log.d(TAG, "authResp: code = ${resp.code}, state = ${resp.state}, errCode = ${resp.errCode}, errStr = ${resp.errStr}")

            // commit writes synchronously, so the code is persisted before finish() closes the
            // activity.
            val sharedPreferences = getSharedPreferences("code_weChat", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("code", resp.code)
            editor.commit()
        }
        // Runs after every response, login or not, so each callback ends this activity.
        finish()
    }

    /**
     * 通过code来获取access_token等基础数据
     *
     */
    fun getAccessToken(code: String) {
        val getTokenUrl = "${Constants.wechatApiBase}/sns/oauth2/access_token?appid=${Constants.wechatAppId}&secret=${Constants.wechatSecret}&code=${code}&grant_type=authorization_code"
        // Each call builds a fresh client with 30-second connect and read timeouts. enqueue
        // returns at once and runs the callback on an OkHttp worker thread.
        OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(Request.Builder().url(getTokenUrl).build())
                .enqueue(object : okhttp3.Callback {
                    // A network failure only logs and shows a toast; there is no retry and no
                    // finish.
                    override fun onFailure(call: Call, e: IOException) {
                        runOnUiThread {
                            Log.d(TAG, "onFailure: $call")
                            ToastUtils.showShort("获取token出错")
                        }
                    }

                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        try {
                            // A missing body, unparsable JSON or a missing field throws here. The
                            // catch below reports all of these with the same toast as a network
                            // failure.
                            val responseObj = JSONObject(response.body?.string())
                            val accessToken = responseObj.getString("access_token")
                            val openid = responseObj.getString("openid")

                            Log.d(TAG, "onResponse: token response received")
                            // Chains straight into the user-info request from this background
                            // thread.
                            getUserInfo(accessToken, openid)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            runOnUiThread { ToastUtils.showShort("获取token出错") }
                        }
                    }

                })
    }

    /**
     * 获取个人信息
     */
    fun getUserInfo(access_token: String, openId: String) {
        val getUserInfoUrl = "${Constants.wechatApiBase}/sns/userinfo?access_token=${access_token}&openid=${openId}"
        OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(Request.Builder().url(getUserInfoUrl).build())
                .enqueue(object : okhttp3.Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        runOnUiThread {
                            Log.d(TAG, "onFailure: $call")
                            ToastUtils.showShort("获取userinfo出错")
                        }
                    }

                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        // The body is saved as the raw string without checking the HTTP status, so
                        // any parsing is left to whoever reads "userInfo_weChat".
                        val responseInfo = response.body?.string()
                        val sharedPreferences = getSharedPreferences("userInfo_weChat", MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        Log.d(TAG, "onResponse: sharedPreferences response = ${responseInfo}")
                        editor.putString("responseInfo", responseInfo)
                        editor.commit()
                        finish()
                    }
                })
    }
}
