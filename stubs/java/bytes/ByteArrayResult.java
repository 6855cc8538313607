/* Stand-in for Glide's BytesResource under the name app.core.DispatchHolder's merged bitmap-to-bytes transcoder returns. */
package bytes;

import com.bumptech.glide.load.resource.bytes.BytesResource;

public class ByteArrayResult extends BytesResource {
    public ByteArrayResult(byte[] bytes) {
        super(bytes);
    }
}
