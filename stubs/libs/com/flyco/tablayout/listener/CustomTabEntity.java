// Stand-in for the FlycoTabLayout library: what one tab of a CommonTabLayout shows. Written from
// this app's calls.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
