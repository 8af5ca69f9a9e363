// Stand-in for the Facebook SDK Graph request: /me and /me/friends answer from stubs/facebook-user.properties, others fail.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private GraphJSONObjectCallback meCallback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        GraphRequest request = new GraphRequest(accessToken, "me", null, HttpMethod.GET, null);
        request.meCallback = callback;
        return request;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * No network request is made: the answer is built from a local file and delivered on the main
     * looper, unlike the library, which queries the Graph API.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (meCallback != null) {
                    meCallback.onCompleted(response.getJSONObject(), response);
                } else if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * Parameters such as fields are ignored, so me always returns the same fields, whatever was
     * asked.
     */
    private GraphResponse answer() {
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError("No access token"));
        }
        // Anything but GET fails here, while the library can send POST and DELETE requests.
        if (httpMethod != HttpMethod.GET) {
            return new GraphResponse(null, new FacebookRequestError("Publishing is not available"));
        }
        Properties user = user();
        if (user == null) {
            return new GraphResponse(null, new FacebookRequestError("stubs/facebook-user.properties cannot be read"));
        }
        try {
            if (path.equals("me")) {
                String id = user.getProperty("user.id");
                return new GraphResponse(new JSONObject()
                        .put("id", id)
                        .put("name", user.getProperty("user.name"))
                        .put("first_name", user.getProperty("user.first_name"))
                        .put("email", user.getProperty("user.email"))
                        .put("third_party_id", user.getProperty("user.third_party_id"))
                        .put("picture", new JSONObject().put("data", new JSONObject()
                                .put("url", "https://graph.facebook.com/" + id + "/picture"))), null);
            }
            if (path.equals("me/friends")) {
                JSONArray data = new JSONArray();
                for (String friend : user.getProperty("friends").split(",")) {
                    String[] idName = friend.split(":", 2);
                    if (idName.length == 2) {
                        data.put(new JSONObject().put("id", idName[0].trim()).put("name", idName[1].trim())
                                .put("installed", true));
                    }
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
        // Other paths fail here; the library would pass them on to the Graph API.
        return new GraphResponse(null, new FacebookRequestError("Unsupported request " + graphPath));
    }

    /** The user of stubs/facebook-user.properties, or null when the file cannot be read. */
    private static Properties user() {
        Properties user = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/facebook-user.properties"), "UTF-8")) {
            user.load(in);
            return user;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "{GraphRequest: " + httpMethod + " " + graphPath + " " + parameters + "}";
    }
}
