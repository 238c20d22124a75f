// Stand-in for the decoder of the hidden billing key's text. No working decoder is written: it
// hands back the text's bytes as they are.
package com.pelrano.games.billing;

import java.nio.charset.StandardCharsets;

public class StringCodec {
    public static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
