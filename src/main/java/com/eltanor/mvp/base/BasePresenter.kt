package com.eltanor.mvp.base

import com.google.gson.JsonParser
import com.eltanor.mvp.util.ToastUtils
import java.lang.ref.WeakReference
import java.net.ConnectException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.eltanor.mvp.model.RequestResult
import retrofit2.HttpException

/**
 * The view is held weakly, so view calls go through [view] and are skipped once it is gone.
 */
abstract class BasePresenter<V : BaseView>(baseView: V) : Presenter {
    private val viewRef: WeakReference<V> =
        WeakReference(baseView)

    val view: V? get() = viewRef.get()

    val scope: CoroutineScope by lazy {
        // SupervisorJob keeps one failed launch from cancelling the others; blocks start on the
        // main thread.
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    override fun detach() {
        viewRef.clear()
        // Once cancelled, the scope runs no later launch from this presenter.
        scope.cancel()
    }

    fun launch(block: suspend CoroutineScope.() -> Unit, error: ((Throwable) -> Unit)?) {
        scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // A detached presenter's cancelled request is no failure to report.
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
                // Without an error callback the default handling reports the failure to the view
                error?.invoke(e) ?: handleError(e)
            }
        }
    }

    fun <R> request(block: RequestBuilder<R>.(RequestBuilder<R>) -> Unit) {
        // This only collects callbacks; nothing runs unless the block calls execute.
        RequestBuilder<R>().let { it.block(it) }
    }

    private fun handleError(e: Throwable) {
        ToastUtils.show(e.toString())
        if (e is HttpException) {
            val errorBody = e.response()?.errorBody()?.string()
            // 5xx gets generic text; other codes show the body's string "msg", or the status
            // line when the body is not a JSON object with one.
            if (e.code() >= 500) {
                view?.showError("网络异常")
            } else if (errorBody != null) {
                val jsonParser = JsonParser()
                val msg = runCatching { jsonParser.parse(errorBody).asJsonObject["msg"].asString }.getOrNull()
                view?.showError(msg ?: "http state:${e.code()}")
            } else {
                view?.showError("http state:${e.code()}")
            }
        } else if (e is ConnectException) {
            view?.showError("网络异常")
        }
    }

    inner class RequestBuilder<R> {
        var successCallback: ((R) -> Unit)? = null
        var messageCallback: ((String) -> Unit)? = null
        var exceptionCallback: ((Throwable) -> Unit)? = null

        @JvmName("onSuccess")
        fun setSuccessCallback(callback: (R) -> Unit) {
            this.successCallback = callback
        }

        @JvmName("onMessage")
        fun setMessageCallback(callback: (String) -> Unit) {
            this.messageCallback = callback
        }

        @JvmName("onException")
        fun setExceptionCallback(callback: (Throwable) -> Unit) {
            this.exceptionCallback = callback
        }

        // The call forms that presenters also use for the same three callbacks.
        fun successCallback(callback: (R) -> Unit) = setSuccessCallback(callback)
        fun messageCallback(callback: (String) -> Unit) = setMessageCallback(callback)
        fun exceptionCallback(callback: (Throwable) -> Unit) = setExceptionCallback(callback)
        fun success(callback: (R) -> Unit) = setSuccessCallback(callback)
        fun message(callback: (String) -> Unit) = setMessageCallback(callback)
        fun error(callback: (Throwable) -> Unit) = setExceptionCallback(callback)

        fun execute(block: suspend CoroutineScope.() -> RequestResult<R>?) {
            launch({
                // A null result calls neither the success nor the message callback.
                block()?.execute(successCallback, messageCallback)
            }, { e ->
                // Read when the failure comes, so a callback set after execute still gets it.
                exceptionCallback?.invoke(e) ?: handleError(e)
            })
        }
    }
}
