/*
 * Provides static Java entry points for building, reading, encoding and decoding OCSP
 * SingleResponse structures, X.509 extensions and attributes, by checking the arguments and then
 * forwarding each request to a native library routine. Native objects are passed around as long
 * handles, with 0 meaning "no object"; create and decode methods return a new handle that the
 * caller must later pass to the matching free method. Every native status other than ERR_OK
 * becomes an Asn1Exception that carries the code, while bad Java arguments raise
 * IllegalArgumentException before any native call. Variable-length outputs use a guessed buffer
 * plus a one-element length array, are retried once at the size the library reports on
 * ERR_MORE_DATA, and are then trimmed to the exact length. Times cross the boundary as temporary
 * library time handles, which each method releases in a finally block.
 */
package ru.galtelin.x509.asn1pars;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.extensions.ReasonCode;

/** Обёртка над нативными функциями разбора и построения ASN.1-структур.
 */
public class Asn1pars {

    /** Добавляет структуру SingleResponse в список ответов структуры BasicResponse.
     * При неудаче кидает ошибку.
     */
    public static void addOcspBasicResponseSingleResponse(long ocspBasicResponse, long response) throws Asn1Exception {
        // A zero handle is rejected here so the native routine never receives an empty pointer;
        // the same guard opens almost every method that takes a handle.
        if (ocspBasicResponse == 0) {
            throw new IllegalArgumentException("ocspBasicResponse");
        }
        if (response == 0) {
            throw new IllegalArgumentException("response");
        }
        // Both handles are passed as they are; any status other than ERR_OK is rethrown with its
        // code, so callers can tell library failures apart from argument errors.
        int ret = dll_AddOcspBasicResponseSingleResponse(ocspBasicResponse, response);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Очищает список ответов структуры BasicResponse.
     * При неудаче кидает ошибку.
     */
    public static void clearOcspBasicResponseResponses(long ocspBasicResponse) throws Asn1Exception {
        if (ocspBasicResponse == 0) {
            throw new IllegalArgumentException("ocspBasicResponse");
        }
        // Only the handle goes to the library; a failing status is turned into Asn1Exception just
        // as in the add operation above.
        int ret = dll_ClearOcspBasicResponseResponses(ocspBasicResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Функция возвращает расширения структуры BasicResponse.
     * При неудаче кидает ошибку.
     */
    public static long getOcspBasicResponseExtensions(long ocspBasicResponse) throws Asn1Exception {
        if (ocspBasicResponse == 0) {
            throw new IllegalArgumentException("ocspBasicResponse");
        }
        // Java cannot pass a long by reference, so a one-element array serves as the
        // out-parameter; the library writes the extensions handle into slot 0, which starts at 0.
        long[] extensions = new long[] {0};
        int ret = dll_GetOcspBasicResponseExtensions(ocspBasicResponse, extensions);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        return extensions[0];
    }

    /** Создание новой структуры SingleResponse.
     * При неудаче кидает ошибку.
     * См. также: freeOcspSingleResponse(long ocspSingleResponse)
     */
    public static long createOcspSingleResponse() throws Asn1Exception {
        // The new handle arrives through slot 0 of this array; once returned, it belongs to the
        // caller, who releases it with freeOcspSingleResponse.
        long[] ocspSingleResponse = new long[] {0};
        
        int ret = dll_CreateOcspSingleResponse(ocspSingleResponse);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return ocspSingleResponse[0];
    }
    
    /** Освобождение всех выделенных под данную структуру ресурсов.
     * См. также: createOcspSingleResponse() throws Asn1Exception
     */
    public static void freeOcspSingleResponse(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Only the zero check guards this call; passing the same handle twice, or using it
        // afterwards, is up to the caller to avoid.
        dll_FreeOcspSingleResponse(ocspSingleResponse);
    }

    /** Переводит структуру SingleResponse в DER-кодированный массив байт.
     * При неудаче кидает ошибку.
     */
    public static byte[] encodeOcspSingleResponse(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // The length array works both ways: it carries the buffer capacity (initially 2000 bytes)
        // into the library and brings back either the written length or, on ERR_MORE_DATA, the
        // size that is needed.
        int[] encodedOcspSingleResponseLength = new int[] {2000};
        byte[] encodedOcspSingleResponse = new byte[encodedOcspSingleResponseLength[0]];
        int ret = dll_EncodeOcspSingleResponse(ocspSingleResponse, encodedOcspSingleResponse, encodedOcspSingleResponseLength);
        
        // буфер мал: библиотека вернула нужный размер, повторяем вызов
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            // For example, if the encoding needs 2600 bytes, the first call returns ERR_MORE_DATA
            // with the length slot set to 2600, so a 2600-byte buffer is allocated and the call is
            // repeated once; a second ERR_MORE_DATA is not retried and falls through to the
            // exception below.
            encodedOcspSingleResponse = new byte[encodedOcspSingleResponseLength[0]];
            ret = dll_EncodeOcspSingleResponse(ocspSingleResponse, encodedOcspSingleResponse, encodedOcspSingleResponseLength);
        }
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        // The buffer may be larger than the data, for instance 2000 bytes allocated with 412
        // written, so exactly the reported length is copied into a right-sized array for the
        // caller.
        byte[] retArray = new byte[encodedOcspSingleResponseLength[0]];
        System.arraycopy(encodedOcspSingleResponse, 0, retArray, 0, encodedOcspSingleResponseLength[0]);
        return retArray;
    }
    
    /** Создаёт структуру SingleResponse и инициализирует её DER-кодированным массивом байт.
     * При неудаче кидает ошибку.
     */
    public static long decodeOcspSingleResponse(byte[] encodedOcspSingleResponse) throws Asn1Exception {
        if (encodedOcspSingleResponse == null) {
            throw new IllegalArgumentException("encodedOcspSingleResponse");
        }
        long[] ocspSingleResponse = new long[] {0};
        
        // The array and its length go to the library together; an empty array is not rejected here
        // and is left for the library to judge.
        int ret = dll_DecodeOcspSingleResponse(encodedOcspSingleResponse, encodedOcspSingleResponse.length, ocspSingleResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return ocspSingleResponse[0];
    }

    /** Функция возвращает значение CertId.
     * При неудаче кидает ошибку.
     * См. также: setOcspSingleResponseCertID(long ocspSingleResponse, byte[] hashAlgorithmOid, byte[] encodedHashParameters, byte[] issuerNameHash, byte[] issuerKeyHash, byte[] certificateSerialNumber) throws Asn1Exception
     */
    public static OcspRequestCertRequest getOcspSingleResponseCertID(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspRequest");
        }
        // Starting capacities are 20 bytes for the OID, 100 for the hash parameters and 40 each
        // for the two hashes and the serial number; one native call fills all five buffers and
        // their length slots.
        int[] hashAlgorithmOidLength = new int[] {20};
        byte[] hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
        int[] encodedHashParametersLength = new int[] {100};
        byte[] encodedHashParameters = new byte[encodedHashParametersLength[0]];
        int[] issuerNameHashLength = new int[] {40};
        byte[] issuerNameHash = new byte[issuerNameHashLength[0]];
        int[] issuerKeyHashLength = new int[] {40};
        byte[] issuerKeyHash = new byte[issuerKeyHashLength[0]];
        int[] certificateSerialNumberLength = new int[] {40};
        byte[] certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
        
        int ret = dll_GetOcspSingleResponseCertID(ocspSingleResponse, hashAlgorithmOid, hashAlgorithmOidLength,
            encodedHashParameters, encodedHashParametersLength, issuerNameHash, issuerNameHashLength,
            issuerKeyHash, issuerKeyHashLength, certificateSerialNumber, certificateSerialNumberLength);
        
        // If any field does not fit, all five buffers are reallocated to the sizes now in their
        // length slots, even the ones that fit the first time, and the call is repeated once with
        // every buffer.
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
            encodedHashParameters = new byte[encodedHashParametersLength[0]];
            issuerNameHash = new byte[issuerNameHashLength[0]];
            issuerKeyHash = new byte[issuerKeyHashLength[0]];
            certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
            
            ret = dll_GetOcspSingleResponseCertID(ocspSingleResponse, hashAlgorithmOid, hashAlgorithmOidLength,
                encodedHashParameters, encodedHashParametersLength, issuerNameHash, issuerNameHashLength,
                issuerKeyHash, issuerKeyHashLength, certificateSerialNumber, certificateSerialNumberLength);
        }

        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        // Each field is trimmed to its reported length; a length of 0 yields an empty array, not
        // null.
        byte[] hashAlgorithmOid_ = new byte[hashAlgorithmOidLength[0]];
        System.arraycopy(hashAlgorithmOid, 0, hashAlgorithmOid_, 0, hashAlgorithmOidLength[0]);
        byte[] encodedHashParameters_ = new byte[encodedHashParametersLength[0]];
        System.arraycopy(encodedHashParameters, 0, encodedHashParameters_, 0, encodedHashParametersLength[0]);
        byte[] issuerNameHash_ = new byte[issuerNameHashLength[0]];
        System.arraycopy(issuerNameHash, 0, issuerNameHash_, 0, issuerNameHashLength[0]);
        byte[] issuerKeyHash_ = new byte[issuerKeyHashLength[0]];
        System.arraycopy(issuerKeyHash, 0, issuerKeyHash_, 0, issuerKeyHashLength[0]);
        byte[] certificateSerialNumber_ = new byte[certificateSerialNumberLength[0]];
        System.arraycopy(certificateSerialNumber, 0, certificateSerialNumber_, 0, certificateSerialNumberLength[0]);
        
        // The five trimmed copies are packed into an OcspRequestCertRequest, with the constant 0L
        // as the last constructor argument.
        return new OcspRequestCertRequest(hashAlgorithmOid_, encodedHashParameters_, issuerNameHash_, issuerKeyHash_, certificateSerialNumber_, 0L);
    }

    /** Функция устанавливает для структуры параметры CertId.
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertID(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertID(long ocspSingleResponse,
            byte[] hashAlgorithmOid, byte[] encodedHashParameters,
            byte[] issuerNameHash, byte[] issuerKeyHash, byte[] certificateSerialNumber) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        if (hashAlgorithmOid == null) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (issuerNameHash == null) {
            throw new IllegalArgumentException("issuerNameHash");
        }
        if (issuerKeyHash == null) {
            throw new IllegalArgumentException("issuerKeyHash");
        }
        if (certificateSerialNumber == null) {
            throw new IllegalArgumentException("certificateSerialNumber");
        }
        
        // The hash parameters are the only optional field: null is forwarded as is with length 0,
        // while the other four arrays must be present and are sent with their own lengths.
        int encodedHashParametersLength = (encodedHashParameters == null ? 0 : encodedHashParameters.length);
        // The OID array is passed without a separate length, whereas the other byte arrays are
        // each followed by an explicit length taken from the array.
        int ret = dll_SetOcspSingleResponseCertID(ocspSingleResponse, hashAlgorithmOid, encodedHashParameters, encodedHashParametersLength,
                issuerNameHash, issuerNameHash.length, issuerKeyHash, issuerKeyHash.length, certificateSerialNumber, certificateSerialNumber.length);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }
    
    /** Устанавливает значения CertId. hashParameters указывать не обязательно.
     * Надстройка над setOcspSingleResponseCertID(...)
     * См. также: getOcspSingleResponseCertID(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertID(long ocspSingleResponse, OcspRequestCertRequest ocspRequestCertRequest) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        if (ocspRequestCertRequest == null) {
            throw new IllegalArgumentException("ocspRequestCertRequest");
        }
        // Fields are forwarded directly from the request object, so the null checks on the
        // separate arrays happen in the overload above; a null getEncodedHashParameters is allowed
        // there.
        setOcspSingleResponseCertID(ocspSingleResponse, ocspRequestCertRequest.getHashAlgorithmOid(), ocspRequestCertRequest.getEncodedHashParameters(),
            ocspRequestCertRequest.getIssuerNameHash(), ocspRequestCertRequest.getIssuerKeyHash(), ocspRequestCertRequest.getCertificateSerialNumber());
    }
    
    /** Функция возвращает значение статуса сертификата.
     * При неудаче кидает ошибку.
     */
    public static OcspCertStatus getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // The slot is preset to the Unknown code before the call; whatever integer it holds
        // afterwards is mapped to an enum value by OcspCertStatus.lookup.
        int[] certStatus = new int[] {OcspCertStatus.Unknown.value()};
        int ret = dll_GetOcspSingleResponseCertStatus(ocspSingleResponse, certStatus);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        return OcspCertStatus.lookup(certStatus[0]);
    }

