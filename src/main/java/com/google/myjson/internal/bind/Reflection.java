/*
 * Uses the value's runtime class when the declared type is Object, a type variable or a raw Class;
 * otherwise, or for a null value, keeps the declared type.
 */
package com.google.myjson.internal.bind;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class Reflection {
  
  public static Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
    if (value != null 
        && (type == Object.class || type instanceof TypeVariable<?> || type instanceof Class<?>)) {
      type = value.getClass();
    }
    return type;
  }
  
}
