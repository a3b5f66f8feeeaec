/*
 * Shows goods by category, with a category list in one RecyclerView and the goods of the chosen
 * category in a second one. initData requests the categories, and when they arrive they fill
 * mCategoryTwoAdapter and the goods of the first category are requested at once. Tapping a
 * category asks the adapter for that category's bean and reloads the goods with its id. Tapping a
 * goods item opens ClassDetailsActivity with the item's id. Both adapters are lateinit and
 * assigned in bindEvent, so bindEvent must run before any response arrives.
 */
package com.selretro.fagong.fragment

import android.os.Bundle
import android.view.View

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.activity.ClassDetailsActivity
import com.selretro.fagong.adapter.CategoryTwoAdapter
import com.selretro.fagong.adapter.SortGoodsAdapter
import com.selretro.fagong.base.BaseAppFragment
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.bean.GoodsBean
import com.selretro.fagong.bean.SortBean
import com.selretro.fagong.manager.model.MainModel

import kotlinx.android.synthetic.main.fragment_class.*

class ClassFragment : BaseAppFragment() {


    override fun initView(): Int {
        return R.layout.fragment_class
    }

    val mMainModel = MainModel()
    private lateinit var mCategoryTwoAdapter:CategoryTwoAdapter
    private lateinit var mSortGoodsAdapter:SortGoodsAdapter

    override fun initData() {

        getGoodTypeList()

    }

    override fun bindEvent() {

        mCategoryTwoAdapter = CategoryTwoAdapter(mContext, mutableListOf(), R.layout.adapter_category_view)
        mCategoryTwoAdapter.setOnItemClickListener(object: MJBaseAdapter.MJItemClickListener{
            override fun onItemClick(view: View, position: Int) {

                // The bean returned for the tapped position supplies the type id, and a null id is
                // sent as an empty string.
                var typeBean = mCategoryTwoAdapter.checkCategoryWithRefresh(position)
                getGoodInfoList(typeBean.id ?: "")
            }

        })
        categoryView.adapter = mCategoryTwoAdapter
        categoryView.itemAnimator?.changeDuration = 0








        mSortGoodsAdapter = SortGoodsAdapter(mContext, mutableListOf(), R.layout.adapter_sort_goods)
        mSortGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener{
            override fun onItemClick(view: View, position: Int) {

                val bundle = Bundle()
                bundle.putString("id",mSortGoodsAdapter.getItem(position).id ?: "")
                openActivity(ClassDetailsActivity::class.java,bundle)
            }

        })
        rvGoods.adapter = mSortGoodsAdapter
        rvGoods.itemAnimator?.changeDuration = 0



    }




    // Replaces the whole goods list with the server's result for the given type, and hides the
    // loading indicator whether the call succeeds or fails.
    fun getGoodInfoList(type: String) {

        showLoadingProgress("")
        mMainModel.getGoodInfoList(type, object : BaseCallback<BaseResponse<List<GoodsBean>>>() {
            override fun onSuccess(result: BaseResponse<List<GoodsBean>>) {

                cancelLoadingProgress()
                val list = result.data as MutableList<GoodsBean>
                mSortGoodsAdapter.updateData(list)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })

    }


    fun getGoodTypeList() {

        showLoadingProgress("")
        mMainModel.getGoodTypeList(object : BaseCallback<BaseResponse<List<SortBean>>>() {
            override fun onSuccess(result: BaseResponse<List<SortBean>>) {

                cancelLoadingProgress()
                val list = result.data as MutableList<SortBean>
                mCategoryTwoAdapter.updateData(list)
                // With categories such as [id "3", id "7"], goods for "3" are loaded right away.
                // An empty category list loads no goods, so the goods list keeps whatever it held.
                if (list.size>0){

                    getGoodInfoList(list[0].id ?: "")
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })

    }






}
