/*
 * Shows and edits the lawyer profile returned by MainModel. initData fetches the profile and fills
 * the avatar, nickname, phone and level views, and the submit button sends the nickname field
 * together with the current avatar value. Tapping the avatar requests three permissions in turn,
 * opens a single-image gallery, uploads the chosen file and, on success, replaces the avatar value
 * and redraws the image. The avatar field is the state these paths share, so submit sends whatever
 * was last loaded or uploaded. Each network call shows a loading dialog first and hides it in both
 * the success and the error callback.
 */
package com.selretro.fagong.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imageloader.ILFactory
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.utils.GlideEngine
import com.selretro.fagong.utils.PermissionsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class UserInfoActivity: BaseAppActivity() {
    /**
     * One model instance serves all three requests made from this screen.
     */
    val mMainModel : MainModel = MainModel()
    /**
     * Holds the avatar value that submit sends. It stays empty until getLawyer succeeds and
     * becomes empty again if a response carries no avatar.
     */
    var avatar:String=""
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish() }
        findViewById<TextView>(R.id.tvTitle).text="个人档案"
        findViewById<TextView>(R.id.tvBusinessCard).setOnClickListener {
            openActivity(BusinessCardActivity::class.java)
        }
        findViewById<ImageFilterView>(R.id.ivImage).setOnClickListener {
            // The argument 0 is the type passed through selectImg to getUploadFile, and only type
            // 0 updates the avatar there.
            selectImg(0)
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Reads the nickname when the button is tapped, so edits made after loading are what
            // get sent.
            val user=findViewById<EditText>(R.id.etUser).text.toString()
            getUpdateLawyer(avatar,user)
        }
    }

    override fun initData() {
        getLawyer()
    }

    fun getLawyer() {
        showLoadingProgress("")
        mMainModel.getLawyer(object : BaseCallback<BaseResponse<UserBean>>(){
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                // A missing avatar goes to the loader as an empty string, and the next line stores
                // that same value, so a later submit sends it unchanged.
                ILFactory.getLoader().loadNet(findViewById<ImageFilterView>(R.id.ivImage), result.data?.avatar ?: "",ILFactory.getOption())
                avatar=result.data?.avatar ?: ""
                findViewById<EditText>(R.id.etUser).setText(result.data?.nickName ?: "")
                findViewById<TextView>(R.id.etPhone).text=result.data?.phone ?: ""
                // Type codes "1" to "4" name the four levels, as on the my page. Any other or
                // missing code shows a blank.
                findViewById<TextView>(R.id.tvType).text=when(result.data?.type ?: ""){
                    "1"->"初级律师"
                    "2"->"中级律师"
                    "3"->"高级律师"
                    "4"->"钻石律师"
                    else->""
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    /**
     * Takes its values from the caller rather than from the fields. On success the server message
     * is shown and the screen closes. On error the screen stays open, so the user can try again.
     */
    fun getUpdateLawyer(avatar:String,nickName:String) {
        showLoadingProgress("")
        mMainModel.getUpdateLawyer(avatar,nickName,object : BaseCallback<BaseResponse<UserBean>>(){
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg?:"")
                ActivityStackManager.instances.finish()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    // Camera, then storage write and read permissions are requested in turn before opening the gallery
    fun selectImg(type: Int) {
        // Each request runs inside the previous one's callback, so the gallery opens only after
        // all three permissions are granted.
        PermissionsUtils.request(mContext, Manifest.permission.CAMERA) { cameraGranted ->
            if (cameraGranted) {
                PermissionsUtils.request(
                    mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) { writeGranted ->
                    if (writeGranted) {
                        PermissionsUtils.request(
                            mContext,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) { readGranted ->
                            if (readGranted) {
                                PictureSelector.create(this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(1)
                                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                                        override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                                            // From Android 10 (Q) on the media's realPath is used,
                                            // and below it the plain path. If the chosen field is
                                            // null, nothing is uploaded.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                val realPath: String? = result?.get(0)?.realPath
                                                if (realPath != null) {
                                                    // The upload name is the current time in
                                                    // milliseconds plus ".jpg", so a clock reading of
                                                    // 1234567 gives "1234567.jpg".
                                                    getUploadFile(realPath,"${System.currentTimeMillis()}.jpg",type)
                                                }
                                            } else {
                                                val path: String? = result?.get(0)?.path
                                                if (path != null) {
                                                    getUploadFile(path,"${System.currentTimeMillis()}.jpg",type)
                                                }
                                            }
                                        }

                                        /**
                                         * 取消
                                         */
                                        override fun onCancel() {}
                                    })
                            } else {
                                EasyToast.DEFAULT.show("部分权限未开启，会影响功能正常使用")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads the file through MainModel, and type selects what the returned data updates. For any
     * type other than 0, success only hides the loading dialog.
     */
    fun getUploadFile(filePath: String,fileName:String,type:Int) {
        showLoadingProgress("")
        mMainModel.getUploadFile(filePath,fileName,object : BaseCallback<BaseResponse<NullBean>>(){
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                when(type){
                    0->{
                        // The uploaded avatar replaces the field before the image view reloads, so
                        // a submit after this sends the new value. A response without an avatar
                        // clears the field.
                        avatar=result.data?.avatar ?: ""
                        ILFactory.getLoader().loadNet(findViewById<ImageFilterView>(R.id.ivImage), avatar,
                            ILFactory.getOption())
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    override fun initView(): Int {
        return R.layout.activity_user_info
    }

}
