/*
 * Handles JPush callbacks: a custom message's JSON becomes a JPushBean whose type picks a sound
 * and/or an EventBus post, an arriving notification replays the order sound, and opening a
 * notification launches ReceivingOrdersActivity. onMessage and onNotifyMessageArrived share the
 * mediaPlayer field, so whichever runs first creates the player and the other reuses or replaces
 * it. Each connection callback sets the device's unique id as the JPush alias, and the result of
 * that request is passed to JPushTagAliasHelper.
 */
package com.selretro.fagong.jpush

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService

import com.calronix.baselib.utils.GsonUtils
import com.blankj.utilcode.util.DeviceUtils
import com.selretro.fagong.R
import com.selretro.fagong.activity.ReceivingOrdersActivity
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.JPushBean

import org.greenrobot.eventbus.EventBus

class JPushMsgService : JPushMessageService() {
        private val TAG = "PushMessageService"
        /**
         * Created on first use and kept after playback ends; both sound paths check isPlaying to
         * decide whether to reuse or replace it.
         */
        private var mediaPlayer: MediaPlayer? = null
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.e(TAG, "[onMessage] $customMessage")
        val message = customMessage.message
        // Null or empty payloads are dropped here, so the JSON parser never sees them.
        if (message.isNullOrEmpty()) {
            return
        }
        val jPushBean :JPushBean = GsonUtils.fromJson(message,JPushBean::class.java)
        // Types 1 and 3, and any type not listed, cause no action. The event codes let subscribers
        // tell types 2, 4 and 5 apart; only type 4 sends a value, the order code.
        when(jPushBean.type){
            "1","3"->{
            }
            "2"->{
                if (mediaPlayer == null){
                    mediaPlayer = MediaPlayer.create(this, R.raw.ordertwo)
                    mediaPlayer?.start()
                }else{
                    // A sound that is already playing keeps running and is not restarted, unlike
                    // in onNotifyMessageArrived.
                    if (mediaPlayer?.isPlaying == false ){
                        mediaPlayer?.start()
                    }
                }
                EventBus.getDefault().post(EventBean(90029,""))
            }
            "4"->{
                EventBus.getDefault().post(EventBean(90031,jPushBean.orderCode))
            }
            "5"->{
                EventBus.getDefault().post(EventBean(90030,""))

            }
        }



    }

        override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] $message")
        // Any failure while building or starting the activity is caught and discarded, so the
        // callback always returns normally.
        try {
            //打开自定义的Activity
            val intent = Intent(context, ReceivingOrdersActivity::class.java)
            val bundle = Bundle()
            bundle.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, message.notificationTitle)
            bundle.putString(JPushInterface.EXTRA_ALERT, message.notificationContent)
                intent.putExtras(bundle)
            // NEW_TASK is required because this context may not be an Activity; CLEAR_TOP drops
            // any activities above an existing ReceivingOrdersActivity in that task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        } catch (throwable: Throwable) {

        }

    }

        override fun onMultiActionClicked(context: Context?, intent: Intent) {
           Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The extra comes from the action of the tapped button; only the three keys below are
        // recognized, and each of them only logs.
        val nActionExtra = intent.extras?.getString(JPushInterface.EXTRA_NOTIFICATION_ACTION_EXTRA)

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        when (nActionExtra) {
           "my_extra1" ->
               //用户自定义内容1
               Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
           "my_extra2" ->
               //用户自定义内容2
               Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
           "my_extra3" ->
               //用户自定义内容3
               Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
           else -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

        override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
        // Every arriving notification restarts the sound from the beginning: an existing player is
        // stopped, released and replaced whether or not it is still playing.
        if (mediaPlayer == null){
            mediaPlayer = MediaPlayer.create(this, R.raw.ordertwo)
            mediaPlayer?.start()
            Log.e(TAG, "[onNotifyMessageArrived]  start1")
        }else{
            if (mediaPlayer?.isPlaying == false ){
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(this, R.raw.ordertwo)
                mediaPlayer?.start()
                Log.e(TAG, "[onNotifyMessageArrived]  start2")
            }else{
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(this, R.raw.ordertwo)
                mediaPlayer?.start()
                Log.e(TAG, "[onNotifyMessageArrived]  start3")
            }
        }
        Log.e(TAG, "[onNotifyMessageArrived]  start4")
    }

        override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

        override fun onRegister(context: Context, registrationId: String) {
        Log.e(TAG, "[onRegister] $registrationId")
        // The broadcast carries no extras, so receivers learn only that registration happened; the
        // registration id itself is only logged.
        val intent = Intent("com.jiguang.demo.register")
        context.sendBroadcast(intent)
    }

        override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
        val registrationId = JPushInterface.getRegistrationID(context)
        Log.e(TAG, "[onConnected  registrationID] $registrationId")
        val deviceId = DeviceUtils.getUniqueDeviceId()
        Log.e(TAG, "[onConnected  registrationID] $deviceId")
        // Runs on every connection change, even when isConnected is false. Sequence 0 tags the
        // request, and its result arrives in onAliasOperatorResult.
        JPushInterface.setAlias(context, 0, deviceId)
    }

        override fun onCommandResult(context: Context?, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        JPushTagAliasHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

        override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageUnShow(context, message)
    }

}
