/*
 * Follows the same lifecycle as BaseAppActivity. onCreate sets mContext, inflates initView's
 * layout, registers in ActivityStackManager, then runs bindEvent and initData; onDestroy
 * unregisters and clears uiHandler. Unlike BaseAppActivity, it leaves initStatusBar abstract, so
 * each subclass chooses its own status-bar style, and it has a single loading dialog. Slide
 * transitions wrap every open and finish, and refreshStyle configures a TwinklingRefreshLayout.
 */
package com.selretro.fagong.base

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.calronix.baselib.safeDismiss
import com.calronix.baselib.safeShow
import com.calronix.baselib.safe.EasyActivityResult
import com.selretro.fagong.R
import com.selretro.fagong.manager.ActivityStackManager
import com.jaeger.library.StatusBarUtil
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

abstract class BaseAppDialogActivity : AppCompatActivity() {

    protected lateinit var mContext: Activity

    /**
     * Bound to the main thread's looper because the activity is constructed there; onDestroy drops
     * all of its pending work.
     */
    protected var uiHandler: Handler = Handler()

    private val progressDialog : LoadingDialog by lazy {
        LoadingDialog(this).apply {
            setTitle("加载中...")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setContentView, whose override reaches the status-bar helpers that read
        // mContext.
        mContext = this
        setContentView(initView())
        ActivityStackManager.instances.add(this)
        bindEvent(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStackManager.instances.remove(this)
        // A null token clears every callback and message, so delayed posts cannot run after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Calls the subclass's initStatusBar from inside onCreate, before bindEvent, so it can
        // rely only on mContext and the inflated views; statusText(true) then sets the icon style.
        initStatusBar()
        statusText(true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Also passes each result to EasyActivityResult.dispatch.
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }

    abstract fun initStatusBar()

    fun statusBarColor(color: Int) {
        statusBarColorForSwipeBack(color, 0)
    }

    fun statusBarColorForSwipeBack(color: Int, alpha: Int) {
        // Resolves a colour resource id into a colour value for StatusBarUtil.
        StatusBarUtil.setColorForSwipeBack(mContext, ContextCompat.getColor(mContext, color), alpha)
    }

    fun statusBarColorForImageView() {
        statusBarTranslucentForImageView(0)
    }

    private fun statusBarTranslucentForImageView(alpha: Int) {
        StatusBarUtil.setTranslucentForImageViewInFragment(mContext, alpha, null)
    }

    fun statusText(dark: Boolean) {
        // From API 23 on, all system UI flags are replaced: dark=true adds LIGHT_STATUS_BAR and
        // false adds LAYOUT_STABLE, each alongside LAYOUT_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= 23) {
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or if (dark)
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.systemUiVisibility = flags
        }
    }


    abstract fun initView(): Int
    abstract fun bindEvent(savedInstanceState: Bundle?)
    abstract fun initData()

    fun showLoadingProgress(text: String) {
        // Dismisses first, so repeated calls reuse the single dialog with the newest text.
        cancelLoadingProgress()
        progressDialog.setTitle(text)
        progressDialog.safeShow()
    }


    fun cancelLoadingProgress() {
        if (progressDialog.isShowing) {
            progressDialog.safeDismiss()
        }
    }

    /**
     * 打开新的页面
     * @param targetActivityClass
     */
    fun openActivity(targetActivityClass: Class<*>) {
        this.openActivity(targetActivityClass, null)
    }

    fun openActivity(targetActivityClass: Class<*>, bundle: Bundle?) {
        val intent = Intent(mContext, targetActivityClass)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
        // Must follow startActivity directly for this launch to use the opening pair of
        // animations.
        mContext.overridePendingTransition(
            R.anim.move_right_in_activity,
            R.anim.move_left_out_activity
        )
    }

    fun openActivity(targetActivityClass: Class<*>, requestCode: Int) {
        this.openActivity(targetActivityClass, null, requestCode)
    }

    fun openActivity(targetActivityClass: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(mContext, targetActivityClass)
        bundle?.let { intent.putExtras(it) }
        startActivityForResult(intent, requestCode)
        mContext.overridePendingTransition(
            R.anim.move_right_in_activity,
            R.anim.move_left_out_activity
        )
    }

    override fun finish() {
        super.finish()
        // Applied right after super.finish, with the reverse pair of openActivity's transition.
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity)
    }

    /**
     * 刷新框架
     */
    fun refreshStyle(
        refreshLayout: TwinklingRefreshLayout,
        context: Activity,
        refresh: Boolean,
        loadMore: Boolean
    ) {

        val headerView = ProgressLayout(context)
        //头部风格
        refreshLayout.setHeaderView(headerView)
        refreshLayout.setFloatRefresh(true)//是否悬浮
        refreshLayout.setOverScrollRefreshShow(false)//越界时是否显示刷新头部
        refreshLayout.setHeaderHeight(100f)//头部高度
        refreshLayout.setMaxHeadHeight(100f)//最大高度
        refreshLayout.setOverScrollHeight(100f)//最大越界高度
        // One flag enables load-more and also turns on automatic loading.
        refreshLayout.setEnableLoadmore(loadMore)
        refreshLayout.setEnableRefresh(refresh)
        refreshLayout.setAutoLoadMore(loadMore)
        headerView.setColorSchemeResources(R.color.colorHome)
    }

}
