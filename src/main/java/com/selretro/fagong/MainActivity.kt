/*
 * Acts as the app's main screen: a bottom radio group swaps fragments into the frame container,
 * and for logged-in users the screen sets up push notifications. When data loads it shows the home
 * fragment, fetches the user's status, starts the location service and runs an update check. On
 * each resume it registers for EventBus events, uploads the device's unique id and hands the push
 * registration id to MyReceiver. It unregisters on pause, so events only arrive while the screen
 * is in front. getLawyer turns the fetched status into prompt dialogs, and the paths those dialogs
 * open lead back to getLawyer to refresh them.
 */
package com.selretro.fagong

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.widget.RadioButton

import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.internal.JConstants
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.manager.SharedPreferencesManager
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.utils.DoubleExitUtil
import com.calronix.baselib.utils.ThreadPool
import com.calronix.baselib.view.CaiNiaoRadioGroup
import com.blankj.utilcode.util.DeviceUtils
import com.selretro.fagong.activity.LsAuthenticationActivity
import com.selretro.fagong.activity.ReceivingOrdersActivity
import com.selretro.fagong.base.BaseAppChildActivity
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.dialog.MessageDialog
import com.selretro.fagong.fragment.ChaoShiFragment
import com.selretro.fagong.fragment.ClassFragment
import com.selretro.fagong.fragment.HomeFragment
import com.selretro.fagong.fragment.MessageFragment
import com.selretro.fagong.fragment.MyFragment
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.receiver.MyReceiver
import com.selretro.fagong.service.LocationForcegroundService
import com.selretro.fagong.version.ApkVersionManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseAppChildActivity() {
    /**
     * Keeps the attestation dialog built by getLawyer so that the next successful call can dismiss
     * it first. It is null after each successful fetch until a status branch assigns it.
     */
    var mMessageDialog: MessageDialog? = null

    /**
     * Created on first use, which is the check call at the end of initData.
     */
    private val mApkVersionManager by lazy { ApkVersionManager() }
    /**
     * Created on the first back press; onKeyDown closes every activity only when this reports
     * true.
     */
    private val mDoubleExitUtil by lazy { DoubleExitUtil(this) }
    /**
     * Runs the network calls for this screen and reports each result through a BaseCallback.
     */
    val mMainModel = MainModel()

    override fun getContentId(): Int {
        return R.id.frame
    }

    override fun initView(): Int {
        return R.layout.activity_main
    }

    /**
     * Push setup runs only when a login is stored, so a logged-out user gets the radio listener
     * but no push initialisation.
     */
    override fun bindEvent(savedInstanceState: Bundle?) {
        if (SharedPreferencesManager.checkLogin()) {
            JConstants.CMD_TO_PRINT_ALL_LOG = true
            JPushInterface.setDebugMode(true)
            JCoreInterface.setDebugMode(true)

            // 极光推送
            val builder = BasicPushNotificationBuilder(this)
            builder.statusBarDrawable = R.mipmap.logo
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_SHOW_LIGHTS //设置为点击后自动消失并闪烁呼吸灯
            builder.notificationDefaults = Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS //设置为铃声、震动、呼吸灯闪烁都要
            // The builder is registered under id 1 before init, and collection consent is granted
            // before JPushInterface.init is called.
            JPushInterface.setPushNotificationBuilder(1, builder)
            JCollectionAuth.setAuth(this, true)
            JPushInterface.init(this)

            // Runs after the push SDK is initialised.
            APP.instance.initChannel()
        }

        val radioGroup = findViewById<CaiNiaoRadioGroup>(R.id.mRadioGroup)
        // Maps each tab button to its fragment class; an id not listed here is ignored and the
        // current fragment stays.
        radioGroup.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rbHome -> toggleFragment(HomeFragment::class.java)
                R.id.rbChaoShi -> toggleFragment(ChaoShiFragment::class.java)
                R.id.rbMy -> toggleFragment(MyFragment::class.java)
                R.id.rbMessage -> toggleFragment(MessageFragment::class.java)
                R.id.rbClass -> toggleFragment(ClassFragment::class.java)
            }
        }
    }

    override fun initData() {
        // Clears the launcher badge, then shows the home fragment as the first tab before any
        // click.
        JPushInterface.setBadgeNumber(this, 0)
        toggleFragment(HomeFragment::class.java)

        getLawyer()
        startServiceQ()
        mApkVersionManager.check(false)
    }


    /**
     * initData calls this on every data load; starting an already running service delivers a new
     * start command rather than a second instance.
     */
    private fun startServiceQ() {
        val serviceIntent = Intent(this, LocationForcegroundService::class.java)
        startService(serviceIntent)
    }

    //忽略电池优化
    fun dianchiyh() {
        // Only on API 23 and up, and only when this package is not already exempt, does it open
        // the system request for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent()
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.action =
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }
        }
    }


    // 进入到自动启动设置
    fun goToAutoStartSetting() {
        val intent = Intent()
        // On API 26 and up the app-details screen opens in a new task; on API 23 to 25 the same
        // action and package URI are set without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    /**
     * Sends the given id to the server; success is ignored and any error message is shown as a
     * toast.
     */
    fun getUpdateLawyerCid(cid: String) {
        mMainModel.getUpdateLawyerCid(
            cid,
            object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {}
                override fun onError(message: String) {
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    /**
     * repeatCount 0 limits this to the first down event, so holding back does not count as
     * repeated presses.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 点击返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (mDoubleExitUtil.onKeyDown(keyCode)) {
                ActivityStackManager.instances.finishAll()
            }
            // Back is consumed even when no exit happens, so the default back behaviour never
            // finishes this activity.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Delivered only between the register call in onResume and the unregister call in onPause.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            // Checking the button fires the radio group listener, which switches to
            // ChaoShiFragment.
            90002 -> findViewById<RadioButton>(R.id.rbChaoShi).isChecked = true
            90029 -> openActivity(ReceivingOrdersActivity::class.java)
            // Re-runs the status fetch so the dialogs reflect the new state.
            90030 -> getLawyer()
        }
    }

    override fun onPause() {
        super.onPause()

        // 解绑事件
        EventBus.getDefault().unregister(this)
    }

    /**
     * The order is register for events, upload the device id, then pass the push registration id
     * with the context to MyReceiver.
     */
    override fun onResume() {
        super.onResume()
        // 绑定事件
        EventBus.getDefault().register(this)

        // 用户上传cid
        val uniqueDeviceId = DeviceUtils.getUniqueDeviceId()
        getUpdateLawyerCid(uniqueDeviceId)

        // 极光推送
        MyReceiver.onResisted(JPushInterface.getRegistrationID(mContext), mContext)
    }

    //律师续约提醒
    fun getLawyer() {
        showLoadingProgress("")
        mMainModel.getLawyer(object :
            BaseCallback<BaseResponse<UserBean>>() {
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                if (null != mMessageDialog) {
                    mMessageDialog?.dismiss()
                    mMessageDialog = null
                }
                //会员到期，
                if (result.data?.isMature == "1") {
                    MessageDialog(mContext)
                        .setLabel("温馨提示")
                        .setMessage("你还有一个月合作律师到期！")
                        .setRightBtn("确定")
                        .setGravity(Gravity.CENTER)
                        .setLeftBtn("取消")
                        .setEvent(object : MessageDialog.Event {
                            override fun onTrue() {
                            }
                        })
                        .showView()
                }

                if (result.data?.isShow == "1") {
                    // Statuses 0 and 4 open the authentication screen with request code 1500, and
                    // status 2 confirms through getUpdateLawyerAttestation. Status 1 does nothing
                    // on confirm. Status 3 or any other value leaves mMessageDialog null, so the
                    // showView below is skipped.
                    when (result.data?.attestationStatus) {
                        "0" ->
                            //未认证
                            mMessageDialog = MessageDialog(mContext)
                                .setLabel("温馨提示")
                                .setMessage("请填写执业认证！")
                                .setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setSingleBtn(true)
                                .setLeftBtn("取消")
                                .setEvent(object : MessageDialog.Event {
                                    override fun onTrue() {
                                        openActivity(LsAuthenticationActivity::class.java, 1500)
                                    }
                                })
                        "1"     //1平台审核中
                        -> {
                            mMessageDialog = MessageDialog(mContext)
                                .setLabel("温馨提示")
                                .setMessage("认证中请耐心等待！")
                                .setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setSingleBtn(true)
                                .setOkBtn(true)
                                .setLeftBtn("取消")
                                .setEvent(object : MessageDialog.Event {
                                    override fun onTrue() {
                                    }
                                })
                        }
                        "2"     //2平台审核通过
                        -> {
                            mMessageDialog = MessageDialog(mContext)
                                .setLabel("温馨提示")
                                .setMessage("认证通过请点击确认")
                                .setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setSingleBtn(true)
                                .setLeftBtn("取消")
                                .setEvent(object : MessageDialog.Event {
                                    override fun onTrue() {
                                        getUpdateLawyerAttestation()
                                    }
                                })
                        }
                        "3"     //3平台审核不过
                        -> {

                        }
                        "4"     //4平台审核拒绝了
                        -> {
                            mMessageDialog = MessageDialog(mContext)
                                .setLabel("温馨提示")
                                .setMessage("认证已被拒绝，请重新认证！")
                                .setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setSingleBtn(true)
                                .setLeftBtn("取消")
                                .setEvent(object : MessageDialog.Event {
                                    override fun onTrue() {
                                        openActivity(LsAuthenticationActivity::class.java, 1500)
                                    }
                                })
                        }
                    }
                    // The safe call shows whichever dialog was just assigned. For example, with
                    // isShow "1" and status "2" it shows the confirm dialog, whose onTrue updates
                    // the attestation and then calls getLawyer again.
                    mMessageDialog?.showView()
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * On success it calls getLawyer again, so the dialog that triggered this is replaced by one
     * for the new status.
     */
    fun getUpdateLawyerAttestation() {
        showLoadingProgress("")
        mMainModel.getUpdateLawyerAttestation(object :
            BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                getLawyer()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * The shared thread pool is stopped when this activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //释放线程池
        ThreadPool.getInstantiation().stopThreadPool()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1500 is the request code getLawyer passes when opening the authentication screen. The
        // status is refetched whatever resultCode comes back.
        if (requestCode == 1500) {
            getLawyer()
        }
    }
}
