/*
 * Stand-in for the channel's game SDK: the answer to each of its calls (see BDGameSDK).
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
