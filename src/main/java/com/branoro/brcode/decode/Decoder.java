package com.branoro.brcode.decode;

import com.google.zxing.Result;

/**
 * Decodes one grey preview frame (one byte a pixel); null when no code is found.
 */
public interface Decoder {
    Result decode(byte[] frameData, int width, int height);
}
