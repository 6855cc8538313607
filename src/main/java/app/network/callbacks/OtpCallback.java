/*
 * Completes device onboarding once an integrity token arrives. A key is derived from the
 * fragment's phone number, the request type and the device ID, and that key encrypts the device
 * public key, sent as hex modulus and exponent. The public key comes from secure hardware when
 * KeyProvider reports it, otherwise from the software key. The encrypted text is Base64-encoded
 * into a Register body and posted with the bearer token, the device ID and the integrity token,
 * and ApiResponseCallback with code 10 receives the reply along with this object.
 */
package app.network.callbacks;

import android.os.Build;
import android.util.Log;

import app.api.callback.ApiResponseCallback;
import app.api.callback.ApiService;
import app.db.schema.DeviceIdProvider;

import com.sysavex.b2c.API.Models.Register;

import callbacks.ResultCallback;
import security.ReviewCallbackHolder;
import security.KeyProvider;
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityToken;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import common.AppConstants;

public final class OtpCallback implements ResultCallback {
   public final OtpVerificationFragment fragment;
   public final int requestType;
   /**
    * Sent as the Bearer credential of the onboarding call.
    */
   public final String token;

   public OtpCallback(OtpVerificationFragment fragment, int requestType, String token) {
      this.fragment = fragment;
      this.requestType = requestType;
      this.token = token;
   }

   @Override
   public final void onResult(Object result) {
      // The cast assumes the result is always an integrity token. It runs before the try block, so
      // any other object throws a bare ClassCastException that the handlers below do not wrap.
      StandardIntegrityToken response = (StandardIntegrityToken)result;
      String sessionId = response.token();

      try {
         Log.i("phone no", this.fragment.phoneNo + "   " + this.requestType);
         // requireActivity() throws IllegalStateException if the fragment has detached; that
         // exception is caught below and rethrown as a RuntimeException.
         SecretKeySpec derivedKey = ReviewCallbackHolder.deriveKey(this.fragment.phoneNo, this.requestType, DeviceIdProvider.getDeviceId(this.fragment.requireActivity()));
         PublicKey publicKey;
         if (KeyProvider.hasSecureHardware()) {
            publicKey = KeyProvider.getSecureHardwareKey();
         } else {
            publicKey = KeyProvider.getSoftwareKey();
         }

         String modulusHex;
         String exponentHex;
         if (publicKey instanceof RSAPublicKey) {
            RSAPublicKey rsaKey = (RSAPublicKey)publicKey;
            BigInteger modulus = rsaKey.getModulus();
            BigInteger publicExponent = rsaKey.getPublicExponent();
            Log.i("Modulus: ", modulus.toString(16));
            Log.i("Public Exponent: ", publicExponent.toString(16));
            // toString(16) gives lowercase hex with no prefix or padding, so a public exponent of
            // 65537 becomes "10001".
            modulusHex = modulus.toString(16);
            exponentHex = publicExponent.toString(16);
         } else {
            Log.i("Signin", "Not an instance of RSAPublicKey.");
            modulusHex = "";
            exponentHex = "";
         }

         // The public key ("modulus.exponent" in hex) is encrypted with the derived key
         String encrypted = com.bumptech.glide.c_2.j(derivedKey, modulusHex + "." + exponentHex);
         Log.i("enc public key with iv", encrypted);
         String secureData;
         // java.util.Base64 is only available from API 26. Below that, android.util.Base64 with
         // NO_WRAP gives the same encoding.
         if (Build.VERSION.SDK_INT >= 26) {
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so both
            // branches Base64-encode the UTF-8 bytes of the already encrypted text.
            secureData = Base64.getEncoder().encodeToString(encrypted.getBytes());
         } else {
            secureData = android.util.Base64.encodeToString(encrypted.getBytes(), android.util.Base64.NO_WRAP);
         }

         Log.i("base 64", secureData);
         // A new Retrofit instance with a Gson converter is built on every result, so Gson
         // serializes the Register body to JSON.
         Retrofit retrofit = (new Retrofit.Builder()).baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
         ApiService apiService = (ApiService)retrofit.create(ApiService.class);
         Register registrationRequest = new Register();
         registrationRequest.secure_data(secureData);
         // The Base64 text travels in the body's secure_data, while the integrity token string is
         // passed as its own argument next to the device ID.
         Call call = apiService.onboardDevice("Bearer " + this.token, "YOUR_APP_ID", DeviceIdProvider.getDeviceId(this.fragment.getActivity()), sessionId, registrationRequest);
         // enqueue returns at once; the reply arrives later on ApiResponseCallback, which gets the
         // code 10 together with this callback.
         call.enqueue(new ApiResponseCallback(10, this));
      } catch (NoSuchAlgorithmException e) {
         // Every failure inside the try block is rethrown unchecked, with the original exception
         // kept as the cause.
         throw new RuntimeException(e);
      } catch (InvalidKeySpecException e) {
         throw new RuntimeException(e);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

}
