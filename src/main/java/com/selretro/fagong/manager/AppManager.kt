package com.selretro.fagong.manager

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Process-wide helper holding the application Context (set by APP.onCreate through init), a cached
 * thread pool for background work, and the install of a downloaded APK.
 */
class AppManager private constructor() {

    private lateinit var context: Context

    private val cachedThreadPool: ExecutorService by lazy { Executors.newCachedThreadPool() }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Runs the task on the cached pool, off the calling thread.
     */
    fun applyCachedThreadPool(task: Runnable) {
        cachedThreadPool.execute(task)
    }

    /**
     * Where a downloaded APK of this name is kept: the app's external files directory, or its
     * internal files directory when there is no external storage. ApkDownloadThread writes here.
     */
    fun apkFile(fileName: String): File {
        return File(context.getExternalFilesDir(null) ?: context.filesDir, fileName)
    }

    /**
     * Opens the system installer on the downloaded APK, shared through this app's FileProvider.
     */
    fun installApk(fileName: String) {
        val uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apkFile(fileName))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    companion object {
        const val FILE_PROVIDER_AUTHORITY = "com.selretro.fagong.fileprovider"

        val instances: AppManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AppManager() }
    }
}
