/*
 * Shows the user's team. bindEvent sets the title and binds an empty TeamAdapter, which has no
 * click listener. initData requests the fan list from MainModel and replaces the adapter's rows
 * with it. A loading spinner covers the request and closes on both success and error, and errors
 * are shown as a toast.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.TeamAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.TeamBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

/*
 * 我的团队
 * */

class MyTeamActivity : BaseAppActivity() {
    private lateinit var mTeamAdapter: TeamAdapter
    val mMainModel = MainModel()
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "我的团队"
        // Must be created before the getFans callback uses it; reading the lateinit field any
        // earlier throws.
        mTeamAdapter = TeamAdapter(mContext, mutableListOf(), R.layout.adapter_team)
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mTeamAdapter
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.changeDuration = 0

    }

    override fun initData() {
        getFans()

    }
    fun getFans(){
        showLoadingProgress("")
        mMainModel.getFans(object : BaseCallback<BaseResponse<List<TeamBean>>>() {
            override fun onSuccess(result: BaseResponse<List<TeamBean>>) {
                cancelLoadingProgress()
                // Replaces all rows with the returned list; data must be a non-null list for this
                // cast.
                mTeamAdapter.updateData(result.data as MutableList<TeamBean>)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    override fun initView(): Int {
        return R.layout.activity_my_team


    }


}
