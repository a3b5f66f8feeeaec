/*
 * Shows the details of one case source. initData sends the "id" extra to getConsultCaseInfo, which
 * asks MainModel for the record. On success it fills the text views, and on error it toasts the
 * message.
 */
package com.selretro.fagong.activity

import android.os.Bundle

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.AnYuanBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import kotlinx.android.synthetic.main.activity_case_details.*

/**
 * 案源详情
 */
class CaseDetailsActivity : BaseAppActivity() {
    val mMainModel =MainModel()
    override fun initView(): Int = R.layout.activity_case_details

    override fun bindEvent(savedInstanceState: Bundle?) {

        ivReturn.setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        tvTitle.text = "案源详情"
    }

    override fun initData() {
        // A missing "id" extra is sent as an empty string, so the request is still made.
        getConsultCaseInfo(intent.getStringExtra("id")?:"")

    }

    /**
     * 获取案源详情
     */
    fun getConsultCaseInfo(id :String){
        mMainModel.getConsultCaseInfo(id, object : BaseCallback<BaseResponse<AnYuanBean>>() {
            override fun onSuccess(result: BaseResponse<AnYuanBean>) {
                // A null data object or a null field shows as empty text rather than the word
                // "null".
                tvTime.text= result.data?.createTime?:""
                tvOrderCode.text = result.data?.orderCode?:""
                tvType.text = result.data?.caseType?:""
                // Province and city are joined with no separator, so "山东省" and "济南市" show as
                // "山东省济南市".
                tvAddress.text =(result.data?.province?:"")+(result.data?.city?:"")
                tvPrice.text =result.data?.price?:""
                tvMoney.text =result.data?.money?:""
                tvContent.text = result.data?.content?:""
                // Kotlin's nullable equals returns false for null, so a missing identity shows 被告,
                // the same as any value other than "1".
                if(result.data?.identity.equals("1")){
                    tvCaseType.text = "原告"
                }else{
                    tvCaseType.text = "被告"
                }

            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
