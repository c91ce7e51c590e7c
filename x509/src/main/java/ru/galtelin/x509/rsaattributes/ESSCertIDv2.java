/*
 * Describes one ESSCertIDv2 entry, a hash algorithm, a certificate hash and an optional issuer and
 * serial, and appends it to a native ESSCertIDsV2 list. Unlike ESSCertID, it must also carry the
 * algorithm that produced the hash.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;

public class ESSCertIDv2 {

    /**
     * Must be set before addToESSCertIDsV2Ptr, which reads its OID and parameters without a null
     * check.
     */
    private AlgorithmIdentifier _hashAlgorithm = null;
    private byte[] _certHash = null;
    private IssuerSerial _issuerSerial = null;

    public ESSCertIDv2() {
    }

    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return _hashAlgorithm;
    }

    public void setAlgorithmIdentifier( AlgorithmIdentifier value ) {
        _hashAlgorithm = value;
    }

    public byte[] getCertHash() {
        return _certHash;
    }

    public void setCertHash( byte[] value ) {
        _certHash = value;
    }

    public IssuerSerial getIssuerSerial() {
        return _issuerSerial;
    }

    public void setIssuerSerial( IssuerSerial value ) {
        _issuerSerial = value;
    }

    public ESSCertIDv2( AlgorithmIdentifier hashAlgorithm, byte[] certHash ) {
        _hashAlgorithm = hashAlgorithm;
        _certHash = certHash;
    }

    public ESSCertIDv2( AlgorithmIdentifier hashAlgorithm, byte[] certHash, IssuerSerial issuerSerial ) {
        _hashAlgorithm = hashAlgorithm;
        _certHash = certHash;
        _issuerSerial = issuerSerial;
    }

    public void addToESSCertIDsV2Ptr( long certIDs ) throws Asn1Exception {
        long issuer = 0;
        byte[] serialNumber = null;
        // The issuer and serial are sent only when both are present; otherwise 0 and null are
        // passed, and a partial IssuerSerial is left out.
        if (_issuerSerial != null && _issuerSerial.getIssuer() != null && _issuerSerial.getSerialNumber() != null) {
            issuer = _issuerSerial.getIssuer().createAsn1Object();
            serialNumber = _issuerSerial.getSerialNumber();
        }

        // The hash algorithm travels as its OID plus encoded parameters. The temporary issuer
        // GeneralNames is freed afterwards, even when the add throws.
        try {
            Asn1pars.addESSCertIDv2ToList(certIDs, _hashAlgorithm.getOid(), _hashAlgorithm.getEncodedParameters(), _certHash, issuer, serialNumber);
        } finally {
            if (issuer != 0)
                Asn1pars.freeX509GeneralNames(issuer);
        }
    }
}
