/*
 * Sorted parameter map that stores File values as they are and converts every other value to a
 * String, so a null value becomes "null".
 */
package app.net;

import java.io.File;
import java.util.TreeMap;

public class RequestParams extends TreeMap<String, Object> {
    public RequestParams addParam(String key, Object value) {
        // 如果是 File 类型，直接存储；否则转为字符串
        Object param = value instanceof File ? value : String.valueOf(value);
        super.put(key, param);
        return this;
    }

    @Override
    public Object put(String key, Object value) {
        // 如果是 File 类型，直接存储
        Object param = value instanceof File ? (File) value : String.valueOf(value);
        return super.put(key, param);
    }

}
