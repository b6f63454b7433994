package com.soldedex.cast.epg.util;

import com.google.gson.reflect.TypeToken;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

/** Type token describing a list of {@link StarVideo} objects. */
final class StarVideoTypeToken extends TypeToken<List<StarVideo>> {}
