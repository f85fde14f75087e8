/*
 * Case-insensitive lookup over a fixed set of header names, returning each in its canonical
 * capitalization and leaving unknown names unchanged.
 */
package headers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class HeaderNames {
    private static final Map<String, String> CANONICAL = new HashMap<>();

    static {
        for (String name : ("Accept Accept-Encoding Accept-Language Allow Authorization Bandwidth Blocksize "
                + "Cache-Control Conference Connection Content-Base Content-Encoding Content-Language "
                + "Content-Length Content-Location Content-Type CSeq Date Expires From Host If-Match "
                + "If-Modified-Since Last-Modified Location Proxy-Authenticate Proxy-Require Public Range "
                + "Referer Require Retry-After RTP-Info Scale Server Session Speed Timestamp Transport "
                + "Unsupported User-Agent Vary Via WWW-Authenticate").split(" ")) {
            // Keys are lower-cased with Locale.ROOT, as in normalize, so matching does not depend
            // on the default locale's case rules.
            CANONICAL.put(name.toLowerCase(Locale.ROOT), name);
        }
    }

    private HeaderNames() {}

    public static String normalize(String name) {
        // "cseq" and "CSEQ" both give "CSeq", while "X-Custom" comes back as is; a null name
        // throws NullPointerException.
        return CANONICAL.getOrDefault(name.toLowerCase(Locale.ROOT), name);
    }
}
