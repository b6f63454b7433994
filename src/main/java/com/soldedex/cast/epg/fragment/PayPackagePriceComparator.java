/*
 * Orders PayPackage rows for PayClassificationFragment by price alone.
 */
package com.soldedex.cast.epg.fragment;

import com.soldedex.cast.epg.entity.PayPackage;

import java.util.Comparator;

class PayPackagePriceComparator implements Comparator<PayPackage> {
    final PayClassificationFragment fragment;

    PayPackagePriceComparator(PayClassificationFragment payClassificationFragment) {
        this.fragment = payClassificationFragment;
    }

    // sorts by price, highest first
    public int comparePrice(PayPackage payPackage, PayPackage payPackage2) {
        // The result is positive when the second package costs more; for example, 10 against 30
        // gives 20, so the 30 package sorts first, and equal prices give 0.
        return payPackage2.getPrice() - payPackage.getPrice();
    }

    @Override
    public int compare(PayPackage payPackage, PayPackage payPackage2) {
        return comparePrice(payPackage, payPackage2);
    }
}
