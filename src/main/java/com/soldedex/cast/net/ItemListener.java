package com.soldedex.cast.net;

import io.reactivex.annotations.Nullable;

/**
 * 数据变化监听
 * @param <T> 数据类型
 */
public interface ItemListener<T> {
    /**
     * 被移除
     * @param t 数据
     */
    void onRemoved(T t);

    /**
     * 新添加
     * @param t 数据
     */
    void onAdded(T t);

    /**
     * 修改数据
     * @param t1 旧数据
     * @param t2 新数据
     */
    void onChanged(T t1,@Nullable T t2);
}
