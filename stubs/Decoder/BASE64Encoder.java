// Stand-in for the old Decoder.BASE64Encoder jar class: written from the app's caller
// (epg/util/ChannelUtils); hands on to java.util.Base64 (standard alphabet, padded, no line breaks).
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
