package com.tapsdk.tapad.internal.http.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclassed anonymously, as in {@code new TypeHolder<ApiResult<Foo>>() {}}, to hand over the full
 * generic type T, which erasure would otherwise lose.
 */
public abstract class TypeHolder<T> {

    private final Type type;

    protected TypeHolder() {
        // The direct superclass must be TypeHolder with a type argument. A raw subclass makes this
        // cast throw ClassCastException.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
