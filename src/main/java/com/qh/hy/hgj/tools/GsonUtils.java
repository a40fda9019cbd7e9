/*
 * Parses a JSON array into a raw list of objects of a class looked up by its name.
 */
package com.qh.hy.hgj.tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Gson 工具
 */
public class GsonUtils {

    /**
     * 将JSON数组解析为指定类名的对象列表，解析失败返回null
     */
    public static ArrayList parserAsArray(String json, String className) {
        try {
            // Any failure returns null instead of a partial list. Failures include an unknown
            // class name, JSON that is not an array, or an element that cannot be parsed.
            Class<?> cls = Class.forName(className);
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement e : array) {
                list.add(gson.fromJson(e, cls));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
