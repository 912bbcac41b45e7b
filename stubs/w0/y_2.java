// Stand-in for the Facebook SDK's Graph request (a sign-in service, not rebuilt here). There is no
// network: requests are answered from graph, a small in-memory graph of objects by id that the
// Facebook side of a run or test fills. "me" is the token's user; an unknown id is an error.
package w0;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class y_2 {
    public static final c_2 j = new c_2();
    public static final Map<String, JSONObject> graph = new ConcurrentHashMap<>();

    public final a_2 token;
    public final String path;
    public Bundle d;
    public final Callback callback;

    public y_2(a_2 token, String path, Bundle parameters, d0_2 method, Callback callback, int flags) {
        this.token = token;
        this.path = path;
        this.d = parameters;
        // The method and the int argument are ignored, so every request is answered as a GET.
        this.callback = callback;
    }

    // runs the request and calls back with the response
    public void d() {
        // Runs synchronously on the caller's thread, whereas the SDK's asynchronous execution
        // calls back later.
        Response response = c();
        if (callback != null) {
            callback.a(response);
        }
    }

    // runs the request; the response's c is the answer, with only the asked "fields" and the id
    public Response c() {
        String id = "me".equals(path) ? (token == null ? null : token.userId) : path;
        JSONObject object = id == null ? null : graph.get(id);
        if (object == null) {
            // An unknown id gives a null answer with no error details, whereas the SDK's response
            // carries a request error.
            return new Response(null);
        }
        String fields = d == null ? null : d.getString("fields");
        if (fields == null) {
            return new Response(object);
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("id", id);
            for (String field : fields.split(",")) {
                if (object.has(field)) {
                    answer.put(field, object.get(field));
                }
            }
        } catch (JSONException e) {
            return new Response(null);
        }
        return new Response(answer);
    }

    public interface Callback {
        void a(Response response);
    }

    public interface JsonObjectCallback {
        void a(JSONObject object, Response response);
    }

    // c is the answer, null for an error
    public static final class Response {
        public final JSONObject c;

        public Response(JSONObject c) {
            this.c = c;
        }
    }

    public static final class c_2 {
        // the "me" request
        public y_2 i(a_2 token, JsonObjectCallback callback) {
            return new y_2(token, "me", null, d0_2.GET, response -> callback.a(response.c, response), 0);
        }

        public y_2 k(String path, Bundle parameters, Callback callback) {
            return new y_2(a_2.n.b(), path, parameters, d0_2.GET, callback, 0);
        }
    }
}