    /** Функция возвращает время и причину отзыва сертификата.
     * При неудаче кидает ошибку.
     */
    public static OcspSingleResponseCertStatusRevokedInfo getOcspSingleResponseCertStatusRevokedInfo(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // -1 marks "no reason given": only a value of 0 or above is mapped through
        // ReasonCode.lookup, so a slot left at -1 gives a null reason in the result, while a slot
        // set to 1 gives ReasonCode.lookup(1).
        int[] iRevocationReason = new int[] {-1};
        // The time handle is declared outside the try so that the finally block can release it on
        // a normal return and on an exception alike.
        long revocationTime = 0;
        try {
            // An empty library time is created first, filled by the native call, and converted to
            // a Calendar by getLibraryTime before the finally block frees it, so the conversion
            // must stay ahead of the release.
            revocationTime = createLibraryTime();
            int ret = dll_GetOcspSingleResponseCertStatusRevokedInfo(ocspSingleResponse, revocationTime, iRevocationReason);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
            Calendar revocationTime_ = Asn1pars.getLibraryTime(revocationTime);
            ReasonCode revocationReason = null;
            if (iRevocationReason[0] > -1) {
                revocationReason = ReasonCode.lookup(iRevocationReason[0]);
            }
            return new OcspSingleResponseCertStatusRevokedInfo(revocationTime_, revocationReason);
        } finally {
            Asn1pars.freeLibraryTime(revocationTime);
        }
    }

