/*
 * Runs the download on its own thread. setVersion must be called before start(), since run reads
 * the version once at its start; the listener is read only when each posted call runs. Bytes
 * stream through an 8 KB buffer into the file, and progress is posted only when the whole percent
 * changes.
 */
package com.selretro.fagong.version

import android.os.Handler
import android.os.Looper
import com.selretro.fagong.manager.AppManager
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads version.data.res_url into AppManager.apkFile(version.data.versionName), the file
 * AppManager.installApk opens. Listener calls are posted to the main thread. After
 * cancelUpdate(true) the partial file is deleted and the listener hears nothing more.
 */
class ApkDownloadThread : Thread() {

    interface DownloadListener {
        /** Percent downloaded, 0 to 100; only reported when the server gives the length. */
        fun onProgress(process: Float)
        fun onSuccess()
        fun onError(message: String)
    }

    private var apkVersion: APkVersion? = null
    private var listener: DownloadListener? = null

    @Volatile
    private var cancelled = false

    private val mainHandler = Handler(Looper.getMainLooper())

    fun setVersion(version: APkVersion): ApkDownloadThread {
        this.apkVersion = version
        return this
    }

    fun setListener(listener: DownloadListener): ApkDownloadThread {
        this.listener = listener
        return this
    }

    fun cancelUpdate(cancel: Boolean) {
        cancelled = cancel
    }

    override fun run() {
        val version = apkVersion
        // A missing version or an empty URL ends at once with an error, and no file is touched.
        if (version == null || version.data.res_url.isEmpty()) {
            postError("下载地址为空")
            return
        }
        val file = AppManager.instances.apkFile(version.data.versionName)
        var connection: HttpURLConnection? = null
        try {
            connection = URL(version.data.res_url).openConnection() as HttpURLConnection
            connection.connectTimeout = 30 * 1000
            connection.readTimeout = 30 * 1000
            connection.instanceFollowRedirects = true
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                postError("HTTP $code")
                return
            }
            // contentLength is -1 when the server sends no length; total then stays non-positive
            // and no progress is posted.
            val total = connection.contentLength.toLong()
            file.parentFile?.mkdirs()
            var lastPercent = -1
            connection.inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var done = 0L
                    while (true) {
                        // Cancellation or an interrupt is checked before every read, so it takes
                        // effect after at most one more buffer.
                        if (cancelled || isInterrupted) break
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // Whole percent: 4096 of 8192 bytes gives 50; a repeat of the last
                            // value is not posted again.
                            val percent = (done * 100 / total).toInt()
                            if (percent != lastPercent) {
                                lastPercent = percent
                                post { listener?.onProgress(percent.toFloat()) }
                            }
                        }
                    }
                }
            }
            // Checked after use has closed both streams, so the partial file is deleted only once
            // it is no longer open.
            if (cancelled || isInterrupted) {
                file.delete()
                return
            }
            post { listener?.onSuccess() }
        } catch (e: Exception) {
            file.delete()
            // After cancellation an exception is not reported; the partial file is deleted either
            // way.
            if (!cancelled) {
                postError(e.message ?: e.toString())
            }
        } finally {
            connection?.disconnect()
        }
    }

    private fun postError(message: String) {
        post { listener?.onError(message) }
    }

    /**
     * The cancelled check runs on the main thread when the action runs, not when it is posted, so
     * cancelling also drops calls already queued.
     */
    private fun post(action: () -> Unit) {
        mainHandler.post {
            if (!cancelled) action()
        }
    }
}
