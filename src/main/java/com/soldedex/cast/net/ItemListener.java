package com.soldedex.cast.net;

import io.reactivex.annotations.Nullable;

/**
 * 数据变化监听
 * @param <T> 数据类型
 */
public interface ItemListener<T> {
    /**
     * 请求失败
     * @param t 失败信息
     */
    void onFailure(T t);

    /**
     * 数据更新
     * @param t 数据
     */
    void onUpdate(T t);

    /**
     * 请求结果
     * @param t1 数据
     * @param t2 第二份数据，可为空
     */
    void onResult(T t1,@Nullable T t2);
}
