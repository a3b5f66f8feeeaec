/*
 * Base fragment that inflates a subclass layout once and keeps that view, then runs the subclass
 * hooks bindEvent and initData, in that order, once the host activity is created. The host is
 * stored in mContext during onAttach, so every helper here depends on attach having run first:
 * loading dialogs, activity launches with slide animations, permission requests and refresh-layout
 * styling. Loading calls reach the host only when it is a BaseAppActivity. Work posted to
 * uiHandler is dropped whenever the view is destroyed.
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
import com.tbruyelle.rxpermissions2.RxPermissions

abstract class BaseAppFragment : Fragment() {
    /**
     * Holds the inflated root across onDestroyView and onCreateView cycles, so the same view and
     * its state are reused when the fragment's view is recreated.
     */
    private var contentView: View? = null

    /**
     * Subclasses may reassign it, but it is first set in onAttach; reading it before attach throws
     * because it is lateinit.
     */
    lateinit var mContext: Activity
        protected set
    /**
     * Shared by subclasses for posting UI work; everything queued here is cleared in
     * onDestroyView.
     */
    protected val uiHandler = Handler()

    /**
     * Returns the layout resource id that onCreateView inflates; called only while no view has
     * been cached yet.
     */
    abstract fun initView(): Int

    /**
     * 绑定事件
     */
    abstract fun bindEvent()

    /**
     * 初始化数据
     */
    abstract fun initData()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host context that is not an Activity makes this cast throw ClassCastException.
        mContext = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (this.contentView == null) {
            this.contentView = inflater.inflate(initView(), container, false)
        }
        return this.contentView ?: inflater.inflate(initView(), container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result, together with the host activity, to EasyActivityResult after the
        // framework handling.
        EasyActivityResult.dispatch(mContext, requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view that still has a parent cannot be added to another container, so detaching it
        // here lets the next onCreateView return the cached view.
        this.contentView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        // A null token removes every pending callback and message, so posted work cannot run
        // against a destroyed view.
        this.uiHandler.removeCallbacksAndMessages(null)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so bindEvent can look up views and attach listeners before
        // initData starts loading.
        bindEvent()
        initData()
    }

    /**
     * Load-more and auto load-more both follow loadMore; header, max-header and over-scroll
     * heights all share one value.
     */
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
        header.setColorSchemeResources(R.color.colorHome)
    }


    fun showLoadingProgress(message: String) {
        // Does nothing when the host is not a BaseAppActivity, and the same holds for the other
        // loading helpers.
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
        // Must follow startActivity so the slide animation applies to that launch.
        mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
    }

    open fun openActivity(targetActivityClass: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(mContext, targetActivityClass)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Calls the fragment's startActivityForResult, so the result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode)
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

    fun getRxPermissions(): RxPermissions {
        // Builds a new instance for every call, bound to the host activity, with logging turned
        // off.
        val permissions = RxPermissions(mContext)
        permissions.setLogging(false)
        return permissions
    }
}
