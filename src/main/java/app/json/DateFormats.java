/*
 * Holds one shared date formatter that renders minute-precision timestamps.
 */
package app.json;

import java.text.SimpleDateFormat;

/**
 * 创建一个Date格式工具类
 */
public class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
