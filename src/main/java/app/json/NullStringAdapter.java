/*
 * Gson adapter for String values. On reading it turns JSON null into an empty string. On writing
 * it keeps null as JSON null.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullStringAdapter extends TypeAdapter {

    /**
     * Any token other than null goes to nextString, so Gson's reader decides how a number or
     * boolean in that position is turned into text.
     */
    @Override
    public Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        }
        return reader.nextString();
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // The cast assumes the value is a String, which holds because the factory hands this
        // adapter out only for String.
        if (value == null) writer.nullValue();
        else writer.value((String) value);
    }
}
