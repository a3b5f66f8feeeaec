/*
 * Shows the user's QR code and invite ID fetched from the server and lets them send that QR image
 * to a WeChat chat. initData calls getLawyer. When the call succeeds, it loads the QR URL into the
 * image view, sets the invite text, starts a background download of the same image into the bitmap
 * field, and wires the share button. The share button reads bitmap only when it is tapped, so it
 * sends something only after the download thread has stored a decoded image. The qrcode and bitmap
 * fields are shared between the response callback, the download thread and the click handler.
 */
package com.selretro.fagong.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imageloader.ILFactory
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.utils.TimeUtil
import com.selretro.fagong.APP
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class ShareActivity : BaseAppActivity() {
    val mMainModel = MainModel()
    /**
     * Written by the download thread in returnBitMap and read by the share click handler; stays
     * null until a download succeeds and decodeStream yields an image.
     */
    var bitmap: Bitmap? = null
    /**
     * QR image URL from the last successful getLawyer response, or an empty string when the
     * response carries no data or no qrcode.
     */
    var qrcode: String = ""
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }
    }

    override fun initData() {
        getLawyer()
    }

    override fun initView(): Int {
        return R.layout.activity_share
    }

    //根据图片url获取图片对象
    fun returnBitMap(url: String): Bitmap? {
        // The fetch runs on a new thread, and the method returns right after start(), so its
        // return value is whatever bitmap held before this download; callers rely on the field
        // being filled later.
        Thread {
            var myFileUrl: URL? = null
            try {
                myFileUrl = URL(url)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                // An unparsable URL, such as an empty qrcode, ends the thread and leaves bitmap
                // unchanged.
                return@Thread
            }
            try {
                val conn = myFileUrl!!
                    .openConnection() as HttpURLConnection
                conn.doInput = true
                conn.connect()
                val input = conn.inputStream
                bitmap = BitmapFactory.decodeStream(input)
                input.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
        return bitmap
    }

    //    分享
    fun shareWx(bmp: Bitmap) {
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        //设置缩略图
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
        msg.thumbData = TimeUtil.bmpToByteArray(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = "下载链接"
        req.message = msg
        // WXSceneSession sends the image to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession
        //调用api接口，发送数据到微信
        APP.wxApi.sendReq(req)
    }

    fun getLawyer() {
        showLoadingProgress("")
        mMainModel.getLawyer(object : BaseCallback<BaseResponse<UserBean>>() {
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                qrcode = result.data?.qrcode ?: ""
                ILFactory.getLoader().loadNet(findViewById<ImageView>(R.id.ivImage),result.data?.qrcode?:"",ILFactory.getOption())
                findViewById<TextView>(R.id.tvId).setText("邀请ID:${result.data?.code ?: ""}")
                //获取图片
                returnBitMap(qrcode)
                // The listener is set only after a successful response, so taps before then do
                // nothing, and taps before the download finishes are ignored by the null check.
                findViewById<TextView>(R.id.tvShare).setOnClickListener {
                    bitmap?.let {
                        shareWx(it)
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
