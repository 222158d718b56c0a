package app.sdk;

/**
 * Has no state; the empty public constructor is its only member.
 */
public final class MineTabFragment implements d.f.a.b.d.e.b_2 {
    public MineTabFragment() {
    }

}
