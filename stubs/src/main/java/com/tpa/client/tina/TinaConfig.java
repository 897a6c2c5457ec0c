// Stand-in for the Tina HTTP client library: what the app's config gives the client.
package com.tpa.client.tina;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public interface TinaConfig {
    OkHttpClient getOkhttpClient();

    MediaType getMediaType();

    /** Base URL without a trailing slash. */
    String getHost();

    /**
     * Turns the reply into an object of type, or the transport failure (response null, failure
     * set), a bad status or an unparsable body into a TinaException.
     */
    Object filter(Response response, IOException failure, Type type) throws TinaException;
}
