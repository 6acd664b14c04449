package com.branoro.commonui.type;

/**
 * What opened the module screen: an installed H5 module (MAIN), a plain web page with or without
 * a title bar, a wallet page, an authorisation page or a debug-loaded module.
 */
public enum From {
    MAIN,
    WEB,
    WEB_NO_TITLE,
    WEB_WALLET,
    WEB_AUTHORIZE,
    DEBUG
}
