package com.calronix.baselib.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shared background pool. Its threads are created on demand; stopThreadPool ends them, and the
 * next getInstantiation starts a fresh pool.
 */
class ThreadPool private constructor() {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun stopThreadPool() {
        executor.shutdownNow()
        synchronized(ThreadPool::class.java) {
            if (instance === this) {
                instance = null
            }
        }
    }

    companion object {
        private var instance: ThreadPool? = null

        @JvmStatic
        fun getInstantiation(): ThreadPool = synchronized(ThreadPool::class.java) {
            instance ?: ThreadPool().also { instance = it }
        }
    }
}
