/*
 * Pairs a digest algorithm identifier with a digest value used in OCSP file-integrity checking.
 * The constructors fill the two fields in four ways: copying another instance, building the
 * AlgorithmIdentifier from an OID and encoded parameters, taking a ready-made one, or reading the
 * entry at an index through Asn1pars for a handle given as a long.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;

/**
 * Информация о типе хэша и значении, подписываемых на проверке целостности файла по OCSP клиента
 */
public class            OcspCheckFileDigestInfo {

    AlgorithmIdentifier _algorithm;
    private byte[]      _digest;

    /**
     * Copies references only, so the digest array is shared with the source.
     */
    public OcspCheckFileDigestInfo(OcspCheckFileDigestInfo another) {
        _algorithm = another.getAlgorithm();
        _digest    = another.getDigest();
    }

    public OcspCheckFileDigestInfo(byte[] algorithmOid, byte[] encodedParameters, byte[] digest) {
        _algorithm = new AlgorithmIdentifier(algorithmOid, encodedParameters);
        _digest    = digest;
    }

    public OcspCheckFileDigestInfo(AlgorithmIdentifier algorithm, byte[] digest) {
        _algorithm = algorithm;
        _digest    = digest;
    }

    /**
     * Delegates to the copy constructor with the object Asn1pars returns for that handle and
     * index. An Asn1Exception from that call propagates.
     */
    public OcspCheckFileDigestInfo(long ocspCheckFile, int dataDigestIndex) throws Asn1Exception {
        this(Asn1pars.getExtensionOcspCheckFileDataDigest(ocspCheckFile, dataDigestIndex));
    }

    public AlgorithmIdentifier getAlgorithm() {
        return _algorithm;
    }

    public byte[] getDigest() {
        return _digest;
    }
}
