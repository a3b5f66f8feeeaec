/*
 * Shows the promotion centre: earnings totals, a list of income records, and entries to the
 * withdrawal, withdrawal history and team screens. bindEvent wires the navigation and creates the
 * list adapter with an empty list. initData then fires two independent requests whose callbacks
 * fill the totals and the list in whichever order they complete. The list callback writes into the
 * adapter, so bindEvent must run before that callback arrives.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.BecomingCenterAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.IncomeListBean
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

class ShareCenterActivity : BaseAppActivity() {
    private lateinit var mBecomingCenterAdapter: BecomingCenterAdapter
    val mMainModel = MainModel()
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }
        findViewById<TextView>(R.id.tvTitle).setText("推广中心")
        findViewById<LinearLayout>(R.id.llWithdrawal).setOnClickListener {
            openActivity(WithdrawalActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llWithdrawalList).setOnClickListener {
            openActivity(WithdrawalListActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llTeam).setOnClickListener {
            openActivity(MyTeamActivity::class.java)
        }
        // The lateinit adapter must be assigned here, before getIncomeListByLawyerId's callback
        // calls updateData on it.
        mBecomingCenterAdapter = BecomingCenterAdapter(mContext, arrayListOf(), R.layout.adapter_becoming_center)
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mBecomingCenterAdapter
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.let {
            // A change duration of zero makes item updates appear at once instead of animating.
            it.changeDuration = 0
        }
    }

    override fun initData() {
        getIncomeTotalByLawyerId()
        getIncomeListByLawyerId()
    }

    override fun initView(): Int {
        return R.layout.activity_share_center
    }

    fun getIncomeTotalByLawyerId() {
        mMainModel.getIncomeTotalByLawyerId(object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                // Each amount is shown as the server's text, falling back to "0" when data or that
                // field is null.
                findViewById<TextView>(R.id.tvAllPrice).setText(result.data?.total ?: "0")
                findViewById<TextView>(R.id.tvJrPrice).setText(result.data?.today ?: "0")
                findViewById<TextView>(R.id.tvZtPrice).setText(result.data?.yesterday ?: "0")
            }

            override fun onError(message: String) {
                // On error the amounts keep whatever the layout shows; only a toast appears.
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    fun getIncomeListByLawyerId() {
        mMainModel.getIncomeListByLawyerId(object : BaseCallback<BaseResponse<List<IncomeListBean>>>() {
            override fun onSuccess(result: BaseResponse<List<IncomeListBean>>) {
                // A null list becomes an empty one, which clears the adapter; the cast matches
                // updateData's MutableList parameter.
                mBecomingCenterAdapter.updateData((result.data ?: arrayListOf()) as MutableList<IncomeListBean>)
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
