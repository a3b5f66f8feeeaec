/*
 * Shows a progress dialog that cannot be closed by back press while ApkDownloadThread downloads
 * the package for an APkVersion. start hides the cancel button for forced updates, attaches the
 * listener and starts the thread, and only then shows the dialog. Progress updates are posted
 * through a Handler before they reach the bar. On success the package named by data.versionName is
 * installed through AppManager, and on error a toast appears; either way the dialog is dismissed.
 * The cancel button notifies dialogEvent, cancels and interrupts the thread, and then closes the
 * dialog.
 */
package com.selretro.fagong.version

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import com.calronix.baselib.tools.EasyLog
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.view.FlikerProgressBar
import com.selretro.fagong.R
import com.selretro.fagong.base.BasicDialog
import com.selretro.fagong.manager.AppManager

class ApkDownloadDialog(context: Context):BasicDialog(context) {
    private var downloadBar: FlikerProgressBar? = null
    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the dialog,
     * so posted progress runs on that thread.
     */
    private var handler: Handler = Handler()
    /**
     * It is created lazily and the same instance is shared by start and the cancel handler, so
     * cancel acts on the download that start began.
     */
    private val mApkDownloadThread : ApkDownloadThread by lazy { ApkDownloadThread() }
    private var btnCancel: TextView? = null
    private var dialogEvent : DialogEvent? = null

    interface DialogEvent{
        fun onCancel()
    }
    override fun reader(context: Context, view: View) {
        // Back press cannot close the dialog, so the cancel button is the only way out, and start
        // hides it for forced updates.
        setCancelable(false)
        downloadBar = view.findViewById(R.id.downloadBar)
        view.findViewById<TextView>(R.id.btnCancel)?.let {
            btnCancel = it
        }
        btnCancel?.setOnClickListener{
            dialogEvent?.onCancel()
            mApkDownloadThread.cancelUpdate(true)
            mApkDownloadThread.interrupt()
            dismiss()
        }
    }

    /**
     * Progress is only applied while the dialog is visible, so calls made before show() are
     * dropped.
     */
    fun showProgress(process:Float){
        if (this.isShowing){
            downloadBar?.setProgress(process)
        }
    }
    fun start(version: APkVersion) {
        // Calling start again while the dialog is showing does nothing, so a running download is
        // not started a second time.
        if (!this.isShowing) {
            if (version.isForce){
                btnCancel?.visibility = View.GONE
            }else{
                btnCancel?.visibility = View.VISIBLE
            }
            mApkDownloadThread.setVersion(version).setListener(object : ApkDownloadThread.DownloadListener {
                override fun onProgress(process:Float) {
                    handler.post {
                        downloadBar?.setProgress(process)
                    }
                }

                override fun onSuccess() {
                    EasyToast.DEFAULT.show("下载成功")
                    Log.e("下载成功","123")
                    AppManager.instances.installApk(version.data.versionName)
                    dismiss()
                }

                override fun onError(message: String) {
                    Log.e("下载失败", message)
                    EasyToast.DEFAULT.show("下载失败,请打开手机储存权限")
                    dismiss()
                    EasyLog.DEFAULT.e(message)
                }

            }).start()
             this.show()
        }
    }

    override fun getView(): Int {
        return R.layout.apk_download_view
    }



}
