/*
 * Runs Room queries and writes through RxJava and turns their outcome into callbacks. Each
 * executeOperation overload first creates a new CompositeDisposable. It then builds result, error
 * and complete handlers that capture that composite, and subscribes. Whichever handler fires first
 * reports to the callback, if there is one, and disposes the composite, which ends the
 * subscription. Callbacks receive errors as DBException with code -2 and null results as
 * DBException with code -1.
 */
package com.welvedex.zytracker.data.db

import com.welvedex.zytracker.base.exception.DBException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DBExecutor<T> {
    /**
     * Null until the first executeOperation call. The get* methods must not run before then,
     * because their handlers dereference the captured value with !!.
     */
    var mDisposable: CompositeDisposable? = null

    /**
     *  Flowable<T> 数据库操作
     */
    fun executeOperation(dbFlowable: Flowable<T>) {
        // Each call replaces mDisposable; the handlers below keep the one of their own operation
        // and dispose only that.
        mDisposable = CompositeDisposable()
        // The work runs on the io pool and the handlers run on the Android main thread, so callers
        // may touch UI. No callback is passed here, so the handlers only dispose.
        mDisposable!!.add(dbFlowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getResultSubscriber(null),
                        getErrorSubscriber(null),
                        getCompleteAction(null)))
    }

    /**
     *  Flowable<T> 数据库操作
     */
    fun executeOperation(dbFlowable: Flowable<T>, callback: DBCallback<T>) {
        mDisposable = CompositeDisposable()
        // There is no subscribeOn or observeOn here, so the work and the callback run on whatever
        // thread the Flowable itself uses. Completion only disposes and does not notify the
        // callback.
        mDisposable!!.add(dbFlowable.subscribe(getResultSubscriber(callback),
                getErrorSubscriber(callback),
                getCompleteAction(null)))
    }

    /**
     *  Complete 数据库操作  插入、更新、删除
     *  针对以上数据库操作没有返回对象回调的类型
     */
    fun executeOperation(complete: Completable, scheduler: Scheduler = Schedulers.io()) {
        mDisposable = CompositeDisposable()
        // The caller chooses the worker thread, and results still come back on the main thread.
        mDisposable!!.add(complete.subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCompleteAction(null), getErrorSubscriber(null)))
    }

    /**
     *  Complete 数据库操作  插入、更新、删除
     *  针对以上数据库操作没有返回对象回调的类型
     */
    fun executeOperation(complete: Completable,
                         scheduler: Scheduler = Schedulers.io(), callback: CompleteCallback) {
        mDisposable = CompositeDisposable()
        mDisposable!!.add(complete.subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCompleteAction(callback), getErrorSubscriber(callback)))
    }

    /**
     *  Complete 数据库操作  插入、更新、删除
     *  针对以上数据库操作没有返回对象回调的类型
     */
    fun executeOperation(complete: Completable, callback: CompleteCallback) {
        mDisposable = CompositeDisposable()
        mDisposable!!.add(complete.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCompleteAction(callback), getErrorSubscriber(callback)))
    }

    /**
     *  Flowable<T> 查询类型 回调
     */
    fun getResultSubscriber(callback: DBCallback<T>?): Consumer<T> {
        val disposable = mDisposable
        return object : Consumer<T> {
            /**
             * The handler disposes after the first item, so a Flowable that emits more than once
             * delivers only its first item here.
             */
            override fun accept(result: T) {
                if (result != null) {
                    callback?.onSuccess(result)
                } else {
                    // A null item is reported as a failure with code -1, not as a success.
                    callback?.onFailed(DBException(-1, "date is null"))
                }
                disposable!!.dispose()
            }
        }
    }

    /**
     *  Complete 类型 无返回  删除、插入、更新 回调
     */
    fun getCompleteAction(callback: CompleteCallback?): Action {
        val disposable = mDisposable
        return object : Action {
            override fun run() {
                // With a null callback, only the disposal happens.
                callback?.onComplete()
                disposable!!.dispose()
            }
        }
    }

    /**
     *  订阅 Crash  class Throwable
     */
    fun getErrorSubscriber(callback: FailedCallback?): Consumer<Throwable> {
        val disposable = mDisposable
        return object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                // Any error from the stream is wrapped in DBException with code -2, so callers can
                // tell it apart from the -1 null-result case.
                callback?.onFailed(DBException(-2, t))
                disposable!!.dispose()
            }
        }
    }
}
