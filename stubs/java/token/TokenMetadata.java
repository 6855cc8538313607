/* Stand-in for Firebase Installations' token result status (merged branch of app.auth.StreamImageReader). */
package token;

public class TokenMetadata {
}
