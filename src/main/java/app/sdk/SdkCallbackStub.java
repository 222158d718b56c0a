package app.sdk;

import d.f.a.b.d.e.c_2;

/**
 * Has no state; the empty public constructor is its only member.
 */
public final class SdkCallbackStub implements c_2 {

    public SdkCallbackStub() {
    }

}
