package com.branoro.filedownloader.http;

import android.content.Context;
import android.util.Base64;

import com.branoro.common.sdk.log.MLog;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Checks downloads against the MD5 the server sends in the {@code Content-MD5} header (base64 of
 * the digest, RFC 1864): the body is digested as it is read, and a body that ends with another
 * digest fails with an IOException, so the download ends in error instead of completing.
 */
public class Md5Interceptor implements Interceptor {
    public static final String HEADER = "Content-MD5";
    private static final Map<String, Boolean> verified = new ConcurrentHashMap<>();

    public Md5Interceptor(Context context) {
    }

    /** Whether the last download of the URL matched its MD5 (true when none was sent). */
    public static boolean verifyMd5(String url) {
        Boolean result = url == null ? null : verified.remove(url);
        return result == null || result;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final String expected = response.header(HEADER);
        long length = response.body() == null ? -1 : response.body().contentLength();
        // A whole file: a 200, or a 206 whose range runs from byte 0 to the last (a downloader's first request).
        boolean whole = response.code() == 200 || response.code() == 206
                && ("bytes 0-" + (length - 1) + "/" + length).equals(response.header("Content-Range"));
        if (expected == null || !whole || response.body() == null) {
            return response;
        }
        final String url = chain.request().url().toString();
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return response;
        }
        BufferedSource source = Okio.buffer(new ForwardingSource(response.body().source()) {
            private boolean ended;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                Buffer chunk = new Buffer();
                long count = super.read(chunk, byteCount);
                if (count > 0) {
                    byte[] bytes = chunk.readByteArray();
                    digest.update(bytes);
                    sink.write(bytes);
                } else if (count == -1 && !ended) {
                    ended = true;
                    String actual = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                    boolean match = actual.equals(expected.trim());
                    verified.put(url, match);
                    if (!match) {
                        MLog.e("MD5 mismatch for " + url + ": " + actual + " != " + expected);
                        throw new IOException("MD5 mismatch: " + url);
                    }
                }
                return count;
            }
        });
        return response.newBuilder()
                .body(okhttp3.ResponseBody.create(response.body().contentType(), response.body().contentLength(), source))
                .build();
    }
}
