/*
 * Collects feedback text plus one optional image. Tapping the image asks for three permissions in
 * turn, then opens a gallery limited to one picture. The picked file is uploaded under a timestamp
 * name, and the URL the server returns is kept in avatar and shown in the image view. Submit sends
 * avatar and the typed text. On success it shows the server message and closes the screen. The
 * shared avatar field links the upload step to the submit step.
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

class FeedbackActivity  : BaseAppActivity(){

    val mMainModel = MainModel()

    /**
     * Holds the uploaded image URL returned by the server. It stays empty until an upload
     * succeeds, and it is sent as the images argument on submit.
     */
    var avatar = ""

    override fun initView(): Int {
        return R.layout.activity_feedback
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn)
            .setOnClickListener {
                ActivityStackManager.getInstances().finish()
            }
        findViewById<TextView>(R.id.tvTitle).text = "意见反馈"
        findViewById<ImageView>(R.id.ivImage)
            .setOnClickListener {
                // Type 0 is the only value used here, and it is the only type that getUploadFile
                // stores and displays.
                selectImg(0)
            }
        findViewById<TextView>(R.id.tvSubmit)
            .setOnClickListener {
                val content = findViewById<EditText>(R.id.etContent).text.toString()
                // The text is sent as typed, with no local check, so empty content and an empty
                // avatar are both passed on.
                getInsertIdea(avatar, content)
            }
    }

    override fun initData() {

    }

    fun selectImg(type: Int) {
        // Camera, write and read permissions are requested one after another, and each is asked
        // only if the previous one was granted. The toast appears only when read is denied. A
        // denied camera or write permission ends the flow silently.
        PermissionsUtils.request(mContext, Manifest.permission.CAMERA) { granted ->
            if (granted) {
                PermissionsUtils.request(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    if (it) {
                        PermissionsUtils.request(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) {
                            if (it) {
                                // Opens the image-only gallery with Glide as the thumbnail loader.
                                PictureSelector.create(this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(1) // 最多选择一张图片
                                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                                        override fun onResult(result: ArrayList<LocalMedia>?) {
                                            // On Android Q and above the real path is used, and
                                            // below Q the plain path is used. A null result or
                                            // null path skips the upload.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                result?.get(0)?.realPath?.let {
                                                    // The name is the current millisecond time plus
                                                    // ".jpg", for example 12345.jpg, whatever the real
                                                    // format of the image.
                                                    getUploadFile(it, System.currentTimeMillis().toString() + ".jpg", type)
                                                }
                                            } else {
                                                result?.get(0)?.path?.let {
                                                    getUploadFile(it, System.currentTimeMillis().toString() + ".jpg", type)
                                                }
                                            }
                                        }

                                        // Cancelling leaves avatar and the current image
                                        // unchanged.
                                        override fun onCancel() {

                                        }
                                    })
                            } else {
                                EasyToast.getDEFAULT().show("部分权限未开启，会影响功能正常使用")
                            }
                        }
                    }
                }
            }
        }
    }

    // 上传图片
    fun getUploadFile(filePath: String, fileName: String, type: Int) {
        // Both callbacks cancel this spinner.
        showLoadingProgress("")
        mMainModel.getUploadFile(filePath, fileName, object : BaseCallback<BaseResponse<NullBean>>(){
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                if (type == 0) {
                    // The URL is read from the response's avatar field. If it is null, avatar is
                    // reset to empty, which drops any earlier upload.
                    avatar = result.data?.avatar ?: ""
                    // Displays the uploaded image from its network URL, using the default loader
                    // options.
                    ILFactory.getLoader()
                        .loadNet(findViewById<ImageView>(R.id.ivImage), avatar, ILFactory.getOption())
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                // On failure avatar keeps its previous value, so an earlier successful upload is
                // still sent on submit.
                EasyToast.getDEFAULT().show(message)
            }

        })
    }

    // 意见反馈
    fun getInsertIdea(images: String, content: String) {
        // Both callbacks cancel this spinner.
        showLoadingProgress("")
        mMainModel.getInsertIdea(images, content, object : BaseCallback<BaseResponse<NullBean>>(){
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // The server's message is shown, then the screen closes through the activity
                // stack.
                EasyToast.getDEFAULT().show(result.msg)
                ActivityStackManager.getInstances().finish()
            }

            // On error the screen stays open with its text and image kept, so the user can submit
            // again.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.getDEFAULT().show(message)
            }

        })
    }
}
