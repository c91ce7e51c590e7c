/*
 * Models an OCSP request as Java fields and converts it to and from a BER encoding through
 * Asn1pars handles. Decoding runs loadFromBuffer, which decodes into a handle, hands it to
 * loadFromPtr to copy every part into fields, and then frees the handle. Each certificate request
 * is rebuilt by OcspCertRequest from the same handle and its index. Encoding runs asn1Encode,
 * which has createAsn1Object build a fresh handle from the fields, serializes it, and frees it. A
 * signature algorithm and a signature must be set together or not at all.
 */
package ru.galtelin.x509.ocsp;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspAlgorithmAndParameters;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.X509Extensions;

/**
 * A plain mutable holder: setters store values as given, and nothing is checked until
 * createAsn1Object builds the native object.
 */
public class OcspRequest {
    /**
     * Stays 0 unless set or decoded, and createAsn1Object always writes it to the built request.
     */
    private int _version = 0;

    /// <summary>
    /// Идентификатор ответственной стороны за OCSP-запрос.
    /// </summary>
    private GeneralName _requestorName;

    /// <summary>
    /// Список запрашиваемых сертификатов.
    /// </summary>
    private ArrayList<OcspCertRequest> _certRequestList = new ArrayList<OcspCertRequest>();

    /// <summary>
    /// Расширения OCSP-запроса.
    /// </summary>
    private X509Extensions _requestExtensions;

    /// <summary>
    /// Алгоритм подписи OCSP-запроса.
    /// </summary>
    private AlgorithmIdentifier _signatureAlgorithm;

    /// <summary>
    /// Подпись, наложенная на OCSP-запрос.
    /// </summary>
    private byte[] _signature;

    /// <summary>
    /// Цепочка сертификатов, используемых для проверки подписи под OCSP-запросом.
    /// </summary>
    private ArrayList<Certificate> _certificates;

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspRequest"/>
    /// </summary>
    public OcspRequest(){
    }

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspRequest"/> на базе BER-кодированного объекта.
    /// </summary>
    /// <param name="encodedOcspRequest">BER-кодированный интересующий объект</param>
    public OcspRequest(byte[] encodedOcspRequest) throws Asn1Exception {
        this();
        loadFromBuffer(encodedOcspRequest);
    }

    /// <summary>
    /// Версия структуры OCSPRequest. Значение по умолчанию равно 0.
    /// </summary>
    public int getVersion() {
        return _version;
    }

    /**
     * No range check here; the value goes unchanged to setOcspRequestVersion when encoding.
     */
    public void setVersion(int value) {
        _version = value;
    }

    /// <summary>
    /// Идентификатор ответственной стороны за OCSP-запрос.
    /// </summary>
    public GeneralName getRequestorName() {
        return _requestorName;
    }

    public void setRequestorName(GeneralName value) {
        _requestorName = value;
    }

    /// <summary>
    /// Список запрашиваемых сертификатов.
    /// </summary>
    public ArrayList<OcspCertRequest> getCertRequestList() {
        return _certRequestList;
    }

    /**
     * The list is kept by reference and must not be null when createAsn1Object iterates it.
     */
    public void setCertRequestList(ArrayList<OcspCertRequest> value) {
        _certRequestList = value;
    }

    /// <summary>
    /// Расширения OCSP-запроса.
    /// </summary>
    public X509Extensions getRequestExtensions() {
        return _requestExtensions;
    }

    public void setRequestExtensions(X509Extensions value) {
        _requestExtensions = value;
    }

    /// <summary>
    /// Алгоритм подписи OCSP-запроса.
    /// </summary>
    public AlgorithmIdentifier getSignatureAlgorithm() {
        return _signatureAlgorithm;
    }

    public void setSignatureAlgorithm(AlgorithmIdentifier value) {
        _signatureAlgorithm = value;
    }

    /// <summary>
    /// Подпись, наложенная на OCSP-запрос.
    /// </summary>
    public byte[] getSignature() {
        return _signature;
    }

    public void setSignature(byte[] value) {
        _signature = value;
    }

