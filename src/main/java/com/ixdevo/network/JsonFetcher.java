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
     * These static fields are shared by every instance and thread. A fetch returns its own body,
     * or null when it fails.
     */
    static InputStream currentStream = null;
    static String lastResponse = "";

    public String fetch(String url) {

        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            currentStream = new BufferedInputStream(urlConnection.getInputStream());

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    currentStream, "UTF-8"), 8);

            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {

                // Every line gets a trailing "\n", including the last one.
                builder.append(line + "\n");
            }

            currentStream.close();
            JsonFetcher.lastResponse = builder.toString();
            Log.d("JSON_PARSER", lastResponse);
            return builder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }


        // on failure there is no response
        return null;
    }

}
