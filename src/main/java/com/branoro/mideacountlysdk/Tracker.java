package com.branoro.mideacountlysdk;

/**
 * Type of Countly's tracker field; Countly keeps no tracker yet.
 */
class Tracker {
}
