/*
 * Builds the home screen: an image banner, a scrolling notice marquee, shortcut links to other
 * activities, and the case list with pay buttons. initData starts three independent requests, for
 * banners of type "1", for cases and for notices, and each callback shows its own result and hides
 * the loading indicator on success or failure. The case callback writes into mHomeAdapter, which
 * is lateinit and assigned in bindEvent, so bindEvent must have run before that response arrives.
 * The marquee starts flipping in onStart and stops in onStop, which ties its animation to the
 * fragment being visible.
 */
package com.selretro.fagong.fragment

import android.os.Bundle
import android.view.View

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.activity.MyAnyuanActivity
import com.selretro.fagong.activity.Pay2Activity
import com.selretro.fagong.activity.RankingActivity
import com.selretro.fagong.activity.ReceivingOrdersActivity
import com.selretro.fagong.adapter.HomeAdapter
import com.selretro.fagong.base.BaseAppFragment
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.AnYuanBean
import com.selretro.fagong.bean.BannerBean
import com.selretro.fagong.bean.NoticeBean
import com.selretro.fagong.manager.model.MainModel
import com.selretro.fagong.utils.GlideImageLoader
import com.youth.banner.Transformer

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseAppFragment(){


    override fun initView(): Int {
        return R.layout.fragment_home
    }

    val mMainModel = MainModel()

    private lateinit var mHomeAdapter:HomeAdapter

    override fun initData() {

        getBannerList("1")
        getConsultCaseList()
        getNoticeList()

    }

    override fun bindEvent() {


        llRanking.setOnClickListener {
            openActivity(RankingActivity::class.java)
        }
        llReceivingOrder.setOnClickListener {
            openActivity(ReceivingOrdersActivity::class.java)
        }
        llMyAnyuan.setOnClickListener {
            openActivity(MyAnyuanActivity::class.java)
        }
        tvAll.setOnClickListener {
            // Posts an EventBean with code 90002 and an empty payload on the default EventBus, so
            // the tap is handled by whichever subscriber reacts to that code rather than by
            // opening an activity here.
            EventBus.getDefault().post(EventBean(90002,""))
        }

        mHomeAdapter = HomeAdapter(mContext, mutableListOf(), R.layout.adapter_home)
        mHomeAdapter.setOnItemBtnClickListener(object : HomeAdapter.BtnClickListener{
            override fun onItemClick(view: View, position: Int) {
                var bundle = Bundle()

                // Null fields become empty strings, so Pay2Activity always receives caseId,
                // province, city and price, with price taken from the item's money field.
                bundle.putString("caseId",mHomeAdapter.getItem(position).id ?: "")
                bundle.putString("province",mHomeAdapter.getItem(position).province ?: "")
                bundle.putString("city",mHomeAdapter.getItem(position).city ?: "")
                bundle.putString("price",mHomeAdapter.getItem(position).money ?: "")
                openActivity(Pay2Activity::class.java,bundle)
            }

        })
        rvRecyclerView.adapter = mHomeAdapter
        rvRecyclerView.itemAnimator?.changeDuration = 0

    }

    override fun onResume() {
        super.onResume()


    }






    /**
     * Copies the URLs into a new list and configures the banner before start(). The click listener
     * has an empty body, so tapping a slide does nothing.
     */
    fun banner(data: List<String>) {

        val images = mutableListOf<String>()
        for (url in data) {
            images.add(url)
        }
        bannerCount.setOnBannerListener {
        }
        //设置banner样式
        bannerCount.setBannerStyle(1)
        //设置图片加载器
        bannerCount.setImageLoader(GlideImageLoader())
        //设置图片集合
        bannerCount.setImages(images)
        //设置banner动画效果
        bannerCount.setBannerAnimation(Transformer.Default)
        //设置自动轮播
        bannerCount.isAutoPlay(true)

        //设置轮播时间
        bannerCount.setDelayTime(3000)
        //设置指示器位置（当banner模式中有指示器时）
        bannerCount.setIndicatorGravity(6)
        //banner设置方法全部调用完毕时最后调用
        bannerCount.start()

    }


    fun getBannerList(type: String) {

        showLoadingProgress("")
        mMainModel.getBannerList(type, object : BaseCallback<BaseResponse<List<BannerBean>>>() {
            override fun onSuccess(result: BaseResponse<List<BannerBean>>) {

                cancelLoadingProgress()

                // Each banner's image becomes one slide URL, and a null image is kept as an empty
                // string so the slide order matches the server's list; two banners with images a
                // and b give [a, b].
                val images = mutableListOf<String>()
                for (bean in result.data!!) {
                    images.add(bean.image ?: "")
                }
                banner(images)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })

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

    fun getNoticeList() {

        showLoadingProgress("")
        mMainModel.getNoticeList(object : BaseCallback<BaseResponse<List<NoticeBean>>>() {
            override fun onSuccess(result: BaseResponse<List<NoticeBean>>) {

                cancelLoadingProgress()

                // Each notice title becomes one marquee line, with null titles kept as empty
                // strings, and startWithList hands the whole list to the marquee at once.
                val titles = mutableListOf<String>()
                for (bean in result.data!!) {
                    titles.add(bean.title ?: "")
                }
                marqueeView.startWithList(titles)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })

    }

    override fun onStart() {
        super.onStart()
        // Paired with stopFlipping in onStop, so the marquee animates only while the fragment is
        // started.
        marqueeView.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        marqueeView.stopFlipping()
    }





}
