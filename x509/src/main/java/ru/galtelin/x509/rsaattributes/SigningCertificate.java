/*
 * Converts the signing-certificate attribute value between an ASN.1 byte array and Java objects: a
 * required ESSCertIDs list and an optional CertificatePolicies. Encoding turns each object into a
 * native handle with createAsn1Object, passes the handles to Asn1pars and then frees them.
 * Decoding gets handles from Asn1pars through out-parameters, wraps them in new objects and frees
 * them the same way.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.extensions.CertificatePolicies;

/**
 * Сертификат подписи (signing-certificate).
 */
public class SigningCertificate {
    private ESSCertIDs _certs = null;
    private CertificatePolicies _policies = null;

    /**
     * Список сертификатов.
     */
    public ESSCertIDs getCerts() { return _certs; }
    public void setCerts(ESSCertIDs value) { _certs = value; }

    /**
     * Список политик (опционально).
     */
    public CertificatePolicies getPolicies() { return _policies; }
    public void setPolicies(CertificatePolicies value) { _policies = value; }

    public SigningCertificate() {
    }

    /**
     * Any exception from decodeValue propagates, so a failed parse produces no object.
     */
    public SigningCertificate(byte[] encodedValue) throws Asn1Exception {
        decodeValue(encodedValue);
    }

    public SigningCertificate(ESSCertIDs certIDs, CertificatePolicies policies) {
        _certs = certIDs;
        _policies = policies;
    }

    /**
     * Преобразование в массив байт в кодировке ASN1.
     */
    public byte[] asn1Encode() throws Asn1Exception {
        if (_certs == null)
            throw new IllegalArgumentException("Не задан список сертификатов");

        // A handle stays 0 until allocated; 0 means nothing to free in the finally block and, for
        // policies, absent to the encoder.
        var cbCertificate = 0L;
        var cbCertificatePolicies = 0L;

        try {
            cbCertificate = _certs.createAsn1Object();

            if (_policies != null)
                cbCertificatePolicies = _policies.createAsn1Object();

            // When no policies are set, cbCertificatePolicies is still 0 here.
            return Asn1pars.encodeRsaAttributeSigningCertificateValue(cbCertificate, cbCertificatePolicies);
        }
        finally {
            // Runs on success and on failure, so if policy creation throws, the certificate handle
            // already created is still released.
            if (cbCertificate != 0L)
                Asn1pars.freeESSCertIDs(cbCertificate);

            if (cbCertificatePolicies != 0L)
                Asn1pars.freeExtensionCertificatePolicies(cbCertificatePolicies);
        }
    }

    /**
     * Разбор массива байт.
     */
    public void decodeValue(byte[] encodedValue) throws Asn1Exception {
        if (encodedValue == null)
            throw new IllegalArgumentException("encodedValue");

        // One-element arrays act as out-parameters filled by the decoder; starting at 0 lets the
        // finally block free only what was actually set.
        var cbCertificate = new long[] { 0L };
        var cbCertificatePolicies = new long[] { 0L };

        try {
            Asn1pars.decodeRsaAttributeSigningCertificateValue(encodedValue, cbCertificate, cbCertificatePolicies);

            // If the decode call throws, both fields keep their previous values.
            _certs = new ESSCertIDs(cbCertificate[0]);
            _policies = new CertificatePolicies(cbCertificatePolicies[0]);
        }
        finally {
            // Handles are released after wrapping, and also when a wrapper constructor throws.
            if (cbCertificate[0] != 0L)
                Asn1pars.freeESSCertIDs(cbCertificate[0]);


            if (cbCertificatePolicies[0] != 0L)
                Asn1pars.freeExtensionCertificatePolicies(cbCertificatePolicies[0]);
        }
    }
}
