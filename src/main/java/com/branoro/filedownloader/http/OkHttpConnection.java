package com.branoro.filedownloader.http;

import com.liulishuo.filedownloader.a.b;
import com.liulishuo.filedownloader.d.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpConnection implements b {

    final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Response      response;
    private Request       request;

    OkHttpConnection(Request.Builder requestBuilder, OkHttpClient client) {
        this.requestBuilder = requestBuilder;
        this.client = client;
    }
    public OkHttpConnection(String url, OkHttpClient client) {
        this(new Request.Builder().url(url), client);
    }

    @Override
    public void a(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean a(String name, long current) {
        return false;
    }

    @Override
    public InputStream a() throws IOException {
        if (response == null){
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> b() {
        if (request == null){
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> c() {
        return response == null ? null: response.headers().toMultimap();
    }

    @Override
    public String a(String name) {
        return response == null ? null: response.header(name);
    }

    @Override
    public void d() throws IOException {
        if (request == null){
            request = requestBuilder.build();
        }
        response = client.newCall(request).execute();
    }

    @Override
    public int e() throws IOException {
        if (response == null){
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.code();
    }

    @Override
    public void f() {
        request = null;
        if (response != null) {
            response.close();
            response = null;
        }
    }

    public static class OkHttpConnectionCreator implements c.b {

        private OkHttpClient client;
        private OkHttpClient.Builder clientBuilder;

        public OkHttpConnectionCreator() {

        }

        public OkHttpConnectionCreator(OkHttpClient.Builder clientBuilder) {
            this.clientBuilder = clientBuilder;
        }

        public OkHttpClient.Builder getClientBuilder() {
            if (clientBuilder == null) {
                clientBuilder = new OkHttpClient.Builder();
            }
            return clientBuilder;
        }

        @Override
        public b a(String url) throws IOException {
            if (client == null) {
                synchronized (OkHttpConnectionCreator.class) {
                    if (client == null) {
                        client = clientBuilder != null ? clientBuilder.build() : new OkHttpClient();
                        clientBuilder = null;
                    }
                }
            }
            return new OkHttpConnection(url, client);
        }
    }

}
