/* Stand-in for an obfuscated SDK configuration type read at start by RegistrationActivity. */
package t4;

public final class o_2 {
}
