// Stand-in for the runtime permission helper library (shipped obfuscated as d.g.a): the
// transformer the profile screen composes.
package d.g.a;

/**
 * Like {@link g_2}: each trigger item becomes one combined {@link e_2} for all the given
 * permissions. Subscribe on the main thread.
 */
public class h_2 extends g_2 {

    public h_2(j helper, String[] permissions) {
        super(helper, permissions);
    }
}
