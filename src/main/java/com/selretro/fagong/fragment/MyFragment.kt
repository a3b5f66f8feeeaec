/*
 * Shows a lawyer profile page whose rows open other activities and whose fields are filled from
 * requests made through a MainModel. Each onResume reloads the profile with getLawyer, which on
 * success fills the avatar, level, name and rate fields, rebinds the authentication row to a
 * status-dependent action, and chains getUpgradePrice to show or hide the upgrade entry. initData
 * fetches the service phone through getService and binds the customer service row.
 * getUpdateLawyerAttestation is reached only from the status "2" dialog and calls getLawyer again
 * so the page reflects the new status.
 */
package com.selretro.fagong.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imageloader.ILFactory
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.utils.Utils
import com.selretro.fagong.R
import com.selretro.fagong.activity.AboutActivity
import com.selretro.fagong.activity.BecomingAgentActivity
import com.selretro.fagong.activity.EditBusinessCardActivity
import com.selretro.fagong.activity.FeedbackActivity
import com.selretro.fagong.activity.LsAuthenticationActivity
import com.selretro.fagong.activity.MyClassActivity
import com.selretro.fagong.activity.MyOrderActivity
import com.selretro.fagong.activity.SettingActivity
import com.selretro.fagong.activity.ShareActivity
import com.selretro.fagong.activity.ShareCenterActivity
import com.selretro.fagong.activity.UplsfgActivity
import com.selretro.fagong.activity.UserInfoActivity
import com.selretro.fagong.base.BaseAppFragment
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.dialog.MessageDialog
import com.selretro.fagong.manager.model.MainModel

class MyFragment : BaseAppFragment() {
    /**
     * One model instance per fragment; every request below goes through it and reports back
     * through a BaseCallback.
     */
    val mMainModel: MainModel = MainModel()
    /**
     * Holds the last cooperateAttestationFlag from getLawyer. It is "0" until a response arrives
     * or when the response lacks it, and the upgrade row's click listener reads it only when
     * clicked.
     */
    var cooperateAttestationFlag ="0"
    override fun initView(): Int {
        return R.layout.fragment_my
    }

