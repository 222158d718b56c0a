package app.attrs;

/**
 * String joining used by the request signature.
 */
public final class StringBuilders
{
	public static String combine(String a, String b)
	{
		// A null argument is joined as the text "null" and is not skipped.
		return a + b;
	}
}
