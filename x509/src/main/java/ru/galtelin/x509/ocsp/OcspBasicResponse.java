/*
 * Models a signed OCSP basic response and converts it to and from a BER encoding through Asn1pars
 * handles. Unlike the request class, every field has a usable default: an empty name, the UTC time
 * at construction, empty lists and extensions, the GostR341194WithR34102001 algorithm and an empty
 * signature. Decoding runs loadFromBuffer and then loadFromPtr, which copies each part of the
 * decoded handle into fields before the handle is freed. createAsn1Object checks the required
 * fields and builds a handle. asn1Encode serializes that handle and getToBeSignedPart extracts the
 * signed portion from it; each then frees the handle.
 */
package ru.galtelin.x509.ocsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspAlgorithmAndParameters;
import ru.galtelin.x509.asn1pars.OcspResponderIdType;
import ru.galtelin.x509.asn1pars.OcspResponseResponderID;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;

public class OcspBasicResponse {
    /**
     * Defaults to 0 and is always written by createAsn1Object.
     */
    private int _version = 0;

    /// <summary>
    /// Имя OCSP-ответчика.
    /// </summary>
    private X509Name _responderName = new X509Name();

    /// <summary>
    /// Хэш ключа OCSP-ответчика.
    /// </summary>
    private byte[] _responderKeyHash = null;

    /// <summary>
    /// Время генерации OCSP-ответа.
    /// </summary>
    private Calendar _producedAt = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    /**
     * createAsn1Object rejects a null list but accepts an empty one and encodes zero single
     * responses.
     */
    private ArrayList<OcspSingleResponse> _responses = new ArrayList<OcspSingleResponse>();

    /// <summary>
    /// Расширения OCSP-ответа.
    /// </summary>
    private X509Extensions _extensions = new X509Extensions();

    /**
     * Used for encoding unless it is replaced by a setter or by decoding.
     */
    private AlgorithmIdentifier _signatureAlgorithm =
            new AlgorithmIdentifier(CryptoAlgorithm.GostR341194WithR34102001);

    /**
     * An empty array passes the null check in createAsn1Object, so an object can be built and
     * getToBeSignedPart called before any signature exists.
     */
    private byte[] _signature = new byte[0];

    /**
     * Iterated without a null check in createAsn1Object, so it must stay non-null; an empty list
     * adds no certificates.
     */
    private ArrayList<Certificate> _certificates = new ArrayList<Certificate>();

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspBasicResponse"/>.
    /// </summary>
    public OcspBasicResponse(){
    }

    /// <summary>
    /// Создает экземпляр класса <see cref="OcspBasicResponse"/>.
    /// </summary>
    /// <param name="encodedOcspBasicResponse">BER-кодированный интересующий объект.</param>
    public OcspBasicResponse(byte[] encodedOcspBasicResponse) throws Asn1Exception {
        this();
        loadFromBuffer(encodedOcspBasicResponse);
    }

    /// <summary>
    /// Версия структуры BasicOCSPResponse. Значение по умолчанию равно 0.
    /// </summary>
    public int getVersion() {
        return _version;
    }

    public void setVersion(int value) {
        _version = value;
    }

    /// <summary>
    /// Представляет информацию об идентификаторе OCSP-ответчика, состоящую
    /// из поля в случае кодирования идентификатора в соответствии с ASN-структурой:
    /// char ResponderID::byName.
    /// </summary>
    public X509Name getResponderName() {
        return _responderName;
    }

    /**
     * Together with the key hash, this decides which ResponderID choice createAsn1Object encodes.
     */
    public void setResponderName(X509Name value) {
        _responderName = value;
    }

    /// <summary>
    /// Представляет информацию об идентификаторе OCSP-ответчика, состоящую
    /// из поля в случае кодирования идентификатора в соответствии с ASN-структурой:
    /// char ResponderID::byKey.
    /// </summary>
    public byte[] getResponderKeyHash() {
        return _responderKeyHash;
    }

    /**
     * A non-empty hash takes priority over a set name when encoding; an empty array counts as
     * absent when a name is set.
     */
    public void setResponderKeyHash(byte[] value) {
        _responderKeyHash = value;
    }

    /// <summary>
    /// Время генерации OCSP-ответа.
    /// </summary>
    public Calendar getProducedAt() {
        return _producedAt;
    }

    /**
     * The default is taken once when the object is constructed, not when it is encoded; the
     * Calendar is passed unchanged to setOcspBasicResponseProducedAt.
     */
    public void setProducedAt(Calendar value) {
        _producedAt = value;
    }

    public ArrayList<OcspSingleResponse> getResponses() {
        return _responses;
    }

    public void setResponses(ArrayList<OcspSingleResponse> value) {
        _responses = value;
    }

    /// <summary>
    /// Расширения OCSP-ответа.
    /// </summary>
    public X509Extensions getExtensions() {
        return _extensions;
    }

    public void setExtensions(X509Extensions value) {
        _extensions = value;
    }

    /// <summary>
    /// Алгоритм подписи OCSP-ответа.
    /// </summary>
    public AlgorithmIdentifier getSignatureAlgorithm() {
        return _signatureAlgorithm;
    }

