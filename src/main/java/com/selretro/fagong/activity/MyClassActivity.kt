/*
 * Shows the user's course list. bindEvent wires the back arrow, sets the title and attaches an
 * empty MyClassAdapter to the RecyclerView. initData then fetches the lessons through MainModel
 * and swaps them into that adapter. Tapping a row opens ClassDetailsActivity with that course's
 * id. The adapter is shared by both steps, so it must exist before a response arrives.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.MyClassAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.bean.KeChengBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

/*
 * 我的课程
 * */

class MyClassActivity : BaseAppActivity() {
    private lateinit var mMyClassAdapter: MyClassAdapter
    val mMainModel = MainModel()
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "我的课程"
        // Starts with an empty mutable list; rows appear only after getLessonList succeeds and
        // calls updateData.
        mMyClassAdapter = MyClassAdapter(mContext, mutableListOf(), R.layout.adapter_sort_goods)
        mMyClassAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val bundle = Bundle()
                // A null id is sent as an empty string, so the details screen always receives a
                // non-null string under the key id.
                bundle.putString("id", mMyClassAdapter.getItem(position).id?:"")
                openActivity(ClassDetailsActivity::class.java,bundle)
            }

        })
        findViewById<RecyclerView>(R.id.rvGoods).adapter = mMyClassAdapter
        // A zero change duration removes the change cross-fade, so rebinding rows after updateData
        // does not flash.
        findViewById<RecyclerView>(R.id.rvGoods).itemAnimator?.changeDuration = 0

    }

    override fun initData() {
        getLessonList()

    }
    fun getLessonList(){
        showLoadingProgress("")
        // Both callbacks cancel the spinner first, so it closes whether the request succeeds or
        // fails. On failure the message is toasted and the list keeps its previous rows.
        mMainModel.getLessonList(object : BaseCallback<BaseResponse<List<KeChengBean>>>() {
            override fun onSuccess(result: BaseResponse<List<KeChengBean>>) {
                cancelLoadingProgress()
                // Replaces every row with the returned list; the cast needs data to be a non-null
                // list.
                mMyClassAdapter.updateData(result.data as MutableList<KeChengBean>)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    override fun initView(): Int {
        return R.layout.activity_my_class


    }


}
