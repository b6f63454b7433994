/*
 * Empty package-private class with no members or behaviour.
 */
package com.soldedex.cast.upgrade;

class UpgradePlaceholder {
}
