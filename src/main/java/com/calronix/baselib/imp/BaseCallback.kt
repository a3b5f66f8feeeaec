package com.calronix.baselib.imp

/**
 * Result of one request: onSuccess with the response, or onError with a message for the user.
 */
abstract class BaseCallback<T> {
    abstract fun onSuccess(result: T)
    abstract fun onError(message: String)
}
