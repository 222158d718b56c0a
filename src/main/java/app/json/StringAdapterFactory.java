/*
 * Gson factory that supplies NullStringAdapter for the String type only. Once it is registered,
 * every String read through that Gson gets null-to-empty handling.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * 将adapter的订制，封装成TypeAdapterFactory
 * 需要注意的是，在这里如果TypeToken与我们定制的类型不匹配，
 * 那么要返回null，这样Gson在选择适配器的时候就会选择其他更合适的适配器了。
 */
//将gson中的空值转化为空字符串
public class StringAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The raw type is compared exactly.
        if (type.getRawType() != String.class) {
            return null;
        }
        // Each matching request gets its own adapter instance, and the cast is unchecked.
        return (TypeAdapter<T>) new NullStringAdapter();
    }
}
