/* Stand-in for Firebase Installations' InstallationTokenResult (merged branch of app.auth.StreamImageReader). */
package token;

public class TokenRecord {
    public final String token;
    public final Long tokenExpirationTimestamp;
    public final TokenMetadata metadata;

    public TokenRecord(String token, Long tokenExpirationTimestamp, TokenMetadata metadata) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.metadata = metadata;
    }
}
