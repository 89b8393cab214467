/*
 * Performs a blocking HTTP request and returns its status and body. A non-null body is written as
 * UTF-8 request output.
 */
package com.syrivel.infrastructure.http;

import com.syrivel.android.core.logger.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpUtils {
    public static HttpResponseWrapper getData(String url) {
        return postData(url, null);
    }

    public static HttpResponseWrapper postData(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                connection.setDoOutput(true);
                // Enabling output makes HttpURLConnection send a POST; without a body, the default
                // GET is used.
                connection.getOutputStream().write(body.getBytes("UTF-8"));
            }
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token, and an empty body gives "".
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return new HttpResponseWrapper(connection.getResponseCode(), scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            Logger.getLogger().e(HttpUtils.class, url + " failed: " + e);
            // Any IOException becomes status 0 with null content, which isSuccessful reports as a
            // failure. This includes error statuses, for which getInputStream throws.
            return new HttpResponseWrapper(0, null);
        }
    }
}
