// Stand-in for the runtime permission helper library (shipped obfuscated as d.g.a): one result.
package d.g.a;

/**
 * The answer to one permission request, covering all the permissions asked for together.
 */
public class e_2 {

    /** The permission names, joined with ", ". */
    public final String a;
    /** True when every permission is granted. */
    public final boolean b;
    /** True when one is refused but the system would still show its prompt (not "never ask"). */
    public final boolean c;

    public e_2(String a, boolean b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "e_2{" + a + ", granted=" + b + ", askAgain=" + c + "}";
    }
}
