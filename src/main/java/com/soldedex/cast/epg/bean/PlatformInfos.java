/*
 * Adds an int id and an OfPackage reference to BasePlatformInfos, through plain accessors that
 * store values unchecked.
 */
package com.soldedex.cast.epg.bean;

public class PlatformInfos extends BasePlatformInfos {
  private int id;
  private OfPackage ofPackage;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public OfPackage getOfPackage() {
    return ofPackage;
  }

  public void setOfPackage(OfPackage ofPackage) {
    this.ofPackage = ofPackage;
  }
}
