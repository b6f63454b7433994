/*
 * Converts spoken English number words into a decimal digit string. A static table maps each word
 * to its value, and a second set lists the words that mark a compound number. convertWordsToNumber
 * picks one of two modes. If any marker appears anywhere in the input, it sums the values as an
 * English number. Otherwise it reads each word as a single value and concatenates them.
 */
package com.soldedex.cast.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class EnglishNumberParser {
  /**
   * "negative" is stored as -1, but both branches use it only as a sign marker and never add that
   * value.
   */
  private static Map<String, Integer> NUMBER_WORDS = new HashMap<>();
  /**
   * Every key from eleven upward; the presence of any of them selects the compound-number branch.
   */
  private static HashSet<String> MULTI_WORD_TERMS = new HashSet<>();
  static {

    NUMBER_WORDS.put("negative", -1);
    NUMBER_WORDS.put("zero", 0);

    NUMBER_WORDS.put("one", 1);
    NUMBER_WORDS.put("two", 2);
    NUMBER_WORDS.put("three", 3);
    NUMBER_WORDS.put("four", 4);
    NUMBER_WORDS.put("five", 5);
    NUMBER_WORDS.put("six", 6);
    NUMBER_WORDS.put("seven", 7);
    NUMBER_WORDS.put("eight", 8);
    NUMBER_WORDS.put("nine", 9);
    NUMBER_WORDS.put("ten", 10);

    NUMBER_WORDS.put("eleven", 11);
    NUMBER_WORDS.put("twelve", 12);
    NUMBER_WORDS.put("thirteen", 13);
    NUMBER_WORDS.put("fourteen", 14);
    NUMBER_WORDS.put("fifteen", 15);
    NUMBER_WORDS.put("sixteen", 16);
    NUMBER_WORDS.put("seventeen", 17);
    NUMBER_WORDS.put("eighteen", 18);
    NUMBER_WORDS.put("nineteen", 19);
    NUMBER_WORDS.put("twenty", 20);

    NUMBER_WORDS.put("thirty", 30);
    NUMBER_WORDS.put("forty", 40);
    NUMBER_WORDS.put("fifty", 50);
    NUMBER_WORDS.put("sixty", 60);
    NUMBER_WORDS.put("seventy", 70);
    NUMBER_WORDS.put("eighty", 80);
    NUMBER_WORDS.put("ninety", 90);

    NUMBER_WORDS.put("hundred", 100);
    NUMBER_WORDS.put("thousand", 1000);
    NUMBER_WORDS.put("million", 1_000_000);

    MULTI_WORD_TERMS.add("eleven");
    MULTI_WORD_TERMS.add("twelve");
    MULTI_WORD_TERMS.add("thirteen");
    MULTI_WORD_TERMS.add("fourteen");
    MULTI_WORD_TERMS.add("fifteen");
    MULTI_WORD_TERMS.add("sixteen");
    MULTI_WORD_TERMS.add("seventeen");
    MULTI_WORD_TERMS.add("eighteen");
    MULTI_WORD_TERMS.add("nineteen");
    MULTI_WORD_TERMS.add("twenty");
    MULTI_WORD_TERMS.add("thirty");
    MULTI_WORD_TERMS.add("forty");
    MULTI_WORD_TERMS.add("fifty");
    MULTI_WORD_TERMS.add("sixty");
    MULTI_WORD_TERMS.add("seventy");
    MULTI_WORD_TERMS.add("eighty");
    MULTI_WORD_TERMS.add("ninety");
    MULTI_WORD_TERMS.add("hundred");
    MULTI_WORD_TERMS.add("thousand");
    MULTI_WORD_TERMS.add("million");
  }

  public static String convertWordsToNumber(String words) {
    words = words.toLowerCase();
    Log.e("DebugLog", "getEnChangeToNub: " + NUMBER_WORDS.size());
    if (TextUtils.isEmpty(words)) {
      return "";
    }
    // Trimming lets all-space input return "" here rather than reach the parsing.
    words = words.trim();
    if (words.length() == 0) {
      return "";
    }

    // Splits on single spaces, so repeated spaces produce empty tokens, which are then skipped
    // because they are not table keys.
    String[] tokens = words.split(" ");
    boolean maybeMultiWord = false;
    // Tests substrings of the whole string, not tokens, so a longer word containing a marker, such
    // as "eighteenth", also selects this branch; "one two ten" has no marker and goes to the digit
    // branch, giving "1210".
    Iterator<String> it = MULTI_WORD_TERMS.iterator();
    while (it.hasNext()) {
      String term = it.next();
      if (words.contains(term)) {
        maybeMultiWord = true;
        break;
      }
    }
    if (maybeMultiWord) {
      int result = 0;
      int factor = 0;
      int sign = 1;
      // Trace for "two hundred fifty three thousand": factor becomes 2, then 200, 250, 253;
      // "thousand" adds 253000 to result and resets factor, so the output is "253000". "hundred"
      // with no earlier word leaves factor at 0.
      for (String w : tokens) {
        if (! NUMBER_WORDS.containsKey(w)) {
          continue;
        }
        if (w.equals("hundred")) {
          factor *= NUMBER_WORDS.get(w);
        } else if (w.equals("negative")) {
          sign = -1;
        } else if (w.equals("thousand") || w.equals("million")) {
          result += NUMBER_WORDS.get(w) * factor;
          factor = 0;
        } else {
          factor += NUMBER_WORDS.get(w);
        }
      }
      // Any leftover factor below a thousand is added here, and the sign is applied last; input
      // with no known words gives "0" in this branch, unlike "" in the other.
      return String.valueOf((result + factor) * sign);
    } else {
      // Concatenates each known word's value ("negative" gives a minus sign): "one two three" →
      // "123". Unknown words are dropped,
      // and all-unknown input gives "".
      String result = "";
      for (String w : tokens) {
        Integer n = NUMBER_WORDS.get(w);
        if (n != null) {
          result = result + (w.equals("negative") ? "-" : String.valueOf(NUMBER_WORDS.get(w)));
        }
      }
      return result;
    }
  }
}
