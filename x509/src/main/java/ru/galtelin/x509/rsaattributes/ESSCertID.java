/*
 * Describes one ESSCertID entry, a certificate hash plus an optional issuer and serial, and
 * appends it to a native ESSCertIDs list.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class ESSCertID {

    private byte[] _certHash = null;
    private IssuerSerial _issuerSerial = null;

    public ESSCertID() {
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

    public ESSCertID( byte[] certHash ) {
        _certHash = certHash;
    }

    public ESSCertID( byte[] certHash, IssuerSerial issuerSerial ) {
        _certHash = certHash;
        _issuerSerial = issuerSerial;
    }

    public void addToESSCertIDsPtr( long certIDs ) throws Asn1Exception {
        long issuer = 0;
        byte[] serialNumber = null;
        // The issuer and serial are sent only when both are present; otherwise 0 and null are
        // passed, and a partial IssuerSerial is left out.
        if (_issuerSerial != null && _issuerSerial.getIssuer() != null && _issuerSerial.getSerialNumber() != null) {
            issuer = _issuerSerial.getIssuer().createAsn1Object();
            serialNumber = _issuerSerial.getSerialNumber();
        }

        // The temporary native GeneralNames for the issuer is freed after the add, even when the
        // add throws.
        try {
            Asn1pars.addESSCertIDToList(certIDs, _certHash, issuer, serialNumber);
        } finally {
            if (issuer != 0)
                Asn1pars.freeX509GeneralNames(issuer);
        }
    }
}
