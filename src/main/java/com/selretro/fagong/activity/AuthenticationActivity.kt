/*
 * Collects a real-name verification: name, phone, ID number and two ID photos. Each photo tap runs
 * selectImg, which chains three runtime permission requests, opens a single-image gallery picker
 * and uploads the chosen file through getUploadFile. The returned URL lands in rmzUrl or rmfUrl
 * and is shown in the matching ImageView. The submit button reads the text fields and passes them
 * with both URLs to getAddCertification, which closes the screen once the model reports success.
 * The two URL fields are the only state shared between upload and submit.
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

class AuthenticationActivity:BaseAppActivity() {
    val mMainModel = MainModel()

    /**
     * Holds the uploaded URL for ivRmz, which is sent as frontImage; it stays empty until an
     * upload with type 1 succeeds.
     */
    var rmzUrl = ""
    /**
     * Same role for ivRmf, filled by type 2 and sent as backImage.
     */
    var rmfUrl = ""
    override fun initData() {
    }

    override fun initView(): Int {
        return R.layout.activity_authentication
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Removes WithdrawalActivity through the stack manager as soon as this screen binds,
        // before any listener is set.
        ActivityStackManager.getInstances().finish(WithdrawalActivity::class.java)
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "实名认证"
        findViewById<ImageView>(R.id.ivRmz).setOnClickListener {
            selectImg(1)
        }
        findViewById<ImageView>(R.id.ivRmf).setOnClickListener {
            selectImg(2)
        }
        // No local checks are made: the text is sent as typed and the URLs as they currently
        // stand, with the ID number passed in the idCard position right after the name.
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val name = findViewById<EditText>(R.id.etName).text.toString()
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            val sfz = findViewById<EditText>(R.id.etSfz).text.toString()
            getAddCertification(name,sfz,rmzUrl,rmfUrl,phone)
        }
    }

    /**
     * type is carried unchanged through the permission callbacks and the picker to getUploadFile,
     * where 1 and 2 select the target. The permissions are asked one after another, each only if
     * the previous one was granted.
     */
    fun selectImg(type:Int) {
        PermissionsUtils.request(mContext, Manifest.permission.CAMERA) { granted ->
            if (granted) {
                PermissionsUtils.request(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) { granted ->
                    if (granted) {
                        PermissionsUtils.request(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) { granted ->
                            if (granted) {
                                // The picker is limited to one item of image MIME type, with
                                // thumbnails loaded through the Glide engine.
                                PictureSelector.create(this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(1) // 最大图片选择数量
                                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                                        override fun onResult(result: ArrayList<LocalMedia?>?) {
                                            // 图片选择结果回调
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)  {
                                                if (result != null) {
                                                    result[0]?.realPath?.let {
                                                        // The upload name is the current epoch milliseconds
                                                        // plus .jpg, so uploads made in different
                                                        // milliseconds get different names.
                                                        getUploadFile(it,System.currentTimeMillis().toString()+".jpg",type)
                                                    }
                                                }
                                            } else {
                                                if (result != null) {
                                                    result[0]?.path?.let {
                                                        getUploadFile(it,System.currentTimeMillis().toString()+".jpg",type)
                                                    }
                                                }
                                            }
                                        }

                                        override fun onCancel() {
                                            // 取消
                                        }
                                    })

                            } else {
                                // This toast is reached only when the read-storage request is
                                // refused; refusing camera or write-storage returns without a
                                // message.
                                EasyToast.DEFAULT.show("部分权限未开启，会影响功能正常使用")
                            }
                        }


                    }
                }
            }
        }
    }

    fun getUploadFile(filePath:String,fileName:String,type:Int) {
        showLoadingProgress("")
        mMainModel.getUploadFile(filePath, fileName, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // The response's avatar field carries the uploaded URL. A null data or avatar
                // stores an empty string, and types other than 1 and 2 store nothing.
                when(type){
                    1 ->{
                        rmzUrl = result.data?.avatar ?: ""
                        // Loaded through ILFactory's loader with its default option into the image
                        // view that was tapped.
                        ILFactory.getLoader().loadNet(findViewById<ImageView>(R.id.ivRmz), rmzUrl, ILFactory.getOption())
                    }
                    2 ->{
                        rmfUrl = result.data?.avatar ?: ""
                        ILFactory.getLoader().loadNet(findViewById<ImageView>(R.id.ivRmf), rmfUrl, ILFactory.getOption())
                    }
                }

            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun getAddCertification(name:String,idCard:String,frontImage:String,backImage:String,phoneNumber:String) {
        showLoadingProgress("")
        mMainModel.getAddCertification(name, idCard, frontImage, backImage, phoneNumber,object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // The response's msg is shown before the screen is finished.
                EasyToast.DEFAULT.show(result.msg)
                ActivityStackManager.getInstances().finish()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
