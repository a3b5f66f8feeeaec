/*
 * Runs a lawyer practice-certification form: it loads the selectable practice fields from the
 * server, uploads three photos and sends everything in one submission. bindEvent wires the views
 * and creates both card adapters. initData then fetches the field list, and getField splits it
 * between those adapters, so the adapters must exist before that fetch returns. The field choice
 * lives in the select flags of list1 and list2, and type records which group was clicked last.
 * Each photo goes through selectImg and then getUploadFile, which stores the returned URL in
 * zzUrl, rmzUrl or rmfUrl; the submit handler checks every input and these URLs before calling
 * getInsertLawyerAttestation.
 */
package com.selretro.fagong.activity

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imageloader.ILFactory
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.selretro.fagong.R
import com.selretro.fagong.adapter.LingYuCardAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.utils.GlideEngine
import com.selretro.fagong.utils.PermissionsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class LsAuthenticationActivity : BaseAppActivity(){

    /**
     * Shared by the field fetch, the photo uploads and the final submission.
     */
    val mMainModel = MainModel()

    /**
     * Holds the picker row as text, "0" for the first option and "1" for the second; empty means
     * no choice yet and blocks submission.
     */
    var sexId = ""
    /**
     * Multi-select cards for list1; assigned in bindEvent, so touching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLingYuCardAdapter: LingYuCardAdapter
    /**
     * Single-select cards for list2, which holds only the three fixed field names picked out in
     * getField.
     */
    private lateinit var mLingYuCardAdapter2: LingYuCardAdapter
    /**
     * Filled only by getField; the submit handler reads the select flags of these beans to build
     * the field string.
     */
    val list1 = mutableListOf<NullBean>()
    val list2 = mutableListOf<NullBean>()
    /**
     * Which group was clicked last: "0" for list1, "1" for list2, empty before any click; the
     * submit handler builds the field string only from that group.
     */
    var type = ""
    /**
     * Server URLs of the uploaded photos for slots 0, 1 and 2, set by getUploadFile; each stays
     * empty until its upload succeeds, and the submit handler refuses to send while any is empty.
     */
    var zzUrl = ""
    var rmzUrl = ""
    var rmfUrl = ""

    override fun initView(): Int {
        return R.layout.activity_ls_authentication
    }

    @SuppressLint("WrongViewCast", "CheckResult")
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "执业认证"
        // The picker passes the chosen row as options1; picking the second entry shows it in the
        // label and sets sexId to "1".
        findViewById<TextView>(R.id.tvSex).setOnClickListener {
            val list = mutableListOf<String>()
            list.add("男")
            list.add("女")
            val pvOptions = OptionsPickerBuilder(mContext) { options1: Int, _: Int, _: Int, _: View ->
                findViewById<TextView>(R.id.tvSex).text = list[options1]
                sexId = options1.toString()
            }.build<String>()
            pvOptions.setPicker(list)
            pvOptions.setTitleText("请选择")
            pvOptions.show()
        }

        // Starts empty; getField fills it once the field list arrives.
        mLingYuCardAdapter = LingYuCardAdapter(
            mContext,
            mutableListOf(),
            R.layout.adapter_business_card
        )
        // A list1 click toggles that card, so several may be selected, and clears every list2
        // flag, keeping the two groups mutually exclusive.
        mLingYuCardAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                mLingYuCardAdapter.getItem(position).select =
                    !mLingYuCardAdapter.getItem(position).select
                mLingYuCardAdapter.notifyItemChanged(position)
                for (bean in list2) {
                    bean.select = false
                }
                mLingYuCardAdapter2.notifyDataSetChanged()
                type = "0"
            }
        })
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mLingYuCardAdapter
        // A zero change duration makes notifyItemChanged redraw the toggled card at once instead
        // of cross-fading it.
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.changeDuration = 0

        mLingYuCardAdapter2 = LingYuCardAdapter(
            mContext,
            mutableListOf(),
            R.layout.adapter_business_card
        )
        // A list2 click goes through jsNr, which leaves only that card selected and clears list1.
        mLingYuCardAdapter2.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                jsNr(position)
                type = "1"
            }
        })
        findViewById<RecyclerView>(R.id.rvRecyclerView1).adapter = mLingYuCardAdapter2
        findViewById<RecyclerView>(R.id.rvRecyclerView1).itemAnimator?.changeDuration = 0

        // The slot number passed to selectImg decides which URL field and image view getUploadFile
        // updates.
        findViewById<ImageView>(R.id.ivZz).setOnClickListener {
            selectImg(0)
        }
        findViewById<ImageView>(R.id.ivRmz).setOnClickListener {
            selectImg(1)
        }
        findViewById<ImageView>(R.id.ivRmf).setOnClickListener {
            selectImg(2)
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val name = findViewById<EditText>(R.id.etName).text.toString()
            val phone = findViewById<EditText>(R.id.etPhone).text.toString()
            val sfz = findViewById<EditText>(R.id.etSfz).text.toString()
            val zyzh = findViewById<EditText>(R.id.etZyzh).text.toString()
            val city = findViewById<EditText>(R.id.etCity).text.toString()
            val lssws = findViewById<EditText>(R.id.etLssws).text.toString()
            // Collects the selected names, each followed by a comma; for list1 selections A and B
            // it becomes "A,B,".
            val buffer = StringBuffer()
            if (type == "0") {
                for (bean in list1) {
                    if (bean.select) {
                        buffer.append(bean.name + ",")
                    }
                }
            }
            if (type == "1") {
                for (bean in list2) {
                    if (bean.select) {
                        buffer.append(bean.name + ",")
                    }
                }
            }
            // Checks run in form order and stop at the first failure, so only one prompt shows.
            if (TextUtils.isEmpty(name)) {
                EasyToast.getDEFAULT().show("请输入姓名")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(sexId)) {
                EasyToast.getDEFAULT().show("请选择性别")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phone)) {
                EasyToast.getDEFAULT().show("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(sfz)) {
                EasyToast.getDEFAULT().show("请输入身份证号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(zyzh)) {
                EasyToast.getDEFAULT().show("请输入执业证号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(city)) {
                EasyToast.getDEFAULT().show("请输入执业城市")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(lssws)) {
                EasyToast.getDEFAULT().show("请输入律师事务所")
                return@setOnClickListener
            }
            // Also catches a still-empty type, and a last-clicked group whose cards were all
            // deselected.
            if (TextUtils.isEmpty(buffer)) {
                EasyToast.getDEFAULT().show("请选择领域")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(zzUrl)) {
                EasyToast.getDEFAULT().show("请上传律师执业信息页")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(rmzUrl)) {
                EasyToast.getDEFAULT().show("请上传身份信息人像面")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(rmfUrl)) {
                EasyToast.getDEFAULT().show("请上传身份信息国徽面")
                return@setOnClickListener
            }
            // The buffer is non-empty here, so dropping its last character only removes the
            // trailing comma, turning "A,B," into "A,B". City and practice number go into the
            // papersAddress and papersCode positions.
            getInsertLawyerAttestation(
                name,
                sexId,
                phone,
                sfz,
                city,
                zyzh,
                zzUrl,
                lssws,
                buffer.toString().substring(0, buffer.toString().length - 1),
                rmzUrl,
                rmfUrl
            )
        }
    }

    override fun initData() {
        getField()
    }

    /**
     * Clears list1, then walks list2 by index and sets the flag on adapter2's item at the same
     * index, so only the card at position stays selected; this relies on adapter2's items lining
     * up with list2, as both were set from list2 in getField.
     */
    fun jsNr(position: Int){
        for (bean in list1) {
            bean.select = false
        }
        mLingYuCardAdapter.notifyDataSetChanged()
        var index = 0
        for (bean in list2) {
            mLingYuCardAdapter2.getItem(index).select = (index == position)
            index += 1
        }
        mLingYuCardAdapter2.notifyDataSetChanged()
    }

    /**
     * Splits the response by name: the three fixed names go to list2 and every other field to
     * list1, and then each adapter gets its list. data is force-unwrapped, so a null payload
     * throws inside onSuccess. On failure only the message shows and both lists stay empty.
     */
    fun getField() {
        mMainModel.getField(object : BaseCallback<BaseResponse<List<NullBean>>>() {
            override fun onSuccess(result: BaseResponse<List<NullBean>>) {
                for (bean in result.data!!) {
                    if (bean.name == "公证" || bean.name == "司法鉴定" || bean.name == "法律援助") {
                        list2.add(bean)
                    } else {
                        list1.add(bean)
                    }
                }
                mLingYuCardAdapter.updateData(list1)
                mLingYuCardAdapter2.updateData(list2)
            }

            override fun onError(message: String) {
                EasyToast.getDEFAULT().show(message)
            }
        })
    }

    /**
     * Asks for camera, then write-storage, then read-storage permission, each request made only
     * after the previous one is granted; the gallery opens for a single image only when all three
     * are granted.
     */
    @SuppressLint("WrongViewCast")
    fun selectImg(type: Int) {
        PermissionsUtils.request(mContext, Manifest.permission.CAMERA) { cameraGranted: Boolean ->
            if (cameraGranted) {
                //相機權限
                PermissionsUtils.request(
                    mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) { writeGranted: Boolean ->
                    if (writeGranted) {
                        //媒體文件權限
                        PermissionsUtils.request(
                            mContext,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) { readGranted: Boolean ->
                            if (readGranted) {
                                PictureSelector.create(this)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(1) //最大選擇數
                                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                                        @SuppressLint("CheckResult")
                                        override fun onResult(result: ArrayList<LocalMedia>?) {
                                            // From Android 10 on, the media's realPath is
                                            // uploaded, and on older versions its path; a null
                                            // result or path uploads nothing. The upload name is
                                            // the current time in milliseconds plus .jpg.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                result?.get(0)?.realPath?.let {
                                                    getUploadFile(
                                                        it,
                                                        System.currentTimeMillis().toString() + ".jpg",
                                                        type
                                                    )
                                                }
                                            } else {
                                                result?.get(0)?.path?.let {
                                                    getUploadFile(
                                                        it,
                                                        System.currentTimeMillis().toString() + ".jpg",
                                                        type
                                                    )
                                                }
                                            }
                                        }

                                        // Cancelling leaves the slot's URL as it was.
                                        override fun onCancel() {}
                                    }
                                    )
                            } else EasyToast.getDEFAULT().show("部分权限未开启，会影响功能正常使用")
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a loading indicator that both callbacks dismiss. On success, the returned avatar value
     * becomes the URL for the slot given by type and is loaded into that slot's image view. A
     * missing avatar stores an empty string, which the submit checks reject later. A type other
     * than 0 to 2 stores nothing.
     */
    fun getUploadFile(filePath: String, fileName: String, type: Int){
        showLoadingProgress("")
        mMainModel.getUploadFile(filePath, fileName, object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {
                    cancelLoadingProgress()
                    when (type) {
                        0 -> {
                            zzUrl = result.data?.avatar ?: ""
                            ILFactory.getLoader()
                                .loadNet(
                                    findViewById<ImageView>(R.id.ivZz),
                                    zzUrl,
                                    ILFactory.getOption()
                                )
                        }
                        1 -> {
                            rmzUrl = result.data?.avatar ?: ""
                            ILFactory.getLoader()
                                .loadNet(
                                    findViewById<ImageView>(R.id.ivRmz),
                                    rmzUrl,
                                    ILFactory.getOption()
                                )
                        }
                        2 -> {
                            rmfUrl = result.data?.avatar ?: ""
                            ILFactory.getLoader()
                                .loadNet(
                                    findViewById<ImageView>(R.id.ivRmf),
                                    rmfUrl,
                                    ILFactory.getOption()
                                )
                        }
                    }
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.getDEFAULT().show(message)
                }
            }
        )
    }

    /**
     * Sends the validated form. On success it shows the server's msg and asks the activity stack
     * manager to finish; on failure it shows the error and keeps the form, so the user can submit
     * again.
     */
    fun getInsertLawyerAttestation(
        name: String,
        sex: String,
        phone: String,
        idCard: String,
        papersAddress: String,
        papersCode: String,
        papersImage: String,
        lawyerOffice: String,
        field: String,
        frontCard: String,
        backCard: String
    ) {
        showLoadingProgress("")
        mMainModel.getInsertLawyerAttestation(
            name,
            sex,
            phone,
            idCard,
            papersAddress,
            papersCode,
            papersImage,
            lawyerOffice,
            field,
            frontCard,
            backCard,
            object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {
                    cancelLoadingProgress()
                    EasyToast.getDEFAULT().show(result.msg)
                    ActivityStackManager.getInstances().finish()
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.getDEFAULT().show(message)
                }
            }
        )
    }
}
