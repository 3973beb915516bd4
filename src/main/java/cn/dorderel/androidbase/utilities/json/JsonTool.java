/*
 * Wraps Gson parsing and serialisation so that blank input, syntax errors and missing nodes give
 * null, or an empty string from toJson, instead of throwing. The nodePath overloads walk a
 * slash-separated path through org.json objects to reach a nested value, then hand that value's
 * text to a fresh Gson for typed parsing. getStringFromJson and expectKeyForValue build on them to
 * read one field or to compare several. Parse failures are logged through ABLog or printed rather
 * than rethrown.
 */
package cn.dorderel.androidbase.utilities.json;

import android.text.TextUtils;

import cn.dorderel.androidbase.utilities.log.ABLog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonTool {

    private static final String TAG = JsonTool.class.getSimpleName();

    /**
     * Returns null for null or empty text and for malformed JSON; the malformed case is printed to
     * stderr rather than sent through ABLog.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T  obj = null;
        if (!TextUtils.isEmpty(json)){
            try {
                obj = new Gson().fromJson(json, classOfT);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Takes a Type instead of a Class, so generic targets such as a TypeToken's list or map type
     * keep their element types.
     */
    public static <T> T fromJson(String json, Type type){
        T obj = null;
        if (!TextUtils.isEmpty(json)){
            try {
                obj = new Gson().fromJson(json, type);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * With a nodePath such as data/user, every segment but the last must name a nested object, and
     * the last segment's value is parsed into classOfT; an empty nodePath parses the whole text.
     */
    public static <T> T fromJson(String json, Class<T> classOfT, String nodePath) {
        T obj = null;
        if (TextUtils.isEmpty(json)) {
            return obj;
        }
        if(TextUtils.isEmpty(nodePath)) {
            try {
                obj = new Gson().fromJson(json, classOfT);
            } catch (JsonSyntaxException e) {
                ABLog.exception("TAG", e);
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String[] nodes = nodePath.split("/");
                String subPath = "";
                // Walks all but the final segment, e.g. a/b/c descends into a then b; a missing or
                // non-object segment makes getJSONObject throw JSONException, which the catch
                // turns into a null result.
                for (int i=0; i<nodes.length-1; i++) {
                    subPath += nodes[i];
                    jsonObject = jsonObject.getJSONObject(nodes[i]);
                    if (jsonObject==null) {
                        ABLog.exception(TAG, new NullPointerException("parse "+classOfT.getSimpleName()+" failed Json doesn't have node: ["+subPath+"]"));
                        return obj;
                    }
                }
                // getString gives an object value's JSON text, which Gson then parses into the
                // target class.
                obj = new Gson().fromJson(jsonObject.getString(nodes[nodes.length-1]), classOfT);
            } catch (JSONException | JsonSyntaxException e) {
                ABLog.exception("TAG", e);
            }
        }
        return obj;
    }


    public static String getStringFromJson(String json, String nodePath) {
        String obj = null;
        if (TextUtils.isEmpty(nodePath) || TextUtils.isEmpty(json)) {
            return obj;
        }
        // Everything before the last slash locates an object, read as a string-to-string map, and
        // the text after it is the key; for a/b/c the map comes from a/b and the result is its c
        // entry, while a path with no slash returns null.
        int split = nodePath.lastIndexOf("/");
        if (-1 == split) {
            return obj;
        }
        // A field of that object that is itself an object or array makes Gson throw, so the map,
        // and therefore the result, comes back null.
        Map<String,String> map = JsonTool.fromJson(json, new TypeToken<Map<String,String>>(){}.getType(), nodePath.substring(0, split));
        if (null != map) {
            obj = map.get(nodePath.substring(split + 1, nodePath.length()));
        }
        return obj;
    }

    /**
     * Unlike the Class overload with a path, this does not return early on empty json, so empty
     * text with an empty nodePath goes straight to Gson.
     */
    public static <T> T fromJson(String json, Type type, String nodePath) {
        T obj = null;
        if(TextUtils.isEmpty(nodePath)) {
            try {
                obj = new Gson().fromJson(json, type);
            } catch (JsonSyntaxException e) {
                ABLog.exception("TAG", e);
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String[] nodes = nodePath.split("/");
                String subPath = "";
                for (int i=0; i<nodes.length-1; i++) {
                    subPath += nodes[i];
                    jsonObject = jsonObject.getJSONObject(nodes[i]);
                    if (jsonObject==null) {
                        ABLog.exception(TAG, new NullPointerException("parse "+type.toString()+" failed Json doesn't have node: ["+subPath+"]"));
                        return obj;
                    }
                }
                obj = new Gson().fromJson(jsonObject.getString(nodes[nodes.length-1]), type);
            } catch (JSONException | JsonSyntaxException e) {
                ABLog.exception("TAG", e);
            }
        }
        return obj;
    }

    public static String toJson(Object obj){
        // A null object yields an empty string rather than null, and so does any serialisation
        // failure.
        String json = "";
        try {
            if (obj == null){
                return json;
            }
            json = new Gson().toJson(obj);
        }catch (Exception e){
            e.printStackTrace();
        }


        return json;
    }

    /**
     * Reads the object at path key, or the whole text if key is empty, as a raw Map and returns
     * true only if every expected key maps to a value equal to the entry at the same index; Gson
     * stores raw numbers as Double, so an expected 1 must be passed as 1.0 to match.
     */
    public static boolean expectKeyForValue(String source,String key,String[] expect_keys, Object[] expect_values) {
        boolean result = false;
        // Empty or mismatched arrays throw before any parsing.
        if (expect_keys.length == 0 ) {
            throw new IllegalArgumentException("keys is empty!");
        }
        if (expect_keys.length != expect_values.length) {
            throw new IllegalArgumentException("keys size is not equals to values!");
        }
        Map map = JsonTool.fromJson(source, Map.class, key);
        // An unparseable source or a missing node gives a null map and so false.
        if (map != null) {
            for (int i=0;i< expect_keys.length;i++) {
                Object value = map.get(expect_keys[i]);
                if (value != null && value.equals(expect_values[i])) {
                    continue;
                } else {
                    return result;
                }
            }
            result = true;
        }
        return  result;
    }
}
