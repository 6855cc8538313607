/*
 * Indexes CA certificates by their subject so that a certificate's issuer can be found and
 * confirmed by its signature. The constructor groups the given certificates into insertion-ordered
 * sets keyed by subject principal. findByIssuerAndSignature takes the set whose key equals the
 * checked certificate's issuer and returns the first member whose public key verifies that
 * certificate. Equality and hash code depend only on the map, so two indexes built from the same
 * certificates compare equal whatever their order.
 */
package certs;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.tls.TrustRootIndex;

public final class CertificateIssuerIndex implements TrustRootIndex {
    /**
     * Keys are subject principals and values are sets of certificates carrying that subject; the
     * constructor fills it.
     */
    public final LinkedHashMap certificatesByIssuer = new LinkedHashMap();

    public CertificateIssuerIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        // Certificates that share a subject go into one LinkedHashSet, so equal certificates are
        // stored once. An empty array leaves the index empty, and then findByIssuerAndSignature always returns
        // null.
        for (X509Certificate certificate : caCerts) {
            X500Principal subjectX500Principal = certificate.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Object certificates = this.certificatesByIssuer.get(subjectX500Principal);
            if (certificates == null) {
                certificates = new LinkedHashSet();
                this.certificatesByIssuer.put(subjectX500Principal, certificates);
            }
            ((Set) certificates).add(certificate);
        }
    }

    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        // With no entry for the issuer, no indexed certificate has that subject, so null is
        // returned without trying any signature.
        Iterable iterable = (Set) this.certificatesByIssuer.get(issuerX500Principal);
        if (iterable == null) {
            return null;
        }
        for (Object certificate : iterable) {
            Object it = certificate;
            
            boolean verified;
            // verify throws when the signature does not match the candidate's key, and also on
            // other failures; any exception only rejects this candidate, and the next one in
            // insertion order is tried.
            try {
                cert.verify(((X509Certificate) it).getPublicKey());
                verified = true;
            } catch (Exception e) {
                verified = false;
            }
            if (verified) {
                return (X509Certificate) it;
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal at once; otherwise only another index with an equal map
        // matches.
        if (other != this) {
            if (!(other instanceof CertificateIssuerIndex)) {
                return false;
            }
            
            if (!Intrinsics.areEqual(((CertificateIssuerIndex) other).certificatesByIssuer, this.certificatesByIssuer)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.certificatesByIssuer.hashCode();
    }
}
