package com.soldedex.cast.epg.util;

import com.google.gson.Gson;
import com.soldedex.cast.epg.bean.OnAirChannel;
import com.soldedex.cast.video.bean.SectionsVideo;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

/**
 * Gson cannot take List<T>.class because of type erasure, so each list type uses a TypeToken
 * subclass that keeps its element type.
 */
public class JsonListParser {

  /**
   * Parse a List of OnAirChannel entities from a JSON string.
   *
   * @param json A JSON list of OnAirChannel entities.
   * @return The List of parsed OnAirChannel entities.
   */
  public static List<OnAirChannel> parseOnAirChannels(String json) {
    Gson gson = new Gson();
    // Gson returns null for null or empty input rather than an empty list.
    return gson.fromJson(json, new OnAirChannelTypeToken().getType());
  }

  /**
   * Parse a List of SectionsVideo entities from a JSON string.
   *
   * @param json A JSON list of SectionsVideo entities.
   * @return The List of parsed SectionsVideo entities.
   */
  public static List<SectionsVideo> parseSectionsVideos(String json) {
    Gson gson = new Gson();
    return gson.fromJson(json, new SectionsVideoTypeToken().getType());
  }

  /**
   * Parse a List of StarVideo entities from a JSON string.
   *
   * @param json A JSON list of StarVideo entities.
   * @return The List of parsed StarVideo entities.
   */
  public static List<StarVideo> parseStarVideos(String json) {
    Gson gson = new Gson();
    return gson.fromJson(json, new StarVideoTypeToken().getType());
  }
}
