/*
 * Checks the server for a newer build and drives the update UI. check calls checkApkVersion, which
 * sends type=2 to api.getVersion and reports through a BaseCallback. The result counts as success
 * only when the reply code is "200" and the remote version_code is above 397; any other case is
 * reported as an error message. On success, showVersionDialog opens ApkVersionDialog over the top
 * activity, and accepting that dialog starts a new ApkDownloadDialog.
 */
package com.selretro.fagong.version

import android.util.ArrayMap
import com.calronix.baselib.client.Client
import com.calronix.baselib.client.ClientLoader
import com.calronix.baselib.client.ClientToken
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.manager.API
import com.selretro.fagong.manager.ActivityStackManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ApkVersionManager : ClientLoader()  {

    /**
     * The base URL comes from the system property fagong.version.url, with the given address used
     * when the property is unset.
     */
    private val api = ClientToken.INSTANCE.create(System.getProperty("fagong.version.url", "http://app.example/prod-api/api/"),API::class.java)

    private fun checkApkVersion(listener: BaseCallback<APkVersion>) {
        val params = ArrayMap<String,String>()
        params["type"]="2"
        observe(api.getVersion(Client.INSTANCE.responseBodyFnc(params))).subscribe(object :
            Observer<APkVersion> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: APkVersion) {
                if (t.isSuccess) {
                    // 397 is the version code of this build
                    if (t.data.version_code > 397) {
                        // The comparison is strict: a remote 398 reaches onSuccess, while 397 or
                        // lower reports the already-latest message.
                        listener.onSuccess(t)
                    } else {
                        listener.onError("已是最新版本")
                    }
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                // Network and parsing failures are turned into a message string by errorEncode.
                listener.onError(errorEncode(e))
            }
        })
    }

    private var mApkVersionDialog: ApkVersionDialog? = null

    fun showVersionDialog(version: APkVersion) {
        val activity = ActivityStackManager.instances.top()
        // If no activity is on the stack, nothing is shown.
        if (activity != null) {
            // The dialog is cached and reused by later checks, and it stays tied to the activity
            // it was first built with.
            if (mApkVersionDialog == null) {
                mApkVersionDialog = ApkVersionDialog(activity)
            }
            mApkVersionDialog?.showView(version,object : ApkVersionDialog.DialogEvent {
                override fun onStartDownload(version: APkVersion) {

                    // Each accept builds a new download dialog over the same activity.
                    ApkDownloadDialog(activity).start(version)
                }

                override fun onCancel() {
                }
            })
        }
    }

    //    showResult用来判断是否要提示版本未更新，
    fun check(showResult: Boolean) {
        checkApkVersion(object : BaseCallback<APkVersion>() {
            override fun onSuccess(t: APkVersion) {
                showVersionDialog(t)
            }

            // Every failure, including "already latest", is shown as a toast only when showResult
            // is true, so silent checks stay quiet.
            override fun onError(message: String) {
                if (showResult) {
                    EasyToast.DEFAULT.show(message)
                }
            }
        })
    }
}
