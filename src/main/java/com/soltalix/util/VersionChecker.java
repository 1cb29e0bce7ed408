package com.soltalix.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the app's store page and reads the "Current Version" given there; null when the page
 * cannot be read or names no version. The page address can be set with the system property
 * "versionchecker.url".
 */
public class VersionChecker extends AsyncTask<String, Void, String> {

    private static final Pattern VERSION = Pattern.compile("Current Version.*?>([0-9][0-9.]*)<", Pattern.DOTALL);

    @Override
    protected String doInBackground(String... params) {
        String url = System.getProperty("versionchecker.url",
                "https://play.google.com/store/apps/details?id=hk.renrofen.an&hl=en");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            StringBuilder page = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) page.append(line).append('\n');
            }
            Matcher m = VERSION.matcher(page);
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
