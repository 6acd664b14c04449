/*
 * Adapts OkHttp to the FileDownloader connection interface. Headers and the method collect on a
 * request builder, and execute builds the request and makes one blocking call. The response then
 * serves the stream, status code and header getters until ending releases it. A nested creator
 * builds one OkHttpClient lazily and shares it among the connections it creates.
 */
package com.branoro.filedownloader.http;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpConnection implements FileDownloadConnection {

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
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String name, long current) {
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Before execute, or after ending, response is null, so this throws instead of returning a
        // stream.
        if (response == null){
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // Caches the built request, so headers or a method set after this call are left out of
        // execute until ending clears the cache.
        if (request == null){
            request = requestBuilder.build();
        }
        return request.headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null: response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null: response.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        // A null body suits GET or HEAD. For a method that needs a body, such as POST, OkHttp
        // throws IllegalArgumentException, so true only comes back once the method has been
        // accepted.
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        if (request == null){
            request = requestBuilder.build();
        }
        // Blocks the calling thread. Network failures throw IOException, while HTTP error statuses
        // still return a response whose code can be read.
        response = client.newCall(request).execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null){
            throw new IllegalStateException("Please invoke #execute first!");
        }
        return response.code();
    }

    @Override
    public void ending() {
        // Clearing the request lets the next execute rebuild it from the builder. Closing the
        // response releases its body and connection.
        request = null;
        if (response != null) {
            response.close();
            response = null;
        }
    }

    public static class OkHttpConnectionCreator implements FileDownloadHelper.ConnectionCreator {

        private OkHttpClient client;
        private OkHttpClient.Builder clientBuilder;

        public OkHttpConnectionCreator() {

        }

        public OkHttpConnectionCreator(OkHttpClient.Builder clientBuilder) {
            this.clientBuilder = clientBuilder;
        }

        /**
         * Set up this builder before the first create. create drops it afterwards, so a later call
         * here returns a new builder that no client uses.
         */
        public OkHttpClient.Builder getClientBuilder() {
            if (clientBuilder == null) {
                clientBuilder = new OkHttpClient.Builder();
            }
            return clientBuilder;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            // Only the first create builds the client, under a lock on the class object. Each
            // later connection from this creator reuses that client.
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
