/*
 * Turns JSON text or a JSONObject into model objects by calling a constructor of the target type
 * through reflection. Every fromJson overload ends in create. A plain class must have a
 * constructor taking a JSONObject. A parameterized type from a TypeHolder must have a raw class
 * with a (JSONObject, Class) constructor, which receives the first type argument as that Class.
 * Failed lookups, casts and constructors all come out as JSONException, and a JSONException thrown
 * inside the model constructor is passed on unchanged.
 */
package com.tapsdk.tapad.internal.http.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds models from JSON through their constructors: a class through the one that takes the
 * JSONObject, a parameterized type such as ApiResult&lt;Foo&gt; through the (JSONObject, Class) one,
 * given its type argument.
 */
public class JsonUtil {

    /**
     * The JSONObject constructor parses the text first, so malformed JSON fails with JSONException
     * before any model is built.
     */
    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        return fromJson(new JSONObject(json), type);
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, TypeHolder<T> type) throws JSONException {
        // getType() is either a plain Class, as with TypeHolder<Item>, or a ParameterizedType, as
        // with TypeHolder<ApiResult<Item>>; create handles both.
        return (T) create(new JSONObject(json), type.getType());
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(JSONObject json, Class<T> type) throws JSONException {
        return (T) create(json, type);
    }

    private static Object create(JSONObject json, Type type) throws JSONException {
        try {
            Constructor<?> constructor;
            // Only the first type argument is used, so ApiResult<Profile> is built as new
            // ApiResult(json, Profile.class). If that argument is itself parameterized, the cast
            // to Class throws ClassCastException, which is reported below as a JSONException.
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                constructor = ((Class<?>) parameterized.getRawType())
                        .getDeclaredConstructor(JSONObject.class, Class.class);
                // setAccessible lets package-private constructors be called, such as the tests'
                // Item(JSONObject).
                constructor.setAccessible(true);
                return constructor.newInstance(json, (Class<?>) parameterized.getActualTypeArguments()[0]);
            }
            constructor = ((Class<?>) type).getDeclaredConstructor(JSONObject.class);
            constructor.setAccessible(true);
            return constructor.newInstance(json);
        } catch (InvocationTargetException e) {
            // The model's own parse errors reach the caller as the original JSONException and are
            // not wrapped.
            if (e.getCause() instanceof JSONException) {
                throw (JSONException) e.getCause();
            }
            throw new JSONException("cannot create " + type + ": " + e.getCause());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new JSONException("cannot create " + type + ": " + e);
        }
    }
}
