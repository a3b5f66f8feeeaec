/*
 * Collects an agent (or branch) application made of seven text fields and three images, and sends
 * it through MainModel. Each image slot asks for permissions, opens the gallery for one picture,
 * uploads it and keeps the returned URL in zzUrl, rmzUrl or rmfUrl. The uploaded image is then
 * shown in the slot that was tapped. Submitting reads the text fields at click time and sends them
 * with whatever the three URL fields hold. Images therefore need to be uploaded before submitting,
 * or their URLs go out as "".
 */
package com.selretro.fagong.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imageloader.ILFactory
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.utils.GlideEngine
import com.selretro.fagong.utils.PermissionsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 成为代理商或（分公司）
 */
class BecomingAgentActivity : BaseAppActivity() {
    /**
     * One model instance serves both the image uploads and the final submission.
     */
    val mMainModel = MainModel()
    /**
     * Filled only by a successful type 0 upload; sent as the businessLicense argument on submit.
     */
    var zzUrl = ""
    /**
     * Filled by a type 1 upload and sent as frontCard.
     */
    var rmzUrl = ""
    /**
     * Filled by a type 2 upload and sent as backCard.
     */
    var rmfUrl = ""

    override fun initView(): Int {
        return R.layout.activity_becoming_agent
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.getInstances().finish() }
        findViewById<TextView>(R.id.tvTitle).text = "成为代理商或（分公司）"
        //营业执照
        findViewById<ImageView>(R.id.ivYyzz).setOnClickListener {
            // The number passed here travels through the picker and the upload, and decides which
            // URL field and ImageView get the result.
            selectImg(0)
        }
        //身份证正面
        findViewById<ImageView>(R.id.ivRmz).setOnClickListener {
            selectImg(1)
        }
        //身份证反面
        findViewById<ImageView>(R.id.ivRmf).setOnClickListener {
            selectImg(2)
        }
        //提交
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Views are looked up on each click, so the current text is read at submit time.
            val etName = findViewById<EditText>(R.id.etName)
            val etAddress = findViewById<EditText>(R.id.etAddress)
            val etUser = findViewById<EditText>(R.id.etUser)
            val etLegalPerson = findViewById<EditText>(R.id.etLegalPerson)
            val etPhone = findViewById<EditText>(R.id.etPhone)
            val etRegion = findViewById<EditText>(R.id.etRegion)
            val etIdCard = findViewById<EditText>(R.id.etIdCard)
            // Arguments follow the callee's order, not the lookup order above: etName goes to
            // companyName, etAddress to companyAddress, etUser to people and etRegion to
            // agentAddress.
            getInsertLawyerAgentAttestation(
                etPhone.text.toString(),
                etName.text.toString(),
                etAddress.text.toString(),
                etLegalPerson.text.toString(),
                etUser.text.toString(),
                etIdCard.text.toString(),
                etRegion.text.toString(),
                zzUrl, rmzUrl, rmfUrl
            )
        }
    }

    /**
     * select_img_yyzz         0
     * select_img_id_card_one   1
     * select_img_id_card_two   2
     */
    fun selectImg(type: Int) {
        // Permissions are requested in a chain of camera, then write storage, then read storage.
        // Each request runs only after the previous one was granted.
        PermissionsUtils.request(mContext, Manifest.permission.CAMERA) {
            isSuccess ->
            if (isSuccess) {
                PermissionsUtils.request(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    isSuccess ->
                    if (isSuccess) {
                        PermissionsUtils.request(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) {
                                isSuccess ->
                            if (isSuccess) {
                                PictureSelector.create(this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(1)
                                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                                        override fun onResult(result: ArrayList<LocalMedia?>?) {
                                            // On API 29 and above the realPath of the pick is
                                            // uploaded; below that its path is used.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                result?.get(0)?.realPath?.let {
                                                    // The upload name is the current millisecond count
                                                    // plus ".jpg", so picks made at different
                                                    // milliseconds get different names.
                                                    getUploadFile(it, System.currentTimeMillis().toString() + ".jpg", type)
                                                }
                                            } else {
                                                result?.get(0)?.path?.let {
                                                    getUploadFile(it, System.currentTimeMillis().toString() + ".jpg", type)
                                                }
                                            }
                                        }

                                        // A cancelled pick does nothing, so the slot keeps its
                                        // previous URL.
                                        override fun onCancel() {}
                                    })
                            } else {
                                // Shown when the read-storage request is refused.
                                EasyToast.DEFAULT.show("部分权限未开启，会影响功能正常使用")
                            }
                        }
                    }
                }
            }
        }
    }

    /**上传图片**/
    fun getUploadFile(filePath: String, fileName: String, type: Int) {
        // The progress dialog is dismissed in both onSuccess and onError.
        showLoadingProgress("")
        mMainModel.getUploadFile(
            filePath,
            fileName,
            object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {
                    cancelLoadingProgress()
                    // For example, type 1 stores the URL in rmzUrl and loads it into ivRmz. Any
                    // value other than 0, 1 or 2 leaves all three fields unchanged.
                    when (type) {
                        0 -> {
                            // The uploaded file's URL comes back in the avatar field of the
                            // response. A null field stores "".
                            zzUrl = result.data?.avatar ?: ""
                            ILFactory.getLoader().loadNet(findViewById<ImageView>(R.id.ivYyzz),zzUrl,ILFactory.getOption())
                        }
                        1 -> {
                            rmzUrl = result.data?.avatar ?: ""
                            ILFactory.getLoader().loadNet(findViewById<ImageView>(R.id.ivRmz),rmzUrl,ILFactory.getOption())
                        }
                        2 -> {
                            rmfUrl = result.data?.avatar ?: ""
                            ILFactory.getLoader().loadNet(findViewById<ImageView>(R.id.ivRmf),rmfUrl,ILFactory.getOption())
                        }
                    }
                }

                override fun onError(msg: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(msg)
                }
            }
        )
    }

    /**代理商认证**/
    fun getInsertLawyerAgentAttestation(phone:String,
                                                companyName:String,
                                                companyAddress:String,
                                                legalPerson:String,
                                                people:String,
                                                idCard:String,
                                                agentAddress:String,
                                                businessLicense:String,
                                                frontCard:String,
                                                backCard:String){
        // The dialog opened here is closed by whichever callback runs.
        showLoadingProgress("")
        mMainModel.getInsertLawyerAgentAttestation(phone,
            companyName,
            companyAddress,
            legalPerson,
            people,
            idCard,
            agentAddress,
            businessLicense,
            frontCard,
            backCard,object: BaseCallback<BaseResponse<NullBean>>(){
                override fun onSuccess(result: BaseResponse<NullBean>) {
                    cancelLoadingProgress()
                    // The server's message is shown, and the screen stays open after a successful
                    // submission.
                    EasyToast.DEFAULT.show(result.msg)
                }

                override fun onError(msg: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(msg)
                }
            })
    }

    override fun initData() {
    }
}
