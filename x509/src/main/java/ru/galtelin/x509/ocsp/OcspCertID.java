package ru.galtelin.x509.ocsp;

import ru.galtelin.x509.certificate.AlgorithmIdentifier;

/**
 * The four fields of an OCSP CertID. The constructor accepts nulls, but each setter rejects null
 * with an IllegalArgumentException naming the field.
 */
public class OcspCertID {
    /// <summary>
    /// Алгоритм вычисления хэш-функции, использованный при вычислении
    /// issuerNameHash и issuerKeyHash.
    /// </summary>
    private AlgorithmIdentifier _hashAlgorithm;

    /// <summary>
    /// Хэш закодированного Issuer из поискового сертификата.
    /// </summary>
    private byte[] _issuerNameHash;

    /// <summary>
    /// Хэш (алгоритмом, определяемым hashAlgorithm)
    /// BIT STRING значения, содержащегося в subjectPublicKey из сертификата
    /// издателя.
    /// </summary>
    private byte[] _issuerKeyHash;

    /// <summary>
    /// Целое число, содержащее серийный номер сертификата, ответ для
    /// которого затребован.
    /// </summary>
    private byte[] _certificateSerialNumber;

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspCertID"/>
    /// </summary>
    /// <param name="hashAlgorithm">Алгоритм вычисления хэш-функции, использованный при вычислении issuerNameHash и issuerKeyHash.</param>
    /// <param name="issuerNameHash">Хэш закодированного Issuer из поискового сертификата.</param>
    /// <param name="issuerKeyHash">Хэш (алгоритмом, определяемым hashAlgorithm) BIT STRING значения, содержащегося в subjectPublicKey из сертификата издателя.</param>
    /// <param name="certificateSerialNumber">Целое число, содержащее серийный номер сертификата, ответ для которого затребован.</param>
    public OcspCertID(AlgorithmIdentifier hashAlgorithm, byte[] issuerNameHash,
                      byte[] issuerKeyHash, byte[] certificateSerialNumber) {
        // Arrays are stored by reference, not copied, so later changes to the caller's arrays show
        // through here.
        _hashAlgorithm = hashAlgorithm;
        _issuerNameHash = issuerNameHash;
        _issuerKeyHash = issuerKeyHash;
        _certificateSerialNumber = certificateSerialNumber;
    }

    /// <summary>
    /// Алгоритм вычисления хэш-функции, использованный при вычислении
    /// issuerNameHash и issuerKeyHash.
    /// </summary>
    public AlgorithmIdentifier getHashAlgorithm() {
        return _hashAlgorithm;
    }

    /**
     * Unlike the constructor, the setters keep a field non-null once it is assigned through them.
     */
    public void setHashAlgorithm(AlgorithmIdentifier value) {
        if (value == null)
            throw new IllegalArgumentException("HashAlgorithm");
        _hashAlgorithm = value;
    }

    /// <summary>
    /// Хэш (алгоритмом, определяемым hashAlgorithm) закодированного Issuer
    /// из поискового сертификата.
    /// </summary>
    public byte[] getIssuerNameHash() {
        return _issuerNameHash;
    }

    public void setIssuerNameHash(byte[] value) {
        if (value == null)
            throw new IllegalArgumentException("IssuerNameHash");
        _issuerNameHash = value;
    }

    /// <summary>
    /// Хэш (алгоритмом, определяемым hashAlgorithm) BIT STRING значения,
    /// содержащегося в subjectPublicKey из сертификата издателя.
    /// </summary>
    public byte[] getIssuerKeyHash() {
        return _issuerKeyHash;
    }

    public void setIssuerKeyHash(byte[] value) {
        if (value == null)
            throw new IllegalArgumentException("IssuerKeyHash");
        _issuerKeyHash = value;
    }

    /// <summary>
    /// Целое число, содержащее серийный номер сертификата, ответ для
    /// которого затребован.
    /// </summary>
    public byte[] getCertificateSerialNumber() {
        return _certificateSerialNumber;
    }

    public void setCertificateSerialNumber(byte[] value) {
        if (value == null)
            throw new IllegalArgumentException("CertificateSerialNumber");
        _certificateSerialNumber = value;
    }
}
