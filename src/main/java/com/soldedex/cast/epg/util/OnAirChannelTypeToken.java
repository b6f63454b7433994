package com.soldedex.cast.epg.util;

import com.google.gson.reflect.TypeToken;
import com.soldedex.cast.epg.bean.OnAirChannel;

import java.util.List;

/** Type token describing a list of {@link OnAirChannel} objects. */
final class OnAirChannelTypeToken extends TypeToken<List<OnAirChannel>> {}
