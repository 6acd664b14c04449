/*
 * Returns the device brand string that Android reports in Build.BRAND.
 */
package com.branoro.config;

import android.os.Build;

public class DeviceUtil {
  public static String getBrand(){
    return Build.BRAND;
  }
}
