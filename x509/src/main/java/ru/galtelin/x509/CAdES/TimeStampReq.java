/*
 * Holds the fields of a time-stamp request, filled either through the setters or by decoding DER
 * bytes, and turns them back into bytes with asn1Encode. Decoding copies every field from the
 * TimeStampReqInfo that Asn1pars returns. Encoding passes the fields straight to Asn1pars and
 * frees the temporary native extensions handle it builds.
 */
package ru.galtelin.x509.CAdES;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.PolicyIdentifierInfo;

/**
 * ASN.1 структура TimeStampReq
 */
public class TimeStampReq {
    /**
     * Version defaults to 0 unless set or decoded.
     */
    private int _version;
    /**
     * Supplies both the OID and the encoded parameters at encode time. Set via setHashAlgorithm or
     * decoding, and required by asn1Encode.
     */
    private AlgorithmIdentifier _hashAlgoritm;
    private byte[] _hashedMessage;
    private PolicyIdentifierInfo _reqPolicy;
    private byte[] _nonce;
    /**
     * Encoded as the integer 1 when true and 0 when false.
     */
    private boolean _certReq = false;
    private X509Extensions _extensions;

    public TimeStampReq() {
    }

    /**
     * Throws IllegalArgumentException for null input before any decoding is attempted.
     */
    public TimeStampReq(byte[] encodedTimeStampReq) throws Asn1Exception {
        loadFromBuffer(encodedTimeStampReq);
    }

    public int getVersion() {
        return _version;
    }

    public void setVersion(int value) {
        _version = value;
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return _hashAlgoritm;
    }

    public void setHashAlgorithm(AlgorithmIdentifier value) {
        _hashAlgoritm = value;
    }

    /**
     * Returns the stored array itself, and setHashedMessage keeps the caller's array, so later
     * changes to it show up in the next encoding.
     */
    public byte[] getHashedMessage() {
        return _hashedMessage;
    }

    public void setHashedMessage(byte[] value) {
        _hashedMessage = value;
    }

    public PolicyIdentifierInfo getReqPolicy() {
        return _reqPolicy;
    }

    public void setReqPolicy(PolicyIdentifierInfo value) {
        _reqPolicy = value;
    }

    public byte[] getNonce() {
        return _nonce;
    }

    public void setNonce(byte[] value) {
        _nonce = value;
    }

    public boolean getCertReq() {
        return _certReq;
    }

    public void setCertReq(boolean value) {
        _certReq = value;
    }

    public X509Extensions getExtensions() {
        return _extensions;
    }

    public void setExtensions(X509Extensions value) {
        _extensions = value;
    }

    private void loadFromBuffer(byte[] encodedTimeStampReq) throws Asn1Exception {
        if (encodedTimeStampReq == null) {
            throw new IllegalArgumentException("encodedTimeStampReq");
        }

        // Every field is then overwritten from the decoded result, so values set earlier on this
        // object do not survive loading.
        TimeStampReqInfo tsReq = Asn1pars.decodeTimeStampReq(encodedTimeStampReq);

        setVersion(tsReq.getVersion());
        setHashAlgorithm(tsReq.getHashAlgorithm());
        setHashedMessage(tsReq.getHashedMessage());
        setReqPolicy(tsReq.getReqPolicy());
        setNonce(tsReq.getNonce());
        setCertReq(tsReq.getCertReq());
        setExtensions(tsReq.getExtensions());
    }

    /**
     * Only the hash algorithm and hash are required. Policy, nonce and extensions are optional.
     */
    public byte[] asn1Encode() throws IllegalArgumentException, Asn1Exception {

        // Both checks run before any native object exists, so a failure here leaves nothing to
        // free.
        if (_hashAlgoritm == null) {
            throw new IllegalArgumentException("Не задан алгоритм хэша");
        }

        if (_hashedMessage == null) {
            throw new IllegalArgumentException("Не задан хэш сообщения");
        }

        // Zero means no native extensions object was created. An empty list is treated as absent.
        long extensions = 0;
        try {
            // The handle is created inside the try so that the finally block frees it even if
            // encodeTimeStampReq throws.
            if (_extensions != null && _extensions.size() > 0) {
                extensions = _extensions.createAsn1Object();
            }

            // A missing request policy is passed as a null OID.
            return Asn1pars.encodeTimeStampReq(_version, _hashAlgoritm.getOid(), _hashAlgoritm.getEncodedParameters(), _hashedMessage, _reqPolicy == null ? null : _reqPolicy.getOid(), _nonce, getCertReq() ? 1 : 0, extensions);
        } finally {
            // The extensions handle is freed whether encoding succeeds or throws.
            if (extensions != 0) Asn1pars.freeX509Extensions(extensions);
        }
    }
}
