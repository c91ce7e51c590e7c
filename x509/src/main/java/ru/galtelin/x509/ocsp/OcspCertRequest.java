package ru.galtelin.x509.ocsp;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspRequestCertRequest;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Extensions;

/**
 * One entry of an OCSP request: the certificate identifier plus optional per-entry extensions.
 * Both stay null when built with the no-argument constructor.
 */
public class OcspCertRequest {
    private OcspCertID _certID;

    /// <summary>
    /// Расширения элемента OCSP-запроса.
    /// </summary>
    private X509Extensions _extensions;

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspCertRequest"/>
    /// </summary>
    public OcspCertRequest(){
    }

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspCertRequest"/> на базе существующего ASN.1-объекта OCSPRequest.
    /// </summary>
    /// <param name="ocspRequest">Указатель на существующий ASN.1-объект OCSPRequest.</param>
    /// <param name="ocspCertRequestIndex">Порядковый номер OCSP-запроса, разбираемого до экземпляра класса <see cref="OcspCertRequest"/>.</param>
    public OcspCertRequest(long ocspRequest, int ocspCertRequestIndex) throws Asn1Exception {
        // Reads the entry at the given zero-based index of an existing native OCSPRequest. The
        // index is passed through without a range check here.
        loadFromOcspRequest(ocspRequest, ocspCertRequestIndex);
    }

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspCertRequest"/>
    /// </summary>
    /// <param name="certID">Параметры идентификации интересующего сертификата.</param>
    public OcspCertRequest(OcspCertID certID) {
        _certID = certID;
    }

    /// <summary>
    /// Параметры идентификации интересующего сертификата.
    /// </summary>
    public OcspCertID getCertID() {
        return _certID;
    }

    public void setCertID(OcspCertID value) {
        _certID = value;
    }

    /// <summary>
    /// Расширения элемента OCSP-запроса.
    /// </summary>
    public X509Extensions getExtensions() {
        return _extensions;
    }

    public void setExtensions(X509Extensions value) {
        _extensions = value;
    }

    /// <summary>
    /// </summary>
    /// <param name="ocspRequest">Указатель на существующий ASN.1-объект OCSPRequest.</param>
    /// <param name="ocspCertRequestIndex">Порядковый номер OCSP-запроса, разбираемого до экземпляра класса <see cref="OcspCertRequest"/>.</param>
    private void loadFromOcspRequest(long ocspRequest, int ocspCertRequestIndex) throws Asn1Exception {
        // A 0 handle is rejected before any native call.
        if (ocspRequest == 0)
            throw new IllegalArgumentException("ocspRequest");

        //указатель на содержимое структуры CertRequest
        OcspRequestCertRequest ocspRequestCertRequest =
                Asn1pars.getOcspRequestCertRequest(ocspRequest, ocspCertRequestIndex);

        //значение поля hashAlgorithm
        AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier(
                ocspRequestCertRequest.getHashAlgorithmOid(),
                ocspRequestCertRequest.getEncodedHashParameters());

        //инициализация поля certID
        _certID = new OcspCertID(
                hashAlgorithm,
                ocspRequestCertRequest.getIssuerNameHash(),
                ocspRequestCertRequest.getIssuerKeyHash(),
                ocspRequestCertRequest.getCertificateSerialNumber());

        // Null means the entry has no extensions, and OcspRequest.createAsn1Object then writes
        // these as handle 0. When present, they are marked unsorted so their encoded order is
        // kept.
        _extensions = null;
        if (ocspRequestCertRequest.getSingleRequestExtensions() != 0) {
            _extensions = new X509Extensions(ocspRequestCertRequest.getSingleRequestExtensions());
            _extensions.setSorted(false);
        }
    }
}