    /**
     * Every lookup uses requireView(), which throws if the fragment has no view yet. The listeners
     * here only navigate and need no server data.
     */
    override fun bindEvent() {
        //分享
        requireView().findViewById<LinearLayout>(R.id.llShare).setOnClickListener {
            openActivity(ShareActivity::class.java)
        }
        //我的课程
        requireView().findViewById<LinearLayout>(R.id.llMyClass).setOnClickListener {
            openActivity(MyClassActivity::class.java)
        }
        //个人信息
        requireView().findViewById<ImageFilterView>(R.id.ivImage).setOnClickListener {
            openActivity(UserInfoActivity::class.java)
        }
        //编辑名片
        requireView().findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            openActivity(EditBusinessCardActivity::class.java)
        }
        //成为代理
        requireView().findViewById<LinearLayout>(R.id.llBecomingAgent).setOnClickListener {
            openActivity(BecomingAgentActivity::class.java)
        }
        //分享中心
        requireView().findViewById<LinearLayout>(R.id.llShareCenter).setOnClickListener {
            openActivity(ShareCenterActivity::class.java)
        }
        //我的订单
        requireView().findViewById<LinearLayout>(R.id.llMyOrder).setOnClickListener {
            openActivity(MyOrderActivity::class.java)
        }
        //意见反馈
        requireView().findViewById<LinearLayout>(R.id.llFeedback).setOnClickListener {
            openActivity(FeedbackActivity::class.java)
        }
        //关于
        requireView().findViewById<LinearLayout>(R.id.llAbout).setOnClickListener {
            openActivity(AboutActivity::class.java)
        }
        //设置
        requireView().findViewById<LinearLayout>(R.id.llSetting).setOnClickListener {
            openActivity(SettingActivity::class.java)
        }
    }

    /**
     * Reloading here refreshes the profile each time the page comes back to the foreground, such
     * as when returning from an activity opened from this page.
     */
    override fun onResume() {
        super.onResume()
        getLawyer()
    }

    override fun initData() {
        getService()

    }

    fun getLawyer() {
        // The spinner is dismissed in both onSuccess and onError, so each call pairs one show with
        // one cancel.
        showLoadingProgress("")
        mMainModel.getLawyer( object : BaseCallback<BaseResponse<UserBean>>() {
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                // Chained after a successful profile load, so the upgrade row is refreshed only
                // when getLawyer succeeds.
                getUpgradePrice()
                ILFactory.getLoader().loadNet(
                    requireView().findViewById<ImageFilterView>(R.id.ivImage),
                    result.data?.avatar ?: "",
                    ILFactory.getOption()
                )

                // "1" to "4" map to junior, intermediate, senior and diamond lawyer labels; any
                // other value, including null data, leaves tvLv's current text unchanged.
                when (result.data?.type) {
                    "1" -> requireView().findViewById<TextView>(R.id.tvLv).setText("初级律师")
                    "2" -> requireView().findViewById<TextView>(R.id.tvLv).setText("中级律师")
                    "3" -> requireView().findViewById<TextView>(R.id.tvLv).setText("高级律师")
                    "4" -> requireView().findViewById<TextView>(R.id.tvLv).setText("钻石律师")
                }
                // Stored in the field rather than captured, so the upgrade click set up by
                // getUpgradePrice reads the value from the latest profile.
                cooperateAttestationFlag=result.data?.cooperateAttestationFlag?:"0"

                requireView().findViewById<TextView>(R.id.tvName).setText(result.data?.nickName ?: "")
                // The server sends a bare number: evaluate "98" shows "98%", and a missing value
                // shows "0%". payRate below works the same way.
                requireView().findViewById<TextView>(R.id.tvHaoPing)
                    .setText((result.data?.evaluate ?: "0") + "%")
                requireView().findViewById<TextView>(R.id.tvFufeil)
                    .setText((result.data?.payRate ?: "0") + "%")

                // Rebound on every successful load, and the lambda captures this result, so a
                // click acts on the status of the latest response. Any status other than "0" to
                // "4" makes the click do nothing.
                requireView().findViewById<LinearLayout>(R.id.llLsAuthentication).setOnClickListener {
                    when (result.data?.attestationStatus) {
                        "0" -> {
                            // Status "0" opens the authentication form directly, without a dialog.
                            openActivity(LsAuthenticationActivity::class.java)
                        }

                        "1" -> {
                            // Status "1" tells the user authentication is in progress; confirming
                            // does nothing.
                            MessageDialog(mContext).setLabel("温馨提示")
                                .setMessage("认证中请耐心等待！").setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setLeftBtn("取消").setEvent(object :
                                    MessageDialog.Event {
                                    override fun onTrue() {
                                    }
                                }).showView()
                        }
                        "2" -> {
                            // Status "2" shows a single-button dialog saying authentication
                            // passed. Confirming calls getUpdateLawyerAttestation, which reloads
                            // this page afterwards.
                            MessageDialog(mContext).setLabel("温馨提示").setMessage("认证通过请点击确认")
                                .setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setSingleBtn(true)
                                .setLeftBtn("取消").setEvent(object : MessageDialog.Event {
                                    override fun onTrue() {
                                        getUpdateLawyerAttestation()
                                    }
                                }).showView()
                        }
                        "3" -> {
                            // Status "3" is informational only, and confirming does nothing.
                            MessageDialog(mContext).setLabel("温馨提示")
                                .setMessage("已通过认证！").setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setLeftBtn("取消").setEvent(object :
                                    MessageDialog.Event {
                                    override fun onTrue() {
                                    }
                                }).showView()
                        }
                        "4" -> {
                            // Status "4" reports a rejection, and confirming reopens the
                            // authentication form so the user can submit again.
                            MessageDialog(mContext).setLabel("温馨提示").setMessage("认证已被拒绝，请重新认证！")
                                .setRightBtn("确定")
                                .setGravity(Gravity.CENTER)
                                .setSingleBtn(true)
                                .setLeftBtn("取消").setEvent(object : MessageDialog.Event {
                                    override fun onTrue() {
                                        openActivity(LsAuthenticationActivity::class.java)
                                    }
                                }).showView()
                        }
                    }
                }
            }

            // Only the toast reports the failure. The fields keep their previous values, and no
            // upgrade request is made.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Confirms the passed authentication on the server. On success getLawyer runs again, so the
     * status, and with it the authentication row's behaviour, reflect the change.
     */
    fun getUpdateLawyerAttestation() {
        showLoadingProgress("")
        mMainModel.getUpdateLawyerAttestation( object : BaseCallback<BaseResponse<NullBean>>() {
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
     * Runs without its own spinner, because getLawyer starts it from its success path after that
     * spinner has been cancelled.
     */
    fun getUpgradePrice() {
        mMainModel.getUpgradePrice(  object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                // Only the exact string "Y" shows the row and icon. "N", null data or any other
                // value hide both with GONE, which also removes the space they take.
                if (result.data?.lawyerFlag=="Y"){
                    requireView().findViewById<LinearLayout>(R.id.llUplsfg).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivUplsfg).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.llUplsfg).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivUplsfg).visibility = View.GONE
                }
                // The listener is set even when the row is hidden. The Bundle is built at click
                // time, taking lawyerPrice and lawyerContent from this response and
                // cooperateAttestationFlag from the field.
                requireView().findViewById<LinearLayout>(R.id.llUplsfg).setOnClickListener {

                    var bundle = Bundle()
                    bundle.putString("lawyerPrice", result.data?.lawyerPrice)
                    bundle.putString("lawyerContent", result.data?.lawyerContent)
                    bundle.putString("cooperateAttestationFlag", cooperateAttestationFlag)

                    openActivity(UplsfgActivity::class.java, bundle)
                }
            }

            override fun onError(message: String) {
                // On failure, the row's visibility and listener stay as the last successful call
                // left them.
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Called only from initData, not from onResume, so the phone number is not refetched when the
     * page resumes the way the profile is.
     */
    fun getService() {
        mMainModel.getService( object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                // Until this request succeeds, the llKefu row gets no listener from here;
                // afterwards each click shows the number in a dialog.
                requireView().findViewById<LinearLayout>(R.id.llKefu).setOnClickListener {
                    MessageDialog(mContext).setLabel("客服电话")
                        .setMessage(result.data?.phone ?: "").setRightBtn("拨打")
                        .setGravity(Gravity.CENTER)
                        .setLeftBtn("取消").setEvent(object :
                            MessageDialog.Event {
                            override fun onTrue() {
                                // Uses the same number shown in the dialog, with null replaced by
                                // an empty string.
                                Utils.callPhone1(mContext, result.data?.phone ?: "")
                            }
                        }).showView()
                }
            }

            // Only a toast is shown, and the customer service row stays without this handler.
            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

}
