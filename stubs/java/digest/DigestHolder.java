package digest;

/** Stand-in for a library-internal holder of a message digest. */
public class DigestHolder {
    public final java.security.MessageDigest digest;

    public DigestHolder(java.security.MessageDigest digest) {
        this.digest = digest;
    }
}
