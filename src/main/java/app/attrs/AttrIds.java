/*
 * Holds one fixed array of integer attribute resource ids, exposed as a public static field.
 */
package app.attrs;

/**
 * 样式属性 id 列表
 */
public final class AttrIds
{
	public static final int[] ids = new int[] {
		0x0101011d,
		0x7f03006a,
		0x7f03006b,
		0x7f030104,
		0x7f030105,
		0x7f030106,
		0x7f030107,
		0x7f030108,
		0x7f03026b,
		0x7f030279,
		0x7f030391,
		0x7f030392,
		0x7f030393,
	};
}
