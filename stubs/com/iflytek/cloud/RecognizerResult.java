// Stand-in for iFlytek MSC's RecognizerResult: written from the app's callers.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    /** The result as iFlytek JSON: {"sn":..,"ls":..,"ws":[{"cw":[{"w":..}]}]}. */
    public String getResultString() {
        return resultString;
    }
}
