/* Stand-in for Firebase's package-private ProtobufDataEncoderContext: holds the stream and the encoders that write into it. */
package vc;

import java.io.OutputStream;
import java.util.Map;

public final class f_2 {
    public final OutputStream a;
    public final Map b;
    public final Map c;
    public final sc.d_2 d;

    public f_2(OutputStream stream, Map objectEncoders, Map valueEncoders, sc.d_2 fallback) {
        this.a = stream;
        this.b = objectEncoders;
        this.c = valueEncoders;
        this.d = fallback;
    }
}
