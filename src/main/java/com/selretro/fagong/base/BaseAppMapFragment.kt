/*
 * Base fragment with the same layout caching, lifecycle hook order and helpers as the general base
 * fragment. The difference is that bindEvent receives the saved-state bundle, so subclasses can
 * restore from it. Its refresh header uses a different color, and it offers no request-code launch
 * and no permission helper. mContext is set in onAttach and must exist before any helper is
 * called.
 */
package com.selretro.fagong.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.calronix.baselib.safe.EasyActivityResult
import com.selretro.fagong.R
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

abstract class BaseAppMapFragment : Fragment() {
    private var contentView: View? = null
    /**
     * Set once in onAttach from the attaching context; subclasses can read it but code outside the
     * subclasses cannot.
     */
    protected lateinit var mContext: Activity
    protected val uiHandler = Handler()

    /**
     * 初始化控件
     */
    abstract fun initView(): Int


    /**
     * Receives the same bundle passed to onActivityCreated, which is null on a first creation.
     */
    abstract fun bindEvent(savedInstanceState: Bundle?)

    /**
     * 初始化数据
     */
    abstract fun initData()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        mContext = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates only the first time; later view recreations return the cached root.
        if (contentView == null) {
            contentView = inflater.inflate(initView(), container, false)
        }
        return contentView ?: inflater.inflate(initView(), container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also handed, with the host activity, to EasyActivityResult.
        EasyActivityResult.dispatch(mContext, requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached view is detached from its old parent so it can be attached again on the next
        // onCreateView.
        if (contentView != null) {
            (contentView!!.parent as? ViewGroup)?.removeView(contentView)
        }
        // Passing null clears all pending callbacks and messages queued on uiHandler.
        uiHandler.removeCallbacksAndMessages(null)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // bindEvent runs before initData, so listeners exist before data loading begins.
        bindEvent(savedInstanceState)
        initData()
    }


    fun refreshStyle(refreshLayout: TwinklingRefreshLayout, context: Activity, refresh: Boolean, loadMore: Boolean) {
        val header = ProgressLayout(context)
        refreshLayout.setHeaderView(header)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setOverScrollRefreshShow(false) // 纯粹点刷新
        refreshLayout.setHeaderHeight(100f)
        refreshLayout.setMaxHeadHeight(100f)
        refreshLayout.setOverScrollHeight(100f)
        refreshLayout.setEnableLoadmore(loadMore) // 加载
        refreshLayout.setEnableRefresh(refresh) // 刷新
        refreshLayout.setAutoLoadMore(loadMore)
        // Same refresh setup as the general base fragment apart from this header color.
        header.setColorSchemeResources(R.color.colorThemeLight)
    }


    fun showLoadingProgress(message: String) {
        // Shows nothing when the host is not a BaseAppActivity.
        if (mContext is BaseAppActivity) {
            (mContext as BaseAppActivity).showLoadingProgress(message)
        }
    }

    fun showLoadingNullProgress(message: String) {
        if (mContext is BaseAppActivity) {
            (mContext as BaseAppActivity).showLoadingNullProgress(message)
        }
    }

    open fun openActivity(targetActivityClass: Class<*>) {
        openActivity(targetActivityClass, null)
    }

    open fun openActivity(targetActivityClass: Class<*>, bundle: Bundle?) {
        val intent = Intent(mContext, targetActivityClass)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        // Applied right after the launch so the slide transition takes effect for it.
        mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
    }

    fun cancelLoadingProgress() {
        if (mContext is BaseAppActivity) {
            (mContext as BaseAppActivity).cancelLoadingProgress()
        }
    }

    fun cancelLoadingNullProgress() {
        if (mContext is BaseAppActivity) {
            (mContext as BaseAppActivity).cancelLoadingNullProgress()
        }
    }
}
