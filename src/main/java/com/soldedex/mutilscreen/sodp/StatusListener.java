package com.soldedex.mutilscreen.sodp;

/**
 * Result callbacks for a request: a success flag, a flag with a code, or remote error text.
 */
public interface StatusListener {
	/**
	 * @brief 请求成功或失败时的回调
	 *
	 * @param isSuccess
	 */
	void onResult(boolean isSuccess);

	/**
	 * @brief 请求成功或失败时的回调
	 *
	 * @param isSuccess
	 * @param code
	 */
	void onResultWithCode(boolean isSuccess, int code);

	/**
	 * @brief 远程故障
	 *
	 * @param errorMessage
	 */
	void onError(String errorMessage);
}
