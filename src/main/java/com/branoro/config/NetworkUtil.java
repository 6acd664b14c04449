/*
 * Reports connectivity: whether an active network exists, whether it is Wi-Fi or mobile, and
 * whether a ping to a fixed public host succeeds. The first two checks read ConnectivityManager.
 * The ping runs the system ping command and blocks the calling thread until it finishes.
 */
package com.branoro.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkUtil {

  /**
   * Codes returned by getNetworkType, which yields only NETWORK_NONE, NETWORK_MOBILE or
   * NETWORK_WIFI.
   */
  public static final int NETWORK_NONE = 0;
  public static final int NETWORK_RESERVED_FIRST = 1;
  public static final int NETWORK_RESERVED_SECOND = 2;

  public static final int NETWORK_MOBILE = 3;
  public static final int NETWORK_WIFI = 4;

  public static boolean isNetworkAvailable(Context context) {
    // A null context and a missing active network both give false.
    if (context != null) {
      ConnectivityManager connectivityManager =
        (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetworkInfo != null) {
        // 判断当前网络是否可用
        return activeNetworkInfo.isAvailable();
      }
    }
    return false;
  }

  /**
   * Unlike isNetworkAvailable, this needs a non-null context. A connected network whose type name
   * is neither WIFI nor MOBILE, compared ignoring case, returns NETWORK_NONE.
   */
  public static int getNetworkType(Context context) {
    int netType = NETWORK_NONE;
    ConnectivityManager connectivityManager =
      (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null || !networkInfo.isConnected()) {
      return netType;
    }
    String nwTypeName = networkInfo.getTypeName();
    if (nwTypeName.equalsIgnoreCase("WIFI")) {
      netType = NETWORK_WIFI;
    } else if (nwTypeName.equalsIgnoreCase("MOBILE")) {
      netType = NETWORK_MOBILE;
    }
    return netType;
  }

  /**
   * @return 检查是否连接外网
   */
  public final static boolean pingBaidu() {
    String result = null;
    Process p = null;
    try {
      String ip = "www.baidu.com";// ping 的地址
      // -c 2 sends two packets, and -w 20 ends ping after at most 20 seconds.
      p = Runtime.getRuntime().exec(
        "ping -c 2 -w 20 " + ip);// ping网址2次

      // 读取ping的内容
      InputStream input = p.getInputStream();
      BufferedReader in = new BufferedReader(new InputStreamReader(input));
      StringBuffer stringBuffer = new StringBuffer();
      String content = "";
      // Output is read to the end before waitFor, so the process cannot stall on a full output
      // pipe. The text is only logged.
      while ((content = in.readLine()) != null) {
        stringBuffer.append(content);
      }
      Log.d("------ping-----", "result content : "
        + stringBuffer.toString());

      // PING的状态
      int status = p.waitFor();
      // Exit status 0 means at least one reply came back. Any other status, or an exception, gives
      // false.
      if (status == 0) {
        result = "success";
        return true;
      } else {
        result = "failed";
      }

    } catch (IOException e) {
      result = "IOException";
    } catch (InterruptedException e) {
      result = "InterruptedException";
    } finally {
      Log.d("----result---", "result = " + result);
      // The finally block also runs after return true, so the process is always destroyed and the
      // outcome logged.
      if (p != null) {
        p.destroy();
      }
    }
    return false;
  }
}