    /**
     * Null unless it was set, or decoded from a request that carries a signature.
     */
    public ArrayList<Certificate> getCertificates() {
        return _certificates;
    }

    public void setCertificates(ArrayList<Certificate> value) {
        _certificates = value;
    }

    /// <summary>
    /// </summary>
    /// <param name="encodedOcspRequest">BER-кодированный интересующий объект.</param>
    private void loadFromBuffer(byte[] encodedOcspRequest) throws Asn1Exception {
        if (encodedOcspRequest == null)
            throw new IllegalArgumentException("encodedOcspRequest");

        // Starting at 0 lets the finally block tell whether decoding produced a handle, so it
        // frees only a real one. The handle is freed even when loadFromPtr throws, and fields
        // assigned before the failure keep their new values.
        long ocspRequest = 0;
        try {
            ocspRequest = Asn1pars.decodeOcspRequest(encodedOcspRequest);
            loadFromPtr(ocspRequest);
        } finally {
            if (ocspRequest != 0)
                Asn1pars.freeOcspRequest(ocspRequest);
        }
    }

    /// <summary>
    /// </summary>
    /// <param name="ocspRequest">Указатель на интересующий объект.</param>
    private void loadFromPtr(long ocspRequest) throws Asn1Exception {
        // Reads the parts in order and replaces the matching fields. The signature algorithm,
        // signature and certificates are assigned only when a signature exists, so without one
        // they keep their earlier values, which are null right after construction.
        if (ocspRequest == 0)
            throw new IllegalArgumentException("ocspRequest");

        //значение поля версии
        _version =
                Asn1pars.getOcspRequestVersion(ocspRequest);

        //identifications
        _requestorName = null;
        // A 0 handle means the request names no requestor, and _requestorName then stays null.
        long requestorName =
                Asn1pars.getOcspRequestRequestorName(ocspRequest);
        if (requestorName != 0)
            _requestorName = new GeneralName(requestorName);

        //список запрашиваемых сертификатов
        int certRequestCount =
                Asn1pars.getOcspRequestCertRequestsCount(ocspRequest);
        // Index i is passed so that OcspCertRequest reads the i-th entry of the same handle; a
        // count of 3 reads entries 0, 1 and 2.
        _certRequestList = new ArrayList<OcspCertRequest>(certRequestCount);
        for (int i = 0; i < certRequestCount; i++)
            _certRequestList.add(new OcspCertRequest(ocspRequest, i));

        //расширения
        long extensions =
                Asn1pars.getOcspRequestExtensions(ocspRequest);
        // The sorted flag cleared below is read back by createAsn1Object, which passes it to
        // setX509ExtensionsSorted on re-encoding.
        _requestExtensions = new X509Extensions(extensions);
        //в расширениях OCSP-запросов порядок нарушаться не может
        _requestExtensions.setSorted(false);

        //значение поля optionalSignature
        if (Asn1pars.isExistsOcspRequestSignature(ocspRequest)) {
            // The OID and the encoded parameters arrive together and are joined into one
            // AlgorithmIdentifier.
            OcspAlgorithmAndParameters ocspAlgorithmAndParameters =
                    Asn1pars.getOcspRequestSignatureAlgorithmAndParameters(ocspRequest);
            _signatureAlgorithm = new AlgorithmIdentifier(
                    ocspAlgorithmAndParameters.getAlgorithm(),
                    ocspAlgorithmAndParameters.getParameters());
            _signature = Asn1pars.getOcspRequestSignature(ocspRequest);

            //список сертификатов
            int certificatesCount =
                    Asn1pars.getOcspRequestCertificatesCount(ocspRequest);
            _certificates = new ArrayList<Certificate>(certificatesCount);
            for (int i = 0; i < certificatesCount; i++) {
                long certificate = Asn1pars.getOcspRequestCertificate(ocspRequest, i);
                _certificates.add(new Certificate(certificate));
            }
        }
    }

