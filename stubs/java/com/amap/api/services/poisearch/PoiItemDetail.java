/*
 * Stand-in for the AMap search SDK's place detail (com.amap.api.services.poisearch.PoiItemDetail);
 * the stand-in search never gives one.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
