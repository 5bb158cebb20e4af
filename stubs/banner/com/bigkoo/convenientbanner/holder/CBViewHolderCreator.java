// Stand-in for ConvenientBanner's holder factory: the banner asks it for a new holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
