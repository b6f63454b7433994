/*
 * Marker interface with no methods; UpgradeManager only stores an instance of it.
 */
package com.soldedex.cast.upgrade;

public interface UpgradeObserver {
}
