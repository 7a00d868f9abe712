package com.ixdevo.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonFetcher {

    /**
     * These static fields are shared by every instance and thread. After a failed fetch, the
     * caller gets the last successful body from any earlier fetch, or "" if there was none.
     */
    static InputStream currentStream = null;
    static String lastResponse = "";

    public String fetch(String url) {

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            currentStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    currentStream, "iso-8859-1"), 8);

            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {

                // Every line gets a trailing "\n", including the last one.
                builder.append(line + "\n");
            }

            currentStream.close();
            JsonFetcher.lastResponse = builder.toString();
            Log.d("JSON_PARSER", lastResponse);

        } catch (IOException e) {
            e.printStackTrace();
        }


        // on failure the previous response is returned
        return lastResponse;
    }

}
