package com.soldedex.cast.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Sends onNext to onSuccess and onError to handleFailure. Subscribe and complete are ignored, so
 * the Disposable is not kept and cannot be used to cancel.
 */
public abstract class BaseObserver<T> implements Observer<T>{
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        handleFailure(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T value);
    public abstract void handleFailure(Throwable e);
}
