package com.soldedex.cast.epg.util;

import com.google.gson.reflect.TypeToken;
import com.soldedex.cast.video.bean.SectionsVideo;

import java.util.List;

/** Type token describing a list of {@link SectionsVideo} objects. */
final class SectionsVideoTypeToken extends TypeToken<List<SectionsVideo>> {}