    /** Устанавливает статус сертификата в "отозван".
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertStatusRevoked(
            long ocspSingleResponse, Calendar revocationTime, ReasonCode revocationReason) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        
        // The Calendar is converted into a library time handle before the try; if this conversion
        // throws, no handle exists yet and nothing needs freeing.
        long lRevocationTime = Asn1pars.setLibraryTime(revocationTime);
        try {
            // A null reason is sent as -1, the same sentinel that the revoked-info getter reads
            // back as "no reason".
            int iRevocationReason = -1;
            if (revocationReason != null) {
                iRevocationReason = revocationReason.value();
            }
        
            int ret = dll_SetOcspSingleResponseCertStatusRevoked(ocspSingleResponse, lRevocationTime, iRevocationReason);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
        } finally {
            // The temporary time handle is released whether or not the native call succeeds; the
            // SingleResponse is not expected to depend on it afterwards.
            Asn1pars.freeLibraryTime(lRevocationTime);
        }
    }
    
    /** Устанавливает статус сертификата в "ок".
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertStatusGood(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // The "good" status carries no extra data, so only the handle is passed; the same holds
        // for the "unknown" setter below.
        int ret = dll_SetOcspSingleResponseCertStatusGood(ocspSingleResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }        
    }
    
    /** Устанавливает статус сертификата в "неизвестно".
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertStatusUnknown(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // As with the "good" status, no time or reason is attached; the status code alone is
        // stored.
        int ret = dll_SetOcspSingleResponseCertStatusUnknown(ocspSingleResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }
    
    /** Функция возвращает значение поля thisUpdate.
     * При неудаче кидает ошибку.
     * См. также: setOcspSingleResponseThisUpdate(long ocspSingleResponse, Calendar thisUpdate) throws Asn1Exception
     */
    public static Calendar getOcspSingleResponseThisUpdate(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // As in the revoked-info getter, the handle starts at 0 outside the try so the finally
        // block can reach it on any exit.
        long thisUpdate = 0;
        try {
            thisUpdate = createLibraryTime();
            int ret = dll_GetOcspSingleResponseThisUpdate(ocspSingleResponse, thisUpdate);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
            // The Calendar is built while the time handle is still alive; the finally block
            // releases the handle only after this conversion.
            return Asn1pars.getLibraryTime(thisUpdate);
        } finally {
            Asn1pars.freeLibraryTime(thisUpdate);
        }
    }
    
