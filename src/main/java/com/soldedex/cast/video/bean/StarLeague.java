package com.soldedex.cast.video.bean;

/**
 * A league; advertisement_code names the advert unit of its banners.
 */
public class StarLeague {
    private String advertisement_code;

    public String getAdvertisement_code() {
        return advertisement_code;
    }
}
