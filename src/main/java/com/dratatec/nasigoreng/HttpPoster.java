package com.dratatec.nasigoreng;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpPoster {

    // shifts every character up by 9
    private static String shiftChars(String in) {
        String ret = "";
        char[] data = in.toCharArray();

        for (int i=0; i<in.length(); ++i) {
            char nc = (char)(data[i]+9);
            ret += nc;
        }

        return ret;
    }

    public static String postForm(String urlStr, String[] paramName, String[] paramValue) {
        String resultContent = "";

        try {
            URL url = new URL(shiftChars(urlStr));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));

            String queryString = buildQueryString(paramName, paramValue);

            writer.write(queryString);
            writer.flush();
            writer.close();

            conn.connect();

            InputStream is = conn.getInputStream();
            if (is != null) {
                resultContent = "";

                BufferedInputStream inputStream = new BufferedInputStream(is);
                byte[] contents = new byte[1024];

                int bytesRead=0;

                bytesRead = inputStream.read(contents);
                while(bytesRead != -1){
                    resultContent += new String(contents, 0, bytesRead, "UTF-8");
                    bytesRead = inputStream.read(contents);
                }

                is.close();
            }
            else {
                resultContent = "0";
            }
        } catch (Exception e) {

            e.printStackTrace();
            resultContent = "exc";
        }

        return resultContent;
    }

    private static String buildQueryString(String[] paramName, String[] paramValue)
            throws UnsupportedEncodingException {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        for(int i=0; i<paramName.length; ++i) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(paramName[i], "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(paramValue[i], "UTF-8"));
        }

        return result.toString();
    }

}