    public void setSignatureAlgorithm(AlgorithmIdentifier value) {
        _signatureAlgorithm = value;
    }

    /// <summary>
    /// Подпись, наложенная на OCSP-ответ.
    /// </summary>
    public byte[] getSignature() {
        return _signature;
    }

    public void setSignature(byte[] value) {
        _signature = value;
    }

    /// <summary>
    /// Цепочка сертификатов, используемых для проверки подписи под OCSP-ответом.
    /// </summary>
    public ArrayList<Certificate> getCertificates() {
        return _certificates;
    }

    public void setCertificates(ArrayList<Certificate> value) {
        _certificates = value;
    }

    /// <summary>
    /// </summary>
    /// <param name="encodedOcspBasicResponse">BER-кодированный интересующий объект.</param>
    private void loadFromBuffer(byte[] encodedOcspBasicResponse) throws Asn1Exception {
        if (encodedOcspBasicResponse == null)
            throw new IllegalArgumentException("encodedOcspBasicResponse");

        // Starting at 0 lets the finally block free only a handle that decoding returned,
        // including when loadFromPtr throws partway.
        long ocspBasicResponse = 0;
        try {
            ocspBasicResponse = Asn1pars.decodeOcspBasicResponse(encodedOcspBasicResponse);
            loadFromPtr(ocspBasicResponse);
        } finally {
            if (ocspBasicResponse != 0)
                Asn1pars.freeOcspBasicResponse(ocspBasicResponse);
        }
    }

