package com.soldedex.cast.holder;

import com.soldedex.cast.epg.bean.UpdateCountryInfo;

/**
 * Pairs an area id with the country info it refers to; both are set once in the constructor.
 */
public class CountryUpdate {
    private int areaId;

    private UpdateCountryInfo country;

    public CountryUpdate(int areaId, UpdateCountryInfo country) {
        this.areaId = areaId;
        this.country = country;
    }

    public UpdateCountryInfo getCountry() {
        return this.country;
    }

    public int getAreaId() {
        return this.areaId;
    }
}
