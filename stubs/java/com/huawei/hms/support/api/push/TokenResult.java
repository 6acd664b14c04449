package com.huawei.hms.support.api.push;

/**
 * Stand-in for the Huawei HMS push client (HMS 2.x): the answer to a token request. The token
 * itself reaches the app's PushReceiver.
 */
public class TokenResult {
}
