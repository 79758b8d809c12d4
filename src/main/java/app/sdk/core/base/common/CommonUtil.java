/*
 * Groups three independent static helpers: one builds a sorted, URL-encoded query string from a
 * map, one produces random ASCII letters, and one creates an interface implementation by
 * reflection through a create() factory method.
 */
package app.sdk.core.base.common;

import sdk.util.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommonUtil {

    /**
     * Keys are sorted so the same map always produces the same string. Each value goes through
     * String.valueOf (null becomes "null") and is then UTF-8 encoded, but keys are not encoded.
     * For example, {b="1 2", a="x"} gives "a=x&b=1+2", and an empty map gives "".
     */
    public static String buildQuery(Map<String, ?> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        String query = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            Object value = params.get(key);
            String valueStr = String.valueOf(value);
            try {
                valueStr = URLEncoder.encode(valueStr, "UTF-8");

                // The separator is left off only after the last sorted key. UTF-8 support is
                // required by the Java platform, so the catch does not drop pairs in practice.
                if (i == keys.size() - 1) {
                    query += key + "=" + valueStr;
                } else {
                    query += key + "=" + valueStr + "&";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return query;
    }

    public static String randomString(int len) {
        Random rand = new Random();
        String result = "";
        // 65 is 'A' and 97 is 'a'. Each character first picks uppercase or lowercase with equal
        // chance, then adds an offset from 0 to 25. For example, 97 + 2 gives 'c'. A len of 0 or
        // less returns "".
        char d = 65;

        for (int i = 0; i < len; i++) {
            if (rand.nextInt(2) % 2 == 0) {
                d = 65;
            } else {
                d = 97;
            }

            result += (char) (d + rand.nextInt(26));
        }

        return result;
    }

    /**
     * 通过反射创建接口的实例
     * 对应的实际类必须存在 无参的 create() 方法
     *
     * @param className 实现类名
     * @param classType 接口
     * @return 对应的实现的实例
     */
    public static <T> T createInstance(String className, Class<T> classType) {
        // newInstance needs an accessible no-argument constructor. create() is then invoked on
        // that throwaway instance, and its result is returned. A result of the wrong type throws
        // ClassCastException, since that exception is not caught; the listed failures return null.
        T t;
        try {
            Class<?> c = Class.forName(className);
            Method createMethod = c.getMethod("create");
            Object newObj = createMethod.invoke(c.newInstance());

            Logger.verbose("LGameSdk", "[Platform] " + className + " instance is completed");
            t = classType.cast(newObj);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException | InstantiationException e) {
            t = null;

            Logger.verbose("LGameSdk", "[Platform] " + className + " instance is failed");
        }

        return t;
    }
}
