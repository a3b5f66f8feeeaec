/*
 * Shows one order's details from the ListBean that MyOrderActivity puts in the intent under data.
 * It turns the type and payStatus codes into Chinese labels. Its submit button forwards the
 * order's code and id to CaseMarkingActivity. All the work happens in initData, and no network
 * call is made.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.OrderBean
import com.selretro.fagong.manager.ActivityStackManager

/*
 * 订单详情
 * */

class OrderDetailsActivity : BaseAppActivity() {
    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "详情"
    }

    override fun initData() {
        // Throws if the extra is missing or of another type, because the cast is not nullable.
        val bean  =  intent.getSerializableExtra("data") as OrderBean.ListBean
        findViewById<TextView>(R.id.tvTime).text  = bean.createTime
        findViewById<TextView>(R.id.tvCode).text  = bean.orderCode

        findViewById<TextView>(R.id.tvMoney).text  = bean.money
        findViewById<TextView>(R.id.tvContent).text  = bean.evaluate
        // Codes 1 to 4 map to phone consult, popular consult, text-and-image consult and contract
        // documents. Any other value, including null, shows litigation.
        when(bean.type){
            "1"->{
                findViewById<TextView>(R.id.tvZxLx).text  = "电话咨询"
            }
            "2"->{
                findViewById<TextView>(R.id.tvZxLx).text  = "热门咨询"
            }
            "3"->{
                findViewById<TextView>(R.id.tvZxLx).text  = "图文咨询"
            }
            "4"->{
                findViewById<TextView>(R.id.tvZxLx).text  = "合同文书"
            }
            else ->{
                findViewById<TextView>(R.id.tvZxLx).text  = "打官司"
            }
        }
        // Codes 0 to 5 run from awaiting acceptance through evaluated. Any other value, such as 6
        // or null, shows closed.
        when (bean.payStatus){
            "0"->{
                findViewById<TextView>(R.id.tvRzPrice).text  = "待受理"
            }
            "1"->{
                findViewById<TextView>(R.id.tvRzPrice).text  = "待沟通"
            }
            "2"->{
                findViewById<TextView>(R.id.tvRzPrice).text  = "沟通中"
            }
            "3"->{
                findViewById<TextView>(R.id.tvRzPrice).text  = "进行中"
            }
            "4"->{
                findViewById<TextView>(R.id.tvRzPrice).text  = "待评价"
            }
            "5"->{
                findViewById<TextView>(R.id.tvRzPrice).text  = "已评价"
            }
            else->{
                findViewById<TextView>(R.id.tvRzPrice).text  = "已关闭"
            }
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val bundle = Bundle()
            // The bean captured above supplies both values, sent under the keys orderCode and id.
            bundle.putString("orderCode",bean.orderCode)
            bundle.putString("id",bean.id)
            openActivity(CaseMarkingActivity::class.java,bundle)
        }
    }

    override fun initView(): Int {
        return R.layout.activity_order_details
    }


}
