/*
 * Holds the fields of an ASN.1 TSTInfo time-stamp structure as settable properties and converts
 * them to and from an encoding through Asn1pars. The byte-array constructor decodes into a
 * temporary TSTInfo and copies each field across. asn1Encode checks the required fields, builds
 * native objects for the optional TSA name and extensions, passes everything to encodeTSTInfo and
 * frees those objects afterwards. The setters store arrays and objects by reference, so later
 * changes by the caller show through.
 */
package ru.galtelin.x509.CAdES;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.PolicyIdentifierInfo;

/**
 * ASN.1 структура TSTInfo
 */
public class TSTInfo {
    /**
     * The version defaults to 1 and ordering to false. Every reference field stays null until it
     * is set or decoded.
     */
    private int _version = 1;
    private PolicyIdentifierInfo _policy;
    private AlgorithmIdentifier _hashAlgorithm;
    private byte[] _hashedMessage;
    private byte[] _serialNumber;
    private Calendar _genTime;
    private Accuracy _accuracy;
    private boolean _ordering = false;
    private byte[] _nonce;
    private GeneralName _tsa;
    private X509Extensions _extensions;

    public int getVersion() {
        return _version;
    }

    public void setVersion(int value) {
        _version = value;
    }

    public PolicyIdentifierInfo getPolicy() {
        return _policy;
    }

    public void setPolicy(PolicyIdentifierInfo value) {
        _policy = value;
    }

    public AlgorithmIdentifier getHashAlgorithm() {
        return _hashAlgorithm;
    }

    public void setHashAlgorithm(AlgorithmIdentifier value) {
        _hashAlgorithm = value;
    }

    public byte[] getHashedMessage() {
        return _hashedMessage;
    }

    public void setHashedMessage(byte[] value) {
        _hashedMessage = value;
    }

    public byte[] getSerialNumber() {
        return _serialNumber;
    }

    public void setSerialNumber(byte[] value) {
        _serialNumber = value;
    }

    public Calendar getGenTime() {
        return _genTime;
    }

    public void setGenTime(Calendar value) {
        _genTime = value;
    }

    public Accuracy getAccuracy() {
        return _accuracy;
    }

    public void setAccuracy(Accuracy value) {
        _accuracy = value;
    }

    public boolean getOrdering() {
        return _ordering;
    }

    public void setOrdering(boolean value) {
        _ordering = value;
    }

    public byte[] getNonce() {
        return _nonce;
    }

    public void setNonce(byte[] value) {
        _nonce = value;
    }

    public GeneralName getTsa() {
        return _tsa;
    }

    public void setTsa(GeneralName value) {
        _tsa = value;
    }

    public X509Extensions getExtensions() {
        return _extensions;
    }

    public void setExtensions(X509Extensions value) {
        _extensions = value;
    }

    public TSTInfo() {
    }

    public TSTInfo(byte[] encodedTSTInfo) throws Asn1Exception {
        loadFromBuffer(encodedTSTInfo);
    }

    /**
     * Fills this object by decoding into a second TSTInfo and copying its eleven fields through
     * the setters. A null buffer is rejected before any decoding starts.
     */
    private void loadFromBuffer(byte[] encodedTSTInfo) throws Asn1Exception {
        if (encodedTSTInfo == null) {
            throw new IllegalArgumentException("encodedTSTInfo");
        }

        TSTInfo tstInfo = Asn1pars.decodeTSTInfo(encodedTSTInfo);

        setVersion(tstInfo.getVersion());
        setPolicy(tstInfo.getPolicy());
        setHashAlgorithm(tstInfo.getHashAlgorithm());
        setHashedMessage(tstInfo.getHashedMessage());
        setSerialNumber(tstInfo.getSerialNumber());
        setGenTime(tstInfo.getGenTime());
        setAccuracy(tstInfo.getAccuracy());
        setOrdering(tstInfo.getOrdering());
        setNonce(tstInfo.getNonce());
        setTsa(tstInfo.getTsa());
        setExtensions(tstInfo.getExtensions());
    }

    /**
     * Policy, hash algorithm, hashed message, serial number and generation time are required. A
     * missing one throws IllegalArgumentException before any native object is created. Accuracy,
     * nonce, TSA and extensions may be null.
     */
    public byte[] asn1Encode() throws Asn1Exception {
        if (getPolicy() == null) {
            throw new IllegalArgumentException("Не заданы политики ответа TimeStamp");
        }

        if (getHashAlgorithm() == null) {
            throw new IllegalArgumentException("Не задан алгоритм хэша");
        }

        if (getHashedMessage() == null) {
            throw new IllegalArgumentException("Не задан хэш сообщения");
        }

        if (getSerialNumber() == null) {
            throw new IllegalArgumentException("Не задан серийный номер TimeStamp");
        }

        if (getGenTime() == null) {
            throw new IllegalArgumentException("Не задано время в структуре TimeStamp");
        }

        // One-element arrays hold the native handles so the finally block sees values assigned
        // inside try. If the TSA object is built but building the extensions then throws, the TSA
        // handle is still freed. A zero means nothing was created.
        long[] tsa = {0};
        long[] extensions = {0};
        try {
            if (getTsa() != null) {
                tsa[0] = getTsa().createAsn1Object();
            }
            // An extensions object with no entries is treated like null: no native object is built
            // and its handle stays zero.
            if (getExtensions() != null && getExtensions().size() > 0) {
                extensions[0] = getExtensions().createAsn1Object();
            }

            return Asn1pars.encodeTSTInfo(
                    getVersion(),
                    getPolicy().getOid(),
                    getHashAlgorithm().getOid(),
                    getHashAlgorithm().getEncodedParameters(),
                    getHashedMessage(),
                    getSerialNumber(),
                    getGenTime(),
                    getAccuracy(),
                    getOrdering(),
                    getNonce(),
                    tsa,
                    extensions);
        } finally {
            // Frees only the handles created above, whether encodeTSTInfo returned or threw.
            if (tsa[0] != 0) Asn1pars.freeX509GeneralName(tsa[0]);
            if (extensions[0] != 0) Asn1pars.freeX509Extensions(extensions[0]);
        }
    }
}
