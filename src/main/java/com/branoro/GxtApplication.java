package com.branoro;

import com.branoro.commonui.CommonApplication;

/**
 * The Application named in the manifest; {@link CommonApplication} holds its work.
 */
public class GxtApplication extends CommonApplication {
}
