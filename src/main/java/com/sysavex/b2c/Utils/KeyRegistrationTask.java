/*
 * Receives the integrity token issued for IntegrityChecker's request and, as its last step,
 * uploads the key payload. It derives a SecretKeySpec from the checker's store and the device id,
 * then builds the payload "modulusHex.exponentHex" from the RSA public key. That key and payload
 * go to c_2.j, and the returned string is Base64-encoded. The result is sent through a Retrofit
 * onboardDevice call with a bearer access token, the device id and the raw integrity token. The
 * response is handled by an ApiResponseCallback of kind 28 that holds this task.
 */
package com.sysavex.b2c.Utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.widget.s_2;

import com.sysavex.b2c.API.Models.Register;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.spec.SecretKeySpec;

import app.auth.TokenManager;

import app.db.schema.DeviceIdProvider;

import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityToken;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rsa.RsaKeys;

import security.ReviewCallbackHolder;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;

import tasks.SuccessListener;
import common.AppConstants;

/**
 * Sends the device's RSA public key, encrypted with a key derived from the device id,
 * to the backend together with the integrity token.
 */
public final class KeyRegistrationTask implements SuccessListener {
    /**
     * The checker's store must be an s_2 when onSuccess runs, because every input for the request
     * is read from it.
     */
    public final IntegrityChecker checker;

    public KeyRegistrationTask(IntegrityChecker integrityChecker) {
        this.checker = integrityChecker;
    }

    @Override
    public final void onSuccess(Object obj) {
        StandardIntegrityToken tokenResponse = (StandardIntegrityToken) obj;
        IntegrityChecker integrityChecker = this.checker;
        // The token string is passed unchanged as an argument of onboardDevice.
        String token = tokenResponse.token();
        try {
            s_2 sessionConfig = (s_2) integrityChecker.store;
            // The key inputs are the store's field g cast to String, its field b, and the device
            // id looked up from the Context held in its field d.
            SecretKeySpec derivedKey = ReviewCallbackHolder.deriveKey((String) sessionConfig.g, sessionConfig.b, DeviceIdProvider.getDeviceId((Context) sessionConfig.d));
            PublicKey publicKey = RsaKeys.getPublicKey();
            // Both parts start empty, so a key that is not an RSAPublicKey yields the payload "."
            // alone.
            String modulusHex = "";
            String exponentHex = modulusHex;
            if (publicKey instanceof RSAPublicKey) {
                RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
                BigInteger modulus = rsaPublicKey.getModulus();
                BigInteger publicExponent = rsaPublicKey.getPublicExponent();
                Log.i("Modulus: ", modulus.toString(16));
                Log.i("Public Exponent: ", publicExponent.toString(16));
                // BigInteger.toString(16) gives lowercase hex with no prefix or leading zeros, so
                // exponent 65537 becomes "10001" and the payload reads "<modulus hex>.10001".
                modulusHex = modulus.toString(16);
                exponentHex = publicExponent.toString(16);
            } else {
                Log.i("Signin", "Not an instance of RSAPublicKey.");
            }
            String encrypted = com.bumptech.glide.c_2.j(derivedKey, modulusHex + "." + exponentHex);
            Log.i("enc public key with iv", encrypted);
            // java.util.Base64 exists only from API 26. Below that, android.util.Base64 encodes the value.
            String encoded = Build.VERSION.SDK_INT >= 26 ? Base64.getEncoder().encodeToString(encrypted.getBytes()) : android.util.Base64.encodeToString(encrypted.getBytes(), android.util.Base64.NO_WRAP);
            Log.i("base 64", encoded);
            // A new Retrofit client is built on every call, using AppConstants.BASE_URL and Gson
            // for the request and response bodies.
            ApiService apiService = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
            Register register = new Register();
            // The Register body carries only the encoded string, set through secure_data.
            register.secure_data(encoded);
            // The call is enqueued asynchronously, so onSuccess returns before any response; the
            // device id is looked up again here rather than reused from the key derivation.
            apiService.onboardDevice("Bearer " + ((TokenManager) sessionConfig.f_3).getAccessToken(), "YOUR_APP_ID", DeviceIdProvider.getDeviceId((Context) sessionConfig.d), token, register).enqueue(new ApiResponseCallback(28, this));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            throw new RuntimeException(e2);
        } catch (Exception e3) {
            throw new RuntimeException(e3);
        }
    }
}
