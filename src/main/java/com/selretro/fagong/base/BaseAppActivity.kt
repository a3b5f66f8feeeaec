/*
 * Gives every screen built on it a fixed start-up and tear-down path. onCreate sets mContext,
 * inflates the layout id from initView, registers the activity in ActivityStackManager, then calls
 * bindEvent and initData. onDestroy undoes the registration and drops pending uiHandler work.
 * Overriding setContentView(Int) restyles the status bar each time a layout is set. Two lazily
 * built loading dialogs, slide transitions on every open and finish, refresh-layout setup and a
 * permission helper complete it.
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
import com.tbruyelle.rxpermissions2.RxPermissions

abstract class BaseAppActivity : AppCompatActivity() {

    /**
     * Assigned as the first step of onCreate; reading it any earlier throws, since it is lateinit.
     */
    protected lateinit var mContext: Activity

    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * posts run there; onDestroy clears everything still queued.
     */
    protected var uiHandler: Handler = Handler()

    /**
     * Built on first access, not at creation; cancelLoadingProgress reads isShowing and so builds
     * it even if it was never shown.
     */
    private val progressDialog : LoadingDialog by lazy {
        LoadingDialog(this).apply {
            setTitle("加载中...")
        }
    }
    private val progressDialogNull : LoadingNullDialog by lazy{
        LoadingNullDialog(this).apply {
            setTitle("")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because the overridden setContentView styles the status
        // bar through mContext and would throw on the unset lateinit.
        mContext = this
        setContentView(initView())
        ActivityStackManager.instances.add(this)
        // Subclass hooks run in this order: bindEvent gets the saved state first, then initData;
        // both run after the activity is registered.
        bindEvent(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStackManager.instances.remove(this)
        // Passing null removes every queued runnable and message, so delayed work posted through
        // uiHandler never runs against a destroyed screen.
        uiHandler.removeCallbacksAndMessages(null)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs on every layout set, so a subclass that wants a solid colour must call
        // statusBarColor afterwards, for example in bindEvent, or it is overwritten.
        initStatusBar()
        statusText(true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result also goes to EasyActivityResult.dispatch, after the framework's own
        // handling.
        EasyActivityResult.dispatch(this, requestCode, resultCode, data)
    }

    fun initStatusBar() {
        statusBarColorForImageView()
    }

    fun statusBarColor(color: Int) {
        statusBarColorForSwipeBack(color, 0)
    }

    fun statusBarColorForSwipeBack(color: Int, alpha: Int) {
        // color is a colour resource id, resolved through ContextCompat.getColor before it reaches
        // StatusBarUtil; statusBarColor passes alpha 0.
        StatusBarUtil.setColorForSwipeBack(mContext, ContextCompat.getColor(mContext, color), alpha)
    }

    fun statusBarColorForImageView() {
        statusBarTranslucentForImageView(0)
    }

    private fun statusBarTranslucentForImageView(alpha: Int) {
        StatusBarUtil.setTranslucentForImageViewInFragment(mContext, alpha, null)
    }

    fun statusText(dark: Boolean) {
        // Replaces all system UI flags. dark=true gives LAYOUT_FULLSCREEN|LIGHT_STATUS_BAR (dark
        // icons), and false gives LAYOUT_FULLSCREEN|LAYOUT_STABLE. Below API 23, where the
        // light-bar flag does not exist, nothing changes.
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
        // Dismisses a showing dialog first, so a repeated call re-shows the same dialog with the
        // new text.
        cancelLoadingProgress()
        progressDialog.setTitle(text)

        progressDialog.safeShow()
    }

    fun showLoadingNullProgress(text: String) {
        progressDialogNull.setTitle(text)
        progressDialogNull.safeShow()
    }

    fun updateLoadMsg(message:String){
        // Only retitles; the dialog stays hidden unless showLoadingProgress opened it.
        progressDialog.setTitle(message)
    }

    fun updateLoadNullMsg(message:String){
        progressDialogNull.setTitle(message)
    }

    fun cancelLoadingProgress() {
        if (progressDialog.isShowing) {
            progressDialog.safeDismiss()
        }
    }
    fun cancelLoadingNullProgress() {
        if (progressDialogNull.isShowing) {
            progressDialogNull.safeDismiss()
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
        // Set right after startActivity so that it applies to this launch; finish uses the reverse
        // pair.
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
        // The result returns through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode)
        mContext.overridePendingTransition(
            R.anim.move_right_in_activity,
            R.anim.move_left_out_activity
        )
    }

    override fun finish() {
        super.finish()
        // Must follow super.finish for the closing transition to take effect.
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

        // Each call builds a new ProgressLayout header from the given context.
        val headerView = ProgressLayout(context)
        //头部风格
        refreshLayout.setHeaderView(headerView)
        refreshLayout.setFloatRefresh(true)//是否悬浮
        refreshLayout.setOverScrollRefreshShow(false)//越界时是否显示刷新头部
        refreshLayout.setHeaderHeight(100f)//头部高度
        refreshLayout.setMaxHeadHeight(100f)//最大高度
        refreshLayout.setOverScrollHeight(100f)//最大越界高度
        // loadMore controls both enabling load-more and triggering it automatically, so the two
        // cannot be set apart here.
        refreshLayout.setEnableLoadmore(loadMore)
        refreshLayout.setEnableRefresh(refresh)
        refreshLayout.setAutoLoadMore(loadMore)
        headerView.setColorSchemeResources(R.color.colorHome)
    }
    /**
     * 请求权限
     */
    fun getRxPermissions():RxPermissions{
         // Each call creates a new RxPermissions bound to this activity, with logging off.
         val rxPermission=RxPermissions(this)
        rxPermission.setLogging(false)
        return rxPermission
    }
}
