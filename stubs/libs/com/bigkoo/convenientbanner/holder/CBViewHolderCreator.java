// Stand-in for the ConvenientBanner library: makes a new Holder for each banner page. Written
// from this app's calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
