/*
 * Wraps Observables so subscribing and disposing run on RxJava's IO scheduler, while emissions
 * reach observers on the Android main thread.
 */
package com.soldedex.cast.net;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BasePresenter {
        // 结果在主线程接收
        protected <T> Observable<T> applySchedulers(Observable<T> observable){
            return observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
}