    /** Функция устанавливает значение поля thisUpdate.
    * При неудаче кидает ошибку.
    * См. также: getOcspSingleResponseThisUpdate(long ocspSingleResponse) throws Asn1Exception
    */
    public static void setOcspSingleResponseThisUpdate(long ocspSingleResponse, Calendar thisUpdate) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Conversion happens before the try, so a failure in setLibraryTime leaves no handle to
        // release.
        long lThisUpdate = Asn1pars.setLibraryTime(thisUpdate);
        try {
            int ret = dll_SetOcspSingleResponseThisUpdate(ocspSingleResponse, lThisUpdate);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
        } finally {
            Asn1pars.freeLibraryTime(lThisUpdate);
        }
    }

    /** Функция возвращает значение поля nextUpdate, если это поле указано, иначе null.
     * При неудаче кидает ошибку.
     * См. также: setOcspSingleResponseNextUpdate(long ocspSingleResponse, Calendar nextUpdate)
     */
    public static Calendar getOcspSingleResponseNextUpdate(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        long nextUpdate = 0;
        try {
            nextUpdate = createLibraryTime();
            int ret = dll_GetOcspSingleResponseNextUpdate(ocspSingleResponse, nextUpdate);
            // nextUpdate is optional: ERR_STRUCT_VALUE_NOT_SET means the field is absent and is
            // reported as null instead of an error, and the finally block still frees the time
            // handle.
            if (ret == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) {
                return null;
            }
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
            return Asn1pars.getLibraryTime(nextUpdate);
        } finally {
            Asn1pars.freeLibraryTime(nextUpdate);
        }
    }
    
    /** Функция устанавливает значение поля nextUpdate.
    * При неудаче кидает ошибку.
    * Если nextUpdate = null, то передаёт в библиотеку пустое время.
    * См. также: getOcspSingleResponseNextUpdate(long ocspSingleResponse) throws Asn1Exception
    */
    public static void setOcspSingleResponseNextUpdate(long ocspSingleResponse, Calendar nextUpdate) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // The handle stays 0 when nextUpdate is null, and that 0 is passed both to the native
        // setter and to freeLibraryTime.
        long lNextUpdate = 0;
        if (nextUpdate != null) lNextUpdate = Asn1pars.setLibraryTime(nextUpdate);
        try {
            int ret = dll_SetOcspSingleResponseNextUpdate(ocspSingleResponse, lNextUpdate);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
        } finally {
            Asn1pars.freeLibraryTime(lNextUpdate);
        }
    }
    
    
    /** Функция возвращает расширения структуры SingleResponse.
     * При неудаче кидает ошибку.
     */
    public static long getOcspSingleResponseExtensions(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // As with the BasicResponse extensions, the handle is returned through slot 0, which
        // starts at 0.
        long[] extensions = new long[] {0};
        int ret = dll_GetOcspSingleResponseExtensions(ocspSingleResponse, extensions);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        return extensions[0];
    }

    /** По расширению возвращает информацию о нём.
     * При неудаче кидает ошибку.
     * См. также: createX509Extension(...), freeX509Extension(long extension)
     */
    public static ExtensionInfo getX509Extension(long extension) throws Asn1Exception {
        if (extension == 0) {
            throw new IllegalArgumentException("extension");
        }
        // Starting capacities are 20 bytes for the OID and 100 for the encoded value; critical
        // comes back as an int through its own one-element array, initially 0.
        int[] extensionOidLength = new int[] {20};
        byte[] extensionOid = new byte[extensionOidLength[0]];
        int[] encodedExtensionLength = new int[] {100};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        int[] critical = new int[] {0};
                
        int ret = dll_GetX509Extension(extension, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);

        // Both buffers are reallocated to their reported lengths and the call is repeated once;
        // critical is simply overwritten by the second call.
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            extensionOid = new byte[extensionOidLength[0]];
            encodedExtension = new byte[encodedExtensionLength[0]];
            ret = dll_GetX509Extension(extension, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);
        }
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        byte[] extensionOid_ = new byte[extensionOidLength[0]];
        System.arraycopy(extensionOid, 0, extensionOid_, 0, extensionOidLength[0]);
        byte[] encodedExtension_ = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, encodedExtension_, 0, encodedExtensionLength[0]);
        
        // Any nonzero critical value counts as true; both byte arrays are trimmed copies, so the
        // caller never sees buffer padding.
        return new ExtensionInfo(extensionOid_, critical[0] != 0, encodedExtension_);
    }

    /** Устанавливает значение расширения.
     * При неудаче кидает ошибку.
     * См. также: getX509Extension(long extension) throws Asn1Exception
     */
    public static void setX509Extension(long extension, byte[] extensionOid, boolean critical, byte[] encodedExtensionValue) throws Asn1Exception {
        if (extension == 0) {
            throw new IllegalArgumentException("extension");
        }
        if (encodedExtensionValue == null) {
            throw new IllegalArgumentException("encodedExtensionValue");
        }

        // The boolean is sent as 1 or 0, and the OID array is passed without an explicit length.
        int ret = dll_SetX509Extension(extension, extensionOid, critical ? 1 : 0, encodedExtensionValue, encodedExtensionValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Создание нового объекта расширения и инициализация его значением.
     * При неудаче кидает ошибку.
     * См. также: decodeX509Extension(byte[] encodedExtension), createX509Extension(ExtensionInfo info), getX509Extension(long extension) throws Asn1Exception
     */
    public static long createX509Extension(byte[] extensionOid, boolean critical, byte[] encodedExtensionValue) throws Asn1Exception {
        if (extensionOid == null) {
            throw new IllegalArgumentException("extensionOid");
        }
        // An empty OID is rejected as well as a null one, while the encoded value only has to be
        // non-null and may be empty.
        if (extensionOid.length == 0) {
            throw new IllegalArgumentException("extensionOid");
        }
        if (encodedExtensionValue == null) {
            throw new IllegalArgumentException("encodedExtensionValue");
        }

        long[] extension = new long[] {0};
        // On success the new extension handle is written into slot 0 and returned; the caller must
        // later release it with freeX509Extension.
        int ret = dll_CreateX509Extension(extension, extensionOid, critical ? 1 : 0, encodedExtensionValue, encodedExtensionValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return extension[0];
    }
    
    /** Создание нового объекта расширения и инициализация его значением.
     *  При неудаче кидает ошибку.
     *  См. также: createX509Extension(byte[] extensionOid, boolean critical, byte[] encodedExtensionValue) throws Asn1Exception
     */
    public static long createX509Extension(ExtensionInfo info) throws Asn1Exception {
        // The ExtensionInfo fields are forwarded unchanged, so they go through the same OID and
        // value checks as the overload above.
        return createX509Extension(info.getExtensionOid(), info.getCritical(), info.getEncodedExtension());
    }
    
    /** Освобождение ресурсов, использованных объектом расширения.
     *  При неудаче кидает ошибку.
     *  См. также: createX509Extension(...)
     */
    public static void freeX509Extension(long extension) throws Asn1Exception {
        if (extension == 0) {
            throw new IllegalArgumentException("extension");
        }
        
        // Unlike freeOcspSingleResponse, this free call checks the native status and throws
        // Asn1Exception if it is anything but ERR_OK.
        int ret = dll_FreeX509Extension(extension);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }
    
    /** Декодирует расширение из DER-представления и возвращает живую структуру.
     * При неудаче кидает ошибку.
     * См. также: createX509Extension(...), freeX509Extension(long extension)
     */
    public static long decodeX509Extension(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        // An empty encoding is rejected here, before the native decoder sees it.
        if (encodedExtension.length == 0) {
            throw new IllegalArgumentException("encodedExtension");
        }

        long[] extension = new long[] {0};
        
        // The library reads the given number of bytes and writes the new extension handle into
        // slot 0; the caller frees it with freeX509Extension.
        int ret = dll_DecodeX509Extension(encodedExtension, encodedExtension.length, extension);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return extension[0];
    }

    /** Возвращает DER-кодировку расширения.
     * При неудаче кидает ошибку.
     * См. также: getX509Extension(long extension) throws Asn1Exception
     */
    public static byte[] encodeX509Extension(long extension) throws Asn1Exception {
        // Same grow-once pattern as encodeOcspSingleResponse, starting at 1000 bytes:
        // ERR_MORE_DATA resizes the buffer to the reported length and the call is repeated a
        // single time.
        int[] encodedExtensionLength = new int[] {1000};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        
        int ret = dll_EncodeX509Extension(extension, encodedExtension, encodedExtensionLength);
        
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            ret = dll_EncodeX509Extension(extension, encodedExtension, encodedExtensionLength);
        }
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }

        // Only the reported number of bytes is copied, so a 1000-byte buffer holding a 37-byte
        // encoding gives a 37-byte result.
        byte[] retArray = new byte [encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }
    
    /** Функция создаёт объект атрибута, кладёт в него первое значение и возвращает его.
     *  При неудаче кидает ошибку.
     *  См. также: freeRsaAttribute(long attribute), addRsaAttributeValue(long attribute, byte[] encodedAttributeValue)
     */
    public static long createRsaAttribute(byte[] attributeOid, byte[] encodedRsaAttributeValue) throws Asn1Exception {
        if (attributeOid == null) {
            throw new IllegalArgumentException("attributeOid");
        }
        // A zero-length OID is refused just like a null one; the first value only has to be
        // non-null.
        if (attributeOid.length == 0) {
            throw new IllegalArgumentException("attributeOid");
        }
        if (encodedRsaAttributeValue == null) {
            throw new IllegalArgumentException("encodedRsaAttributeValue");
        }
        
        long[] attribute = new long[] {0};
        // The attribute is created with its first value already in place, and further values are
        // appended with addRsaAttributeValue; the handle is returned through slot 0.
        int ret = dll_CreateRsaAttribute(attribute, attributeOid, encodedRsaAttributeValue, encodedRsaAttributeValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return attribute[0];
    }
    
    /** Освобождение ресурсов, использованных объектом атрибута.
     * При неудаче кидает ошибку.
     * См. также: createRsaAttribute(...)
     */
    public static void freeRsaAttribute(long attribute) throws Asn1Exception {
        if (attribute == 0) {
            throw new IllegalArgumentException("attribute");
        }
        
        // A failing native free becomes an Asn1Exception, so callers cannot assume the handle was
        // released after a thrown error.
        int ret = dll_FreeRsaAttribute(attribute);

        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }
    
    /** Функция добавляет значение в список значений аттрибута.
     *  При неудаче кидает ошибку.
     *  См. также: createRsaAttribute(...), freeRsaAttribute(long attribute)
     */
    public static void addRsaAttributeValue(long attribute, byte[] encodedAttributeValue) throws Asn1Exception {
        if (attribute == 0) {
            throw new IllegalArgumentException("attribute");
        }
        if (encodedAttributeValue == null) {
            throw new IllegalArgumentException("encodedAttributeValue");
        }
        
        // The value is appended to the attribute's existing list; no duplicate check is made on
        // the Java side, and its length is taken from the array.
        int ret = dll_AddRsaAttributeValue(attribute, encodedAttributeValue, encodedAttributeValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }

    }
}