    /// <summary>
    /// Создает и заполняет экземпляр OCSPRequest.
    /// </summary>
    public long createAsn1Object() throws Asn1Exception {
        //алгоритм подписи и подпись задаются либо оба, либо ни один
        if ((getSignatureAlgorithm() == null) == (getSignature() == null)) {
            // Reaching here means both are set or both are null. Starting at 0 lets the catch
            // block free only a handle that was actually created.
            long ocspRequest = 0;
            try {
                ocspRequest = Asn1pars.createOcspRequest();
                Asn1pars.setOcspRequestVersion(
                        ocspRequest, _version);
                if (_requestorName != null) {
                    // The requestor is passed as its choice number from getType().value() together
                    // with its encoded value.
                    Asn1pars.setOcspRequestRequestorName(ocspRequest, _requestorName.getType().value(),
                            _requestorName.getEncodedValue());
                }
                for (OcspCertRequest certRequest : _certRequestList) {
                    // Each entry needs a non-null CertID. Its extensions are built into a separate
                    // handle, or passed as 0 when the entry has none.
                    Asn1pars.addOcspRequestCertRequest(
                            ocspRequest,
                            certRequest.getCertID().getHashAlgorithm().getOid(),
                            certRequest.getCertID().getHashAlgorithm().getEncodedParameters(),
                            certRequest.getCertID().getIssuerNameHash(),
                            certRequest.getCertID().getIssuerKeyHash(),
                            certRequest.getCertID().getCertificateSerialNumber(),
                            certRequest.getExtensions() == null ? 0 :
                                    certRequest.getExtensions().createAsn1Object());
                }
                // The extensions node belongs to the new request handle and is filled in place
                // rather than attached.
                long ocspRequestExtensions = Asn1pars.getOcspRequestExtensions(ocspRequest);
                if (_requestExtensions != null) {
                    _requestExtensions.putToPtr(ocspRequestExtensions, true);

                    if (!_requestExtensions.getSorted())
                        Asn1pars.setX509ExtensionsSorted(ocspRequestExtensions, false);
                }
                // Testing only the algorithm is enough, because the guard above ensures the
                // signature is non-null whenever the algorithm is.
                if (_signatureAlgorithm != null) {
                    Asn1pars.setOcspRequestSignatureAlgorithmOidAndParameters(
                            ocspRequest, _signatureAlgorithm.getOid(), _signatureAlgorithm.getEncodedParameters());
                    Asn1pars.setOcspRequestSignature(ocspRequest, _signature);
                    // Certificates are optional even in a signed request; a null list adds none.
                    if (_certificates != null)
                        for (Certificate certificate : _certificates)
                            Asn1pars.addOcspRequestCertificate(ocspRequest,
                                    certificate.createAsn1CertificateObject());
                }
                // On success the handle goes to the caller unfreed.
                return ocspRequest;
            } catch (Asn1Exception ex) {
                // Frees the partly built handle before rethrowing, so a failed build leaves
                // nothing for the caller to release.
                if (ocspRequest != 0)
                    Asn1pars.freeOcspRequest(ocspRequest);
                throw ex;
            }
        }

        // Example: algorithm set and signature null gives false == true, the guard fails, and this
        // test falls through to the missing-signature message below.
        if (getSignatureAlgorithm() == null)
            throw new IllegalArgumentException(
                    "Не задан алгоритм подписи под OCSP запросом");

        throw new IllegalArgumentException(
                "Не задана подпись под OCSP запросом");
    }

    /// <summary>
    /// BER-кодирование интересующего объекта.
    /// </summary>
    /// <returns>BER-кодированный интересующий объект.</returns>
    public byte[] asn1Encode() throws Asn1Exception {
        // If createAsn1Object throws, this stays 0 and the finally block frees nothing, since
        // createAsn1Object already released its own handle.
        long ocspRequest = 0;
        try {
            ocspRequest = createAsn1Object();
            return Asn1pars.encodeOcspRequest(ocspRequest);
        } finally {
            if (ocspRequest != 0)
                Asn1pars.freeOcspRequest(ocspRequest);
        }
    }
}
