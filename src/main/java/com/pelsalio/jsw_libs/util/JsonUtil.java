/*
 * Wraps Gson to turn JSON text into typed objects or lists, either from the whole document or from
 * one named member of a top-level object. The ByName methods all go through member(), which parses
 * the text, requires an object at the top level, and treats both an absent member and a JSON null
 * as missing. Each call builds a fresh Gson, so no state is shared between calls.
 */
package com.pelsalio.jsw_libs.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson解析工具类
 */
public class JsonUtil {

    /**
     * 解析整个json为对象
     */
    public static <T> T parseJsonWithGson(String json, Class<T> c) {
        return new Gson().fromJson(json, c);
    }

    /**
     * 解析json数组为列表
     */
    public static <T> List<T> parseJsonArrayWithGson(String json, Class<T> c) {
        // getParameterized builds the runtime type List<c>, so the elements come out as c; with a
        // bare List.class, Gson would build maps instead.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, c).getType());
    }

    /**
     * 解析json对象中名为name的成员，不存在或为null时返回null
     */
    public static <T> T parseJsonWithGsonByName(String json, String name, Class<T> c) {
        // Gson returns null for a null JsonElement, which is how a missing member turns into the
        // null result.
        return new Gson().fromJson(member(json, name), c);
    }

    /**
     * 解析json对象中名为name的数组，不存在或为null时返回空列表
     */
    public static <T> List<T> parseJsonArrayWithGsonByName(String json, String name, Class<T> c) {
        JsonElement e = member(json, name);
        if (e == null) {
            // A new mutable list, so callers can add to the result even when nothing was found.
            return new ArrayList<T>();
        }
        return new Gson().fromJson(e, TypeToken.getParameterized(List.class, c).getType());
    }

    /**
     * 获取json对象中名为name的成员文本：数组和对象为json文本，字符串和数字不带引号，不存在或为null时返回null
     */
    public static String getJsonByName(String json, String name) {
        JsonElement e = member(json, name);
        if (e == null) {
            return null;
        }
        // Primitives come back as text without quotes: {"a":12} gives "12" and {"a":"x"} gives
        // "x". Arrays and objects come back re-serialised, so {"a":[1,2]} gives "[1,2]".
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonElement member(String json, String name) {
        // getAsJsonObject throws IllegalStateException when the top level is not an object, and a
        // syntax error throws from parseString, so every ByName method needs a JSON object as
        // input.
        JsonElement e = JsonParser.parseString(json).getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e;
    }
}
