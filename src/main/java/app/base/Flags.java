package app.base;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one process-wide AtomicBoolean, initially false, that callers test and set atomically.
 */
public class Flags
{
	public static AtomicBoolean initialized = new AtomicBoolean(false);
}
