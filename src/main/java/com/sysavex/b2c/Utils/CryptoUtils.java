/*
 * Keeps two lazily built singletons, a SimpleCache for downloaded video and a media3
 * DownloadManager that writes into it, and the CBC decryption of the licence protocol. Both
 * getters are synchronized, so concurrent first calls build only one instance of each. The manager
 * getter calls the cache getter, so the cache always exists once the manager does. decrypt splits
 * its Base64 input into a 16-byte IV and the ciphertext, then decrypts under the master key; the
 * other decrypt methods are aliases of it or build on it.
 */
package com.sysavex.b2c.Utils;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.offline.DownloadManager;

import app.auth.Base64Util;

import java.io.File;
import java.util.concurrent.Executors;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The licence protocol's encoding. The server sends secrets (a video licence, a batch key
 * "key.iv", a document key) as Base64 of a 16-byte IV followed by AES/CBC/PKCS5Padding
 * ciphertext under the master key; the master key is Base64 text read at run time from the
 * system property "crypto.key", which the server shares. A batch's "data" is AES/CBC/PKCS5Padding
 * under the key and IV that its "key" decrypts to.
 */
public final class CryptoUtils {

    /**
     * Built once and kept, because media3 allows only one SimpleCache per folder at a time.
     */
    private static SimpleCache cache;
    private static DownloadManager downloadManager;

    private CryptoUtils() {
    }

    /** The app's one video download cache (files/downloads), read by the offline players. */
    public static synchronized Cache createDataSourceFactory(Context context) {
        if (cache == null) {
            // The cache holds the application context, not the caller's, so a destroyed activity
            // is not kept alive by this static.
            Context app = context.getApplicationContext();
            // NoOpCacheEvictor never evicts, so downloaded content stays until it is removed
            // explicitly.
            cache = new SimpleCache(new File(app.getFilesDir(), "downloads"), new NoOpCacheEvictor(),
                    new StandaloneDatabaseProvider(app));
        }
        return cache;
    }

    /** The app's one media3 download manager, writing into that cache. */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            Context app = context.getApplicationContext();
            // The downloads' work runs on a fixed pool of six threads, and
            // DefaultHttpDataSource.Factory fetches the media over HTTP.
            downloadManager = new DownloadManager(app, new StandaloneDatabaseProvider(app), createDataSourceFactory(app),
                    new DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(6));
        }
        return downloadManager;
    }

    public static DownloadManager getInstance(Context context) {
        return getDownloadManager(context);
    }

    /** Base64(IV + ciphertext) under the master key → the UTF-8 text. */
    public static String decrypt(String encrypted) throws Exception {
        byte[] bytes = Base64Util.decode(encrypted);
        // The property must decode to 16, 24 or 32 bytes, the AES key sizes, or cipher init
        // throws.
        byte[] key = Base64Util.decode(System.getProperty("crypto.key"));
        // Example: 48 decoded bytes give bytes 0–15 as the IV and bytes 16–47 as two cipher
        // blocks. Fewer than 16 decoded bytes make copyOfRange throw.
        return decryptData(Arrays.copyOfRange(bytes, 16, bytes.length), key, Arrays.copyOfRange(bytes, 0, 16));
    }

    public static String decryptKey(String encrypted) throws Exception {
        return decrypt(encrypted);
    }

    /** A document's AES key: its encrypted form decrypts to the Base64 of the key bytes. */
    public static byte[] decodeKey(String encrypted) throws Exception {
        // Decodes twice: decrypt strips the outer Base64, then the decrypted text, itself Base64,
        // becomes the raw key bytes.
        return Base64Util.decode(decrypt(encrypted));
    }

    public static String decryptData(byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Serves both the master key and a batch's own key and IV. data must be a whole number of
        // 16-byte blocks ending in valid padding, or doFinal throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    public static String decryptWithKey(byte[] data, byte[] key, byte[] iv) throws Exception {
        return decryptData(data, key, iv);
    }
}
