package com.soldedex.cast.holder;

import com.soldedex.cast.epg.bean.UpdateCountryInfo;

/**
 * Pairs an int code with the country info it refers to; both are set once in the constructor.
 */
public class CountryUpdate {
    private int code;

    private UpdateCountryInfo country;

    public CountryUpdate(int code, UpdateCountryInfo country) {
        this.code = code;
        this.country = country;
    }

    public UpdateCountryInfo getCountry() {
        return this.country;
    }

    public int getCode() {
        return this.code;
    }
}
