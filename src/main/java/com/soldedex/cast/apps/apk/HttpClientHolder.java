/*
 * Lazily builds one shared MyOkHttp around an OkHttpClient with a 30-second connect timeout and
 * 60-second read and write timeouts; later calls reuse that instance.
 */
package com.soldedex.cast.apps.apk;

import com.soldedex.cast.update.MyOkHttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

	private static MyOkHttp instance;

	private static MyOkHttp createHttpClient() {
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(30000, TimeUnit.MILLISECONDS)
				.readTimeout(60000, TimeUnit.MILLISECONDS)
				.writeTimeout(60000, TimeUnit.MILLISECONDS)
				.build();
		return new MyOkHttp(client);
	}

	public static MyOkHttp getInstance() {
		if (null == instance) {
			instance = createHttpClient();
		}
		return instance;
	}
}
