/*
 * OkHttp interceptor that copies every outgoing request and adds common parameters supplied by a
 * subclass through three abstract getters. Header params go onto every request, query params only
 * onto GET URLs, and body params only onto POST requests whose body is absent, form-encoded or
 * multipart. Any other method or body type, such as a JSON POST, is forwarded with only the extra
 * headers.
 */
package com.drarezo.http.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 增加公共请求参数
 */
public abstract class CommonParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request.Builder builder = originRequest.newBuilder();
        Headers.Builder header = originRequest.headers().newBuilder();
        Map<String, String> headerParams = getHeaderParams();
        if (headerParams != null && !headerParams.isEmpty()) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                // add keeps any existing header of the same name, so both values are sent.
                header.add(entry.getKey(), entry.getValue());
            }
            builder.headers(header.build());
        }
        if ("GET".equals(originRequest.method())) {
            HttpUrl.Builder httpUrl = originRequest.url().newBuilder();
            Map<String, String> queryParams = getQueryParams();
            if (queryParams != null && !queryParams.isEmpty()) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
                }
                builder.url(httpUrl.build());
            }
        } else if ("POST".equals(originRequest.method())) {
            RequestBody oldBody = originRequest.body();
            // A POST with no body is treated as an empty form, so it gains a form body holding
            // just the common params.
            if (oldBody == null || oldBody instanceof FormBody) {
                FormBody formBody = oldBody == null ? new FormBody.Builder().build() : (FormBody) oldBody;
                // Original fields go in first, and putAll then overwrites same-named ones: a form
                // with a=1 plus body params a=2 and b=3 sends a=2 and b=3. Repeated field names
                // collapse to their last value, and HashMap iteration means fields may be
                // reordered.
                HashMap<String, String> paramsMap = new HashMap<>();
                int parmCount = formBody.size();
                for (int i = 0; i < parmCount; i++) {
                    paramsMap.put(formBody.name(i), formBody.value(i));
                }
                Map<String, String> bodyParams = getBodyParams();
                // When the subclass returns null, the original body is left unchanged, including a
                // null body.
                if (bodyParams != null) {
                    paramsMap.putAll(bodyParams);
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                    builder.method(originRequest.method(), formBuilder.build());
                }
            } else if (oldBody != null && oldBody instanceof MultipartBody && getBodyParams() != null) {
                MultipartBody oldMultipartBody = (MultipartBody) oldBody;
                // The rebuilt multipart body always has type FORM, with the common fields placed
                // before the original parts.
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                Map<String, String> bodyParamsMap = getBodyParams();
                Set<Map.Entry<String, String>> entries = bodyParamsMap.entrySet();

                for (Map.Entry<String, String> entry : entries) {
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                Iterator<MultipartBody.Part> iterator = oldMultipartBody.parts().iterator();
                while (iterator.hasNext()) {
                    MultipartBody.Part part = iterator.next();
                    multipartBodyBuilder.addPart(part);
                }
                builder.post(multipartBodyBuilder.build());
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * GET请求的公共参数
     */
    public abstract Map<String, String> getQueryParams();

    /**
     * 头文件公共参数
     */
    public abstract Map<String, String> getHeaderParams();

    /**
     * Body公共参数
     */
    public abstract Map<String, String> getBodyParams();

}
