package com.branoro.mideacountlysdk;

/**
 * Type of Countly's sender field; messages go out through {@link MessageSender}.
 */
class Sender {
}
