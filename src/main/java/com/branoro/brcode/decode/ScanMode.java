/*
 * Holds the two int codes the decode handler toggles between.
 */
package com.branoro.brcode.decode;

public class ScanMode {
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
}
