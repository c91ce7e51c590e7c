/*
 * Does the same job as the first version for the signing-certificate-v2 attribute value, using
 * ESSCertIDsV2 for the required certificate list and CertificatePolicies for the optional policy
 * list. asn1Encode builds native handles from the fields, passes them to Asn1pars and releases
 * them. decodeValue receives handles from Asn1pars, wraps them in objects and releases them. Both
 * directions use the V2 encode, decode and free calls for the certificate list.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.extensions.CertificatePolicies;

/**
 * Сертификат подписи (signing-certificate-v2).
 */
public class SigningCertificateV2 {
    private ESSCertIDsV2 _certs = null;
    private CertificatePolicies _policies = null;

    /**
     * Список сертификатов.
     */
    public ESSCertIDsV2 getCerts() { return _certs; }
    public void setCerts(ESSCertIDsV2 value) { _certs = value; }

    /**
     * Список политик (опционально).
     */
    public CertificatePolicies getPolicies() { return _policies; }
    public void setPolicies(CertificatePolicies value) { _policies = value; }

    public SigningCertificateV2() {
    }

    /**
     * Exceptions from decodeValue propagate, so no half-built instance is returned.
     */
    public SigningCertificateV2(byte[] encodedValue) throws Asn1Exception {
        decodeValue(encodedValue);
    }

    public SigningCertificateV2(ESSCertIDsV2 certIDs, CertificatePolicies policies) {
        _certs = certIDs;
        _policies = policies;
    }

    /**
     * Преобразование в массив байт в кодировке ASN1.
     */
    public byte[] asn1Encode() throws Asn1Exception {
        // A missing certificate list is rejected before any native handle is allocated, so nothing
        // needs freeing.
        if (_certs == null)
            throw new IllegalArgumentException("Не задан список сертификатов");

        // Zero means not allocated: the finally block skips it, and a policies handle left at 0
        // tells the encoder that policies are absent.
        var cbCertificate = 0L;
        var cbCertificatePolicies = 0L;

        try {
            cbCertificate = _certs.createAsn1Object();

            if (_policies != null)
                cbCertificatePolicies = _policies.createAsn1Object();

            return Asn1pars.encodeRsaAttributeSigningCertificateV2Value(cbCertificate, cbCertificatePolicies);
        }
        finally {
            // The finally block releases each created handle even when a later step throws, for
            // example when encoding fails after both handles exist.
            if (cbCertificate != 0L)
                Asn1pars.freeESSCertIDsV2(cbCertificate);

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

        // Single-element arrays let the decoder return two handles; they start at 0 so only
        // handles the decoder set are freed.
        var cbCertificate = new long[] { 0L };
        var cbCertificatePolicies = new long[] { 0L };

        try {
            Asn1pars.decodeRsaAttributeSigningCertificateV2Value(encodedValue, cbCertificate, cbCertificatePolicies);

            // These assignments run only after a successful decode; on a decode exception the old
            // field values remain.
            _certs = new ESSCertIDsV2(cbCertificate[0]);
            _policies = new CertificatePolicies(cbCertificatePolicies[0]);
        }
        finally {
            // Handles are freed after the wrappers are built, and also if building one of them
            // throws.
            if (cbCertificate[0] != 0L)
                Asn1pars.freeESSCertIDsV2(cbCertificate[0]);

            if (cbCertificatePolicies[0] != 0L)
                Asn1pars.freeExtensionCertificatePolicies(cbCertificatePolicies[0]);
        }
    }
}
