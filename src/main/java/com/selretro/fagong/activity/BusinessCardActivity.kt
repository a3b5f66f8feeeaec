/*
 * Shows a lawyer's business card. initData requests the lawyer's details from MainModel, and the
 * success callback fills the avatar, name, work city and practice time views. The comma-separated
 * fields string is turned into a list of tags for BusinessCardAdapter. The adapter is created
 * empty in bindEvent, so it must exist before the request returns.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imageloader.ILFactory
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.BusinessCardAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

/**
 * 名片
 */
class BusinessCardActivity : BaseAppActivity() {
    private lateinit var mBusinessCardAdapter: BusinessCardAdapter
    val mMainModel = MainModel()

    override fun initView(): Int {
        return R.layout.activity_business_card
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.getInstances().finish() }
        findViewById<TextView>(R.id.tvTitle).text = "名片"

        // The adapter starts with no tags and is refilled by updateData once the details arrive.
        mBusinessCardAdapter = BusinessCardAdapter(mContext,ArrayList<String>(),R.layout.adapter_business_card)
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mBusinessCardAdapter
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        //获取律师详情
        getLawyer()
    }

    /**获取律师详情**/
    fun getLawyer(){
        showLoadingProgress("")
        mMainModel.getLawyer(object: BaseCallback<BaseResponse<UserBean>>(){
            override fun onSuccess(result: BaseResponse<UserBean>) {
                cancelLoadingProgress()
                // A missing avatar loads "", leaving the image to whatever the loader does for an
                // empty address.
                ILFactory.getLoader().loadNet(
                    findViewById(R.id.ivImage),
                    result.data?.avatar ?: "",
                    ILFactory.getOption()
                )
                findViewById<TextView>(R.id.tvName).text = result.data?.nickName ?: ""
                findViewById<TextView>(R.id.tvWorkCity).text = "执业地区：" + (result.data?.workCity ?: "")
                // A missing papersTime is shown as "0", e.g. "执业时间：0".
                val strTime = result.data?.papersTime ?: "0"
                findViewById<TextView>(R.id.tvTime).text = "执业时间：" + strTime
                var li = ArrayList<String>()
                val field = result.data?.fields ?: ""
                // An empty or missing fields value skips updateData, so the adapter keeps its
                // current list, which is empty at first.
                if(!TextUtils.isEmpty(field)){
                    // For example, "a,b" becomes the tags ["a", "b"], while "a" alone becomes
                    // ["a"].
                    if(field.contains(",")){
                        li = field.split(",").toMutableList() as ArrayList<String>
                    }else{
                        li.add(field)
                    }
                    mBusinessCardAdapter.updateData(li)
                }
            }

            override fun onError(msg: String) {
                // On error the card views keep their layout defaults, and the message is shown as
                // a toast.
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(msg)
            }
        })
    }
}