    /// <summary>
    /// </summary>
    /// <param name="ocspBasicResponse">Указатель на интересующий объект.</param>
    private void loadFromPtr(long ocspBasicResponse) throws Asn1Exception {
        // Fields are replaced in decoding order, so a failure partway leaves the earlier fields
        // updated and the later ones at their defaults.
        if (ocspBasicResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        //значение поля версии
        _version =
                Asn1pars.getOcspBasicResponseVersion_(ocspBasicResponse);

        //значение поля identifications
        OcspResponseResponderID ocspResponseResponderID =
                Asn1pars.getOcspBasicResponseResponderID(ocspBasicResponse);
        // Exactly one identifier is kept and the other is nulled. This makes createAsn1Object
        // re-encode the same choice: a decoded KeyHash leaves the name null and takes the KeyHash
        // branch.
        switch (ocspResponseResponderID.getType()) {
            case Name:
                _responderName = new X509Name(
                        ocspResponseResponderID.getContent());
                _responderKeyHash = null;
                break;
            case KeyHash:
                _responderName = null;
                _responderKeyHash = ocspResponseResponderID.getContent();
                break;
            // Any other identifier type is rejected, and its numeric value is put in the message.
            default:
                throw new IllegalArgumentException(
                        "Не поддерживается тип идентификатора отвечающего на запросы OCSP - " +
                                Integer.toString(ocspResponseResponderID.getType().value()));
        }

        //значение поля producedAt
        _producedAt = Asn1pars.getOcspBasicResponseProducedAt(ocspBasicResponse);

        //матрица ответов на OCSP-запрос
        _responses = new ArrayList<OcspSingleResponse>();
        int singleResponsesCount = Asn1pars.getOcspBasicResponseSingleResponsesCount(
                ocspBasicResponse);
        for (int i = 0; i < singleResponsesCount; i++) {
            long singleResponsePtr = Asn1pars.getOcspBasicResponseSingleResponse(
                    ocspBasicResponse, i);
            // Each single response is read through its own pointer, taken by index from the
            // response handle.
            _responses.add(new OcspSingleResponse(singleResponsePtr));
        }

        //расширения
        long extensionsPtr =
                Asn1pars.getOcspBasicResponseExtensions(ocspBasicResponse);
        // The sorted flag cleared below is passed back by createAsn1Object through
        // setX509ExtensionsSorted.
        _extensions = new X509Extensions(extensionsPtr);
        //в расширениях OCSP-ответов порядок нарушаться не может
        _extensions.setSorted(false);

        //значение поля signatureAlgorithm
        OcspAlgorithmAndParameters ocspAlgorithmAndParameters =
                Asn1pars.getOcspBasicResponseSignatureAlgorithmAndParameters(
                        ocspBasicResponse);
        // The OID and the encoded parameters arrive together and are joined into one
        // AlgorithmIdentifier.
        _signatureAlgorithm = new AlgorithmIdentifier(
                ocspAlgorithmAndParameters.getAlgorithm(),
                ocspAlgorithmAndParameters.getParameters());

        _signature =
                Asn1pars.getOcspBasicResponseSignature(ocspBasicResponse);

        //список сертификатов
        _certificates = new ArrayList<Certificate>();
        // The list was replaced just above, so decoded certificates do not append to the default
        // or earlier entries.
        int certificatesCount = Asn1pars.getOcspBasicResponseCertificatesCount(
                ocspBasicResponse);
        for (int i = 0; i < certificatesCount; i++) {
            long certificatePtr =
                    Asn1pars.getOcspBasicResponseCertificate(ocspBasicResponse, i);
            _certificates.add(new Certificate(certificatePtr));
        }
    }

    /// <summary>
    /// Создает и заполняет экземпляр класса BasicResponse.
    /// </summary>
    public long createAsn1Object() throws Asn1Exception {
        // At least one identifier is required. An empty key hash with no name passes this check
        // and is encoded as KeyHash.
        if (getResponderName() == null && getResponderKeyHash() == null)
            throw new IllegalArgumentException(
                    "Не задан идентификатор создавшего OCSP ответ на запрос.");

        if (getResponses() == null)
            throw new IllegalArgumentException(
                    "Не заданы OCSP ответы на запрос.");

        // With the defaults, this check and the signature check fail only if the fields were
        // explicitly set to null.
        if (getSignatureAlgorithm() == null)
            throw new IllegalArgumentException(
                    "Не задан алгоритм подписи под OCSP ответом.");

        if (getSignature() == null)
            throw new IllegalArgumentException(
                    "Не задана подпись под OCSP ответом.");

        // On success the caller owns the returned handle and must release it with
        // freeOcspBasicResponse. It is freed here only when an Asn1Exception or a runtime exception escapes.
        long ocspBasicResponse = 0;
        try {
            ocspBasicResponse = Asn1pars.createOcspBasicResponse();
            Asn1pars.SetOcspBasicResponseVersion(
                    ocspBasicResponse, _version);

            // Name is chosen when a name is set and the key hash is null or empty; every other
            // case falls to KeyHash. Example: a name with an empty hash encodes byName, and a name
            // with a 20-byte hash encodes byKey.
            if (getResponderName() != null &&
                    (getResponderKeyHash() == null || getResponderKeyHash().length == 0))
                Asn1pars.setOcspBasicResponseResponderID(
                        ocspBasicResponse, OcspResponderIdType.Name, getResponderName().asn1Encode());
            else
                Asn1pars.setOcspBasicResponseResponderID(
                        ocspBasicResponse, OcspResponderIdType.KeyHash, getResponderKeyHash());

            Asn1pars.setOcspBasicResponseProducedAt(
                    ocspBasicResponse, getProducedAt());

            // Each single response builds its own handle, which is then added to this response.
            for (OcspSingleResponse ocspSingleResponse : getResponses())
                Asn1pars.addOcspBasicResponseSingleResponse(
                        ocspBasicResponse, ocspSingleResponse.createAsn1Object());

            long extensionsPtr =
                    Asn1pars.getOcspBasicResponseExtensions(ocspBasicResponse);
            // The extensions node of the new handle is filled in place; getExtensions() must be
            // non-null here.
            getExtensions().putToPtr(extensionsPtr, true);
            if (!getExtensions().getSorted())
                Asn1pars.setX509ExtensionsSorted(
                        extensionsPtr, false);

            // getSignatureAlgorithm() and getSignature() were checked non-null above, so these
            // calls are reached only with both values present.
            Asn1pars.setOcspBasicResponseSignatureAlgorithmOidAndParameters(
                    ocspBasicResponse, getSignatureAlgorithm().getOid(), getSignatureAlgorithm().getEncodedParameters());
            Asn1pars.setOcspBasicResponseSignature(ocspBasicResponse, getSignature());

            // Each certificate is turned into its own handle before being added.
            for (Certificate certificate : getCertificates())
                Asn1pars.addOcspBasicResponseCertificate(
                        ocspBasicResponse, certificate.createAsn1CertificateObject());
        } catch (Asn1Exception | RuntimeException ex) {
            if (ocspBasicResponse != 0)
                Asn1pars.freeOcspBasicResponse(ocspBasicResponse);
            throw ex;
        }

        return ocspBasicResponse;
    }

    /// <summary>
    /// BER-кодирование интересующего объекта.
    /// </summary>
    /// <returns>BER-кодированный интересующий объект.</returns>
    public byte[] asn1Encode() throws Asn1Exception {
        long ocspBasicResponse = 0;
        try {
            // If createAsn1Object throws, this stays 0 and nothing is freed here, since
            // createAsn1Object released its own handle.
            ocspBasicResponse = createAsn1Object();
            return Asn1pars.encodeOcspBasicResponse(ocspBasicResponse);
        } finally {
            if (ocspBasicResponse != 0)
                Asn1pars.freeOcspBasicResponse(ocspBasicResponse);
        }
    }

    /// <summary>
    /// Дайджестированная часть OCSP-ответа, передаваемая на вход алгоритма подписи.
    /// </summary>
    /// <returns>Дайджестированную часть OCSP-ответа.</returns>
    public byte[] getToBeSignedPart() throws Asn1Exception {
        long ocspBasicResponse = 0;
        try {
            ocspBasicResponse = createAsn1Object();
            // Builds the whole object, so every precondition of createAsn1Object applies. The
            // current signature and certificates go into the built object, but only the part
            // handed to the signing step is returned.
            return Asn1pars.getOcspBasicResponseToBeSignedPart(ocspBasicResponse);
        } finally {
            if (ocspBasicResponse != 0)
                Asn1pars.freeOcspBasicResponse(ocspBasicResponse);
        }
    }
}
