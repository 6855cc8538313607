package auth;

/** DAO of offer_cache, declared by the cache database; the app runs none of its queries. */
public final class SessionCache {
}
