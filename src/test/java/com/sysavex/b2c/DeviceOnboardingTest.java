/*
 * Signs up through SignUpTest's OTP screen, then checks the device record the server holds for the
 * phone: the device id, an integrity token and a public key that must match the key the app holds.
 * The key is compared as its hex modulus and hex public exponent joined by a dot. It is taken from
 * the hardware-backed key when the device has one and from the software key otherwise.
 */
package com.sysavex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.db.schema.DeviceIdProvider;

import com.google.gson.JsonObject;
import com.sysavex.b2c.Activities.DashboardActivity;
import com.sysavex.b2c.Activities.RegistrationActivity;

import java.security.interfaces.RSAPublicKey;

import org.junit.Test;
import org.robolectric.Shadows;

import security.KeyProvider;

/**
 * J11: after the sign-up OTP, the Play Integrity token and the device's public key (sealed with the
 * key derived from phone, account and device id) reach device-onboard; its answer opens the dashboard.
 */
public class DeviceOnboardingTest extends AppTest {
    @Test
    public void signUpOnboardsTheDeviceWithItsIntegrityTokenAndPublicKey() throws Exception {
        String phone = "9000000011";
        // otpScreen and verify are SignUpTest's helpers, so the sign-up steps are reused with the
        // OTP the server last issued for this phone.
        RegistrationActivity activity = SignUpTest.otpScreen(phone);
        SignUpTest.verify(activity, server.lastOtp(phone));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        // Onboarding must finish before the dashboard is asked for, so the device record below can
        // already be read.
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());

        JsonObject device = server.device(phone);
        assertEquals(DeviceIdProvider.getDeviceId(activity), device.get("device_id").getAsString());
        assertTrue(device.get("integrity_token").getAsString().startsWith("stand-in-integrity."));
        // The test must choose the key source the same way the app does, hardware if present, else
        // software, or it would compare against the wrong key.
        RSAPublicKey key = (RSAPublicKey) (KeyProvider.hasSecureHardware() ? KeyProvider.getSecureHardwareKey() : KeyProvider.getSoftwareKey());
        assertEquals(key.getModulus().toString(16) + "." + key.getPublicExponent().toString(16), device.get("public_key").getAsString());
    }
}
