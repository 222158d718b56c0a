// Stand-in for the runtime permission library RxPermissions (com.tbruyelle.rxpermissions2), which
// no registry here serves: one result.
package com.tbruyelle.rxpermissions2;

/**
 * The answer to one permission request, covering all the permissions asked for together.
 */
public class Permission {

    /** The permission names, joined with ", ". */
    public final String name;
    /** True when every permission is granted. */
    public final boolean granted;
    /** True when one is refused but the system would still show its prompt (not "never ask"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
