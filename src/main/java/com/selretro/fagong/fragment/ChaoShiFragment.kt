/*
 * Shows a list of cases fetched from MainModel in a RecyclerView, with a pay button on each item
 * and a link to DingYueActivity. bindEvent builds the HomeAdapter with an empty list, and the
 * request started in initData later replaces that list through updateData. Because mHomeAdapter is
 * lateinit, bindEvent must have run before the response arrives. A click on an item's button
 * copies that item's fields into a Bundle for Pay2Activity.
 */
package com.selretro.fagong.fragment

import android.os.Bundle
import android.view.View

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.activity.DingYueActivity
import com.selretro.fagong.activity.Pay2Activity
import com.selretro.fagong.adapter.HomeAdapter
import com.selretro.fagong.base.BaseAppFragment
import com.selretro.fagong.bean.AnYuanBean
import com.selretro.fagong.manager.model.MainModel

import kotlinx.android.synthetic.main.fragment_chaoshi.*

class ChaoShiFragment : BaseAppFragment() {


    override fun initView(): Int {
        return R.layout.fragment_chaoshi
    }

    val mMainModel = MainModel()

    private lateinit var mHomeAdapter:HomeAdapter

    override fun initData() {

        getConsultCaseList()

    }

    override fun bindEvent() {


        mHomeAdapter = HomeAdapter(mContext, mutableListOf(), R.layout.adapter_home)
        mHomeAdapter.setOnItemBtnClickListener(object : HomeAdapter.BtnClickListener{
            override fun onItemClick(view: View, position: Int) {
                var bundle = Bundle()

                // Each null field is sent as an empty string, so Pay2Activity always finds all
                // four keys (caseId, province, city and price), with price taken from the item's
                // money field.
                bundle.putString("caseId",mHomeAdapter.getItem(position).id ?: "")
                bundle.putString("province",mHomeAdapter.getItem(position).province ?: "")
                bundle.putString("city",mHomeAdapter.getItem(position).city ?: "")
                bundle.putString("price",mHomeAdapter.getItem(position).money ?: "")
                openActivity(Pay2Activity::class.java,bundle)
            }

        })
        rvRecyclerView.adapter = mHomeAdapter
        // A zero change duration drops the fade RecyclerView plays when an item is updated in
        // place.
        rvRecyclerView.itemAnimator?.changeDuration = 0

        tvDingyue.setOnClickListener{
            openActivity(DingYueActivity::class.java)
        }

    }


    fun getConsultCaseList() {

        showLoadingProgress("")
        mMainModel.getConsultCaseList(object : BaseCallback<BaseResponse<List<AnYuanBean>>>() {
            override fun onSuccess(result: BaseResponse<List<AnYuanBean>>) {

                cancelLoadingProgress()

                mHomeAdapter.updateData(result.data as MutableList<AnYuanBean>)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })

    }





}
