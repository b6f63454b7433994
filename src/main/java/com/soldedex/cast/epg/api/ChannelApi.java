/*
 * Retrofit interface whose single call fetches the channel snapshot as an RxJava stream of channel
 * lists.
 */
package com.soldedex.cast.epg.api;

import com.soldedex.cast.epg.bean.Channels;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface ChannelApi {
    @GET("/cms/snapshot/channels?count=2000&platformTypes=1&types=0&types=1")
    Observable<List<Channels>> fetchChannels();
}
