// Stand-in for the MPermissions library: what a target's "$$PermissionProxy" class implements.
// Written from this app's calls.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
