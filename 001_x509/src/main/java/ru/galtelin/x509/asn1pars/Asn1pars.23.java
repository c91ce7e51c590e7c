package ru.galtelin.x509.asn1pars;
import java.util.Calendar;

import ru.galtelin.x509.CAdES.Accuracy;
import ru.galtelin.x509.CAdES.TSTInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.PolicyIdentifierInfoCollection;
import ru.galtelin.x509.rsaattributes.ESSCertID;
import ru.galtelin.x509.rsaattributes.ESSCertIDv2;
import ru.galtelin.x509.rsaattributes.IssuerSerial;

/**
 * Wrapper для ASN1pars
 */
public class Asn1pars {
    /**
     * Кодирует ESS Certificate ID (ESSCertIDv2)
     * @param essCertId - указатель на ESS Certificate ID (ESSCertIDv2)
     * @return массив байт с кодированным значением для подписанного атрибута
     * @throws Asn1Exception
     */
    public static byte[] encodeRsaAttributeSigningCertificateV2Value(long essCertId, long policyPtr) throws Asn1Exception {
        // Zero is the empty-handle value, so it is rejected before reaching native code. policyPtr
        // is not checked and is passed on even when it is 0.
        if (essCertId == 0){
            throw new IllegalArgumentException("essCertIDsV2");
        }

        byte[] resultData;
        int[] resultDataLenRef = new int[1];

        resultDataLenRef[0] = 1024 * 2;
        // The length array is in/out: it holds the capacity on entry and the written length on
        // return. A 2048-byte first guess covers typical attributes without a second native call.
        resultData = new byte[resultDataLenRef[0]];
        int err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateV2Value(
                essCertId, policyPtr,
                resultData, resultDataLenRef);

        // Buffer-size handshake. On ERR_MORE_DATA the native call writes the required length into
        // resultDataLenRef[0], so the buffer is reallocated to exactly that size and the call is
        // repeated once. Any error from the second call, including another ERR_MORE_DATA, is
        // thrown.
        if (err == Asn1ParserError.ERR_MORE_DATA.value()) {
            resultData = new byte[resultDataLenRef[0]];

            err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateV2Value(
                    essCertId, policyPtr,
                    resultData, resultDataLenRef);
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        // The buffer is usually larger than the encoding, so the length written back by the native
        // call decides how much is returned.
        resultData = Asn1pars.shrinkArray(resultData, resultDataLenRef);

        return resultData;
    }

    /**
     * Создает пустой контейнер для хранения списка ESS Certificate ID (ESSCertIDv2)
     * @return указатель на контейнер
     * @throws Asn1Exception
     */
    public static long createESSCertIDsV2() throws Asn1Exception
    {
        // The native call writes the new container handle into element 0. It is preset to 0 so
        // nothing stale is returned.
        long cIDs[] = new long[1];
        cIDs[0] = 0;
        int err = Asn1pars.dll_CreateESSCertIDsV2(cIDs);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
        // The returned handle must later be released with freeESSCertIDsV2.
        return cIDs[0];
    }

    /**
     * Освобождает контейнер, содержащий ESS Certificate ID (ESSCertIDv2)
     * @param id указатель на контейнер
     * @throws Asn1Exception
     */
    public static void freeESSCertIDsV2(long id) throws Asn1Exception
    {
        // Zero never refers to a container, so it is rejected rather than passed to the native
        // free.
        if (id == 0){
            throw new IllegalArgumentException("essCertIDsV2");
        }
        int err = Asn1pars.dll_FreeESSCertIDsV2(id);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Возвращает количество ESS Certificate ID (ESSCertIDv2) в списке
     * @param id - указатель на контейнер
     * @return количество сертификатов
     * @throws Asn1Exception
     */
    public static int getESSCertIDV2Count(long id) throws Asn1Exception {
        // The count comes back through element 0. It is preset to 0 and is only returned after
        // ERR_OK.
        int[] count = new int[1];

        if (id == 0) {
            throw new IllegalArgumentException("essCertIDsV2");
        }

        count[0] = 0;
        int err = Asn1pars.dll_GetESSCertIDV2Count(id, count);
        if (err != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(err);
        }

        return count[0];
    }

    /**
     * Возвращает информацию о ESS Certificate ID (ESSCertIDv2) из списка
     * @param essCertIdV2 - указатель на контейнер
     * @param index - индекс ESS Certificate ID в списке
     * @return ESS Certificate ID (ESSCertIDv2)
     * @throws Asn1Exception
     */
    public static ESSCertIDv2 getESSCertIDV2Information(long essCertIdV2, int index) throws Asn1Exception {
        if (essCertIdV2 == 0) {
            throw new IllegalArgumentException("essCertIDsV2");
        }

        byte[] hashAlgOid;
        byte[] encodedHashAlgParams;
        byte[] certHash;
        byte[] serialNumber;
        int[] hashAlgOidLen = new int[1];
        int[] hashAlgParamsLen = new int[1];
        int[] certHashLen = new int[1];
        int[] serialNumberLen = new int[1];
        long issuerSerial[] = new long[1];

        // These are first-guess capacities. For example, 64 bytes of certHash holds a hash of up
        // to 512 bits. Anything longer makes the native call report ERR_MORE_DATA and take the
        // retry path below.
        hashAlgOidLen[0] = 30;
        hashAlgParamsLen[0] = 100;
        certHashLen[0] = 64;
        serialNumberLen[0] = 32;
        hashAlgOid = new byte[hashAlgOidLen[0]];
        encodedHashAlgParams = new byte[hashAlgParamsLen[0]];
        certHash = new byte[certHashLen[0]];
        serialNumber = new byte[serialNumberLen[0]];
        issuerSerial[0] = 0;

        int err = Asn1pars.dll_GetESSCertIDV2Information(
                essCertIdV2, index,
                hashAlgOid, hashAlgOidLen,
                encodedHashAlgParams, hashAlgParamsLen,
                certHash, certHashLen,
                issuerSerial, serialNumber, serialNumberLen);

        // All four buffers are reallocated from the lengths reported by the first call, even those
        // that already fitted. issuerSerial is reused as it stands.
        if (err == Asn1ParserError.ERR_MORE_DATA.value()) {
            hashAlgOid = new byte[hashAlgOidLen[0]];
            encodedHashAlgParams = new byte[hashAlgParamsLen[0]];
            certHash = new byte[certHashLen[0]];
            serialNumber = new byte[serialNumberLen[0]];
            err = Asn1pars.dll_GetESSCertIDV2Information(
                    essCertIdV2, index,
                    hashAlgOid, hashAlgOidLen,
                    encodedHashAlgParams, hashAlgParamsLen,
                    certHash, certHashLen,
                    issuerSerial, serialNumber, serialNumberLen);
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        ESSCertIDv2 essCertIdv2 = new ESSCertIDv2();
        essCertIdv2.setCertHash(shrinkArray(certHash, certHashLen));
        // A zero handle means the entry carries no issuer/serial pair, so no IssuerSerial is built
        // and the serial buffer is ignored.
        if (issuerSerial[0] == 0)
        {
            essCertIdv2.setIssuerSerial(null);
        }
        else
        {
            essCertIdv2.setIssuerSerial(new IssuerSerial(
                    issuerSerial[0],
                    shrinkArray(serialNumber, serialNumberLen)));
        }
        essCertIdv2.setAlgorithmIdentifier(new AlgorithmIdentifier(
                shrinkArray(hashAlgOid, hashAlgOidLen),
                shrinkArray(encodedHashAlgParams, hashAlgParamsLen)));

        return essCertIdv2;
    }

    /**
     * Добавляет информацию о сертификате в список
     * @param essCertIDsV2 - указатель на контейнер
     * @param hashAlgOid - OID алгоритма хэширования
     * @param encodedHashAlgParams - параметры алгоритма хэширования (может быть null)
     * @param certHash - хэш сертификата
     * @param pIssuerSerial указатель на General Name
     * @param serialNumber - серийный номер сертификата
     * @throws Asn1Exception
     */
    public static void addESSCertIDv2ToList(long essCertIDsV2, byte[] hashAlgOid,
            byte[] encodedHashAlgParams, byte[] certHash,
            long pIssuerSerial, byte[] serialNumber) throws Asn1Exception {

        int hashAlgorithmParamsLen;
        // The container handle, the hash OID and the certificate hash must all be present and
        // non-empty. The parameters and the serial number are optional.
        if (essCertIDsV2 == 0) {
            throw new IllegalArgumentException("essCertIDsV2");
        }
        if (hashAlgOid == null) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (hashAlgOid.length == 0) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (certHash == null) {
            throw new IllegalArgumentException("certHash");
        }
        if (certHash.length == 0) {
            throw new IllegalArgumentException("certHash");
        }

        // A null array is paired with length 0 so the native side sees a consistent pointer and
        // length.
        if (encodedHashAlgParams == null)
            hashAlgorithmParamsLen = 0;
        else
            hashAlgorithmParamsLen = encodedHashAlgParams.length;

        int serialNumberLen;
        if (serialNumber == null)
            serialNumberLen = 0;
        else
            serialNumberLen = serialNumber.length;

        // pIssuerSerial is passed unchecked, so 0 is accepted here.
        int err = Asn1pars.dll_AddESSCertIDv2ToList(essCertIDsV2,
                hashAlgOid, encodedHashAlgParams, hashAlgorithmParamsLen,
                certHash, certHash.length,
                pIssuerSerial, serialNumber, serialNumberLen);

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Разбирает структуру TSTInfo
     * @param encodedReq кодированное значение
     * @return TSTInfo
     * @throws Asn1Exception
     */
    public static TSTInfo decodeTSTInfo(byte[] encodedReq) throws Asn1Exception
    {
        // Checked here because encodedReq.length is read when the native call is made.
        if (encodedReq == null) {
            throw new IllegalArgumentException("encodedReq");
        }

        int[] version = new int[1];
        int[] policyLen = new int[1];
        byte[] policy;
        int[] hashAlgorithmOidLen = new int[1];
        byte[] hashAlgorithmOid;
        int[] hashAlgorithmParametersLen = new int[1];
        byte[] hashAlgorithmParameters;
        int[] hashedMessageLen = new int[1];
        byte[] hashedMessage;
        int[] serialNumberLen = new int[1];
        byte[] serialNumber;
        long accuracy = 0;
        int[] ordering = new int[1];
        int[] nonceLen = new int[1];
        byte[] nonce;
        long tsaName[] = new long[1];
        long extensions[] = new long[1];

        int err;

        // Теоретически может возникнуть исключение до присвоения значения genTimePtr, поэтому кладем 0
        long genTimePtr = 0;
        try
        {
            version[0] = 0;
            policyLen[0] = 32;
            policy = new byte[policyLen[0]];
            hashAlgorithmOidLen[0] = 32;
            hashAlgorithmOid = new byte[hashAlgorithmOidLen[0]];
            hashAlgorithmParametersLen[0] = 32;
            hashAlgorithmParameters = new byte[hashAlgorithmParametersLen[0]];
            hashedMessageLen[0] = 64;
            hashedMessage = new byte[hashedMessageLen[0]];
            serialNumberLen[0] = 32;
            serialNumber = new byte[serialNumberLen[0]];
            // The native time object is created before decoding so the native side can fill it in.
            // It is read back after a successful decode and freed in the finally block.
            genTimePtr = createLibraryPreciseTime();
            accuracy = 0;
            ordering[0] = 0;
            nonceLen[0] = 32;
            nonce = new byte[nonceLen[0]];
            tsaName[0] = 0;
            extensions[0] = 0;

            // Every sized output shares one retry. If any buffer is too small, the whole structure
            // is decoded again with all buffers resized. version, ordering and genTimePtr are
            // simply overwritten by the second call.
            err = Asn1pars.dll_DecodeTSTInfo(encodedReq, encodedReq.length,
                    version,
                    policy, policyLen,
                    hashAlgorithmOid, hashAlgorithmOidLen,
                    hashAlgorithmParameters, hashAlgorithmParametersLen,
                    hashedMessage, hashedMessageLen,
                    serialNumber, serialNumberLen,
                    genTimePtr,
                    accuracy,
                    ordering,
                    nonce, nonceLen,
                    tsaName,
                    extensions);

            if (err == Asn1ParserError.ERR_MORE_DATA.value())
            {
                policy = new byte[policyLen[0]];
                hashAlgorithmOid = new byte[hashAlgorithmOidLen[0]];
                hashAlgorithmParameters = new byte[hashAlgorithmParametersLen[0]];
                hashedMessage = new byte[hashedMessageLen[0]];
                serialNumber = new byte[serialNumberLen[0]];
                nonce = new byte[nonceLen[0]];
                // The first call may already have allocated native tsaName and extensions objects.
                // They are released and zeroed here so the retry does not leak them, and so the
                // finally block does not free the same handle twice.
                if (tsaName[0] != 0)
                {
                    dll_FreeX509GeneralName(tsaName[0]);
                    tsaName[0] = 0;
                }
                if (extensions[0] != 0)
                {
                    dll_FreeX509Extensions(extensions[0]);
                    extensions[0] = 0;
                }

                err = Asn1pars.dll_DecodeTSTInfo(encodedReq, encodedReq.length,
                        version,
                        policy, policyLen,
                        hashAlgorithmOid, hashAlgorithmOidLen,
                        hashAlgorithmParameters, hashAlgorithmParametersLen,
                        hashedMessage, hashedMessageLen,
                        serialNumber, serialNumberLen,
                        genTimePtr,
                        accuracy,
                        ordering,
                        nonce, nonceLen,
                        tsaName,
                        extensions);
            }

            if (err != Asn1ParserError.ERR_OK.value())
                throw (new Asn1Exception(err));

            TSTInfo tstInfo = new TSTInfo();
            tstInfo.setVersion(version[0]);
            tstInfo.setPolicy(PolicyIdentifierInfoCollection.getInfo(
                    shrinkArray(policy, policyLen)));

            hashAlgorithmOid = shrinkArray(hashAlgorithmOid, hashAlgorithmOidLen);

            // A zero reported length means the parameters are absent. Null is stored instead of an
            // empty array.
            if (hashAlgorithmParametersLen[0] > 0)
            {
                hashAlgorithmParameters = shrinkArray(hashAlgorithmParameters,
                        hashAlgorithmParametersLen);
            }
            else
            {
                hashAlgorithmParameters = null;
            }
            tstInfo.setHashAlgorithm(new AlgorithmIdentifier(
                    hashAlgorithmOid, hashAlgorithmParameters));

            tstInfo.setHashedMessage(shrinkArray(hashedMessage, hashedMessageLen));
            tstInfo.setSerialNumber(shrinkArray(serialNumber, serialNumberLen));
            tstInfo.setGenTime(Asn1pars.getLibraryPreciseTime(genTimePtr));

            // Only the value 1 counts as ordered; any other value reported gives false.
            if (ordering[0] == 1)
                tstInfo.setOrdering(true);
            else
                tstInfo.setOrdering(false);

            // A zero-length nonce is treated as absent and stored as null.
            if (nonceLen[0] > 0)
            {
                nonce = shrinkArray(nonce, nonceLen);
            }
            else
            {
                nonce = null;
            }
            tstInfo.setNonce(nonce);

            GeneralName tsa = null;
            // A zero handle means the TSA name is absent, and the TSA stays null.
            if (tsaName[0] != 0)
                tsa = new GeneralName(tsaName[0]);
            tstInfo.setTsa(tsa);


            X509Extensions tstExtensions = null;
            if (extensions[0] != 0)
            {
                tstExtensions = new X509Extensions(extensions[0]);
                tstExtensions.setSorted(false);
            }

            tstInfo.setExtensions(tstExtensions);

            return tstInfo;

        }
        finally
        {
            // This runs on success and on every exception path. It releases the native time object
            // and any tsaName or extensions handle still set. Each handle is freed only when it is
            // non-zero.
            if (genTimePtr != 0)
                freeLibraryPreciseTime(genTimePtr);
            if (tsaName[0] != 0)
            {
                dll_FreeX509GeneralName(tsaName[0]);
                tsaName[0] = 0;
            }
            if (extensions[0] != 0)
            {
                dll_FreeX509Extensions(extensions[0]);
                extensions[0] = 0;
            }

        }
    }

    /**
     * Кодирует структуру TSTInfo
     * @param version Версия
     * @param policy OID политики
     * @param digestAlgorithmOid OID алгоритма хэширования
     * @param encodedDigestAlgorithmParams параметры алгоритма хэширования
     * @param hashedMessage хэш сообщения
     * @param serialNumber серийный номер запроса
     * @param genTime Время темпорального штампа
     * @param accuracy Точность (не используется)
     * @param isOrdering признак упорядоченности
     * @param nonce nonce
     * @param tsaName указатель на Name (X509) TSA
     * @param extensions указатель на расширения TST
     * @return кодированное значение
     * @throws Asn1Exception
     */
    public static byte[] encodeTSTInfo(int version,
                                       byte[] policy,
                                       byte[] digestAlgorithmOid,
                                       byte[] encodedDigestAlgorithmParams,
                                       byte[] hashedMessage,
                                       byte[] serialNumber,
                                       Calendar genTime,
                                       Accuracy accuracy,
                                       boolean isOrdering,
                                       byte[] nonce,
                                       long[] tsaName,
                                       long[] extensions
    ) throws Asn1Exception
    {
        // Only these arguments are checked for null. encodedDigestAlgorithmParams and nonce may be
        // null, and accuracy is not read here.
        if (policy == null) {
            throw new IllegalArgumentException("policy");
        }
        if (digestAlgorithmOid == null) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (hashedMessage == null) {
            throw new IllegalArgumentException("hashedMessage");
        }
        if (serialNumber == null) {
            throw new IllegalArgumentException("serialNumber");
        }
        if (genTime == null) {
            throw new IllegalArgumentException("genTime");
        }

        // Теоретически может возникнуть исключение до присвоения значения genTimePtr, поэтому кладем 0
        long genTimePtr = 0;

        try
        {
            int hashAlgorithmParametersLen;
            int[] encodedTSTLen = new int[1];
            byte[] encodedTSTInfo;
            // 1024 bytes is the first guess. A larger TSTInfo is reported through ERR_MORE_DATA
            // and encoded again at the size returned in encodedTSTLen[0].
            encodedTSTLen[0] = 1024;
            encodedTSTInfo = new byte[encodedTSTLen[0]];
            int nonceLen;

            // Absent parameters and an absent nonce are both passed as length 0 with a null array,
            // so the native side receives a matching pointer and length.
            if (encodedDigestAlgorithmParams == null)
                hashAlgorithmParametersLen = 0;
            else
                hashAlgorithmParametersLen = encodedDigestAlgorithmParams.length;

            if (nonce == null)
                nonceLen = 0;
            else
                nonceLen = nonce.length;

            // genTime is converted into a native time object that exists only for this call. The
            // finally block below frees it, whether encoding succeeds or throws.
            genTimePtr = Asn1pars.setLibraryPreciseTime(genTime);

            // tsaName and extensions must be non-null arrays with at least one element. Only
            // element 0 is passed, as a native handle.
            int result = Asn1pars.dll_EncodeTSTInfo(version, policy,
                    digestAlgorithmOid,
                    encodedDigestAlgorithmParams, hashAlgorithmParametersLen,
                    hashedMessage, hashedMessage.length,
                    serialNumber, serialNumber.length,
                    genTimePtr,
                    0,
                    isOrdering ? 0 : 1,
                    nonce, nonceLen,
                    tsaName[0],
                    extensions[0],
                    encodedTSTInfo, encodedTSTLen);

            // The retry happens once. A second ERR_MORE_DATA is thrown as an Asn1Exception by the
            // check that follows.
            if (result == Asn1ParserError.ERR_MORE_DATA.value())
            {
                encodedTSTInfo = new byte[encodedTSTLen[0]];
                result = Asn1pars.dll_EncodeTSTInfo(version, policy,
                        digestAlgorithmOid,
                        encodedDigestAlgorithmParams, hashAlgorithmParametersLen,
                        hashedMessage, hashedMessage.length,
                        serialNumber, serialNumber.length,
                        genTimePtr,
                        0,
                        isOrdering ? 0 : 1,
                        nonce, nonceLen,
                        tsaName[0],
                        extensions[0],
                        encodedTSTInfo, encodedTSTLen);
            }

            if (result != Asn1ParserError.ERR_OK.value())
                throw (new Asn1Exception(result));

            // The buffer may be larger than the encoding, so the written length passed back in
            // encodedTSTLen decides how much is returned.
            return shrinkArray(encodedTSTInfo, encodedTSTLen);
        }
        finally
        {
            if (genTimePtr != 0)
                freeLibraryPreciseTime(genTimePtr);
        }
    }

    /**
     * Разбирает подписанный атрибут со списком ESS сертификатов
     * @param encodedAttributeValue кодированное значение
     * @param essCertIDs по этому адресу можно узнать адрес, по которому сохранен указатель на список ESS Certificate ID
     * @param certPolicies по этому адресу можно узнать адрес, по которому сохранен указатель на список политик
     * @throws Asn1Exception
     */
    public static void decodeRsaAttributeSigningCertificateValue(byte[] encodedAttributeValue,
                                                                 long[] essCertIDs,
                                                                 long[] certPolicies) throws Asn1Exception
    {
        if (encodedAttributeValue == null) {
            throw new IllegalArgumentException("encodedAttributeValue");
        }

        // There is no buffer to size here. The results come back through the essCertIDs and
        // certPolicies handle arrays, which are handed to the native call as they stand.
        int err = Asn1pars.dll_DecodeRsaAttributeSigningCertificateValue(encodedAttributeValue,
                encodedAttributeValue.length, essCertIDs, certPolicies);

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Кодирует подписанный атрибут со списком ESS сертификатов
     * @param essCertIDs указатель на список ESS Certificate ID
     * @param policy указатель на список политик
     * @return массив байт с кодированным значением
     * @throws Asn1Exception
     */
    public  static byte[] encodeRsaAttributeSigningCertificateValue(long essCertIDs,
                                                                    long policy) throws Asn1Exception
    {
        if (essCertIDs == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        byte[] resultData;
        int[] resultDataLenRef = new int[1];

        // This uses the same 2048-byte first guess and single retry as the V2 encoder above.
        resultDataLenRef[0] = 1024 * 2;
        resultData = new byte[resultDataLenRef[0]];
        int err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateValue(
                essCertIDs, policy,
                resultData, resultDataLenRef);

        if (err == Asn1ParserError.ERR_MORE_DATA.value()) {
            resultData = new byte[resultDataLenRef[0]];

            err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateValue(
                    essCertIDs, policy,
                    resultData, resultDataLenRef);
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        resultData = Asn1pars.shrinkArray(resultData, resultDataLenRef);

        return resultData;
    }

    /**
     * Создает контейнер для хранения списка ESS Certificate ID
     * @return указатель на контейнер
     * @throws Asn1Exception
     */
    public static long createESSCertIDs() throws Asn1Exception
    {
        // The new container handle arrives in element 0, which is preset to 0. The returned handle
        // pairs with freeESSCertIDs.
        long cIDs[] = new long[1];
        cIDs[0] = 0;
        int err = Asn1pars.dll_CreateESSCertIDs(cIDs);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
        return cIDs[0];
    }

    /**
     * Освобождает контейнер со списком ESS Certificate ID
     * @param id указатель на контейнер
     * @throws Asn1Exception
     */
    public static void freeESSCertIDs(long id) throws Asn1Exception
    {
        if (id == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        int err = Asn1pars.dll_FreeESSCertIDs(id);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Возвращает количество ESS Certificate ID в списке
     * @param id - указатель на контейнер
     * @return количество сертификатов
     * @throws Asn1Exception
     */
    public static int getESSCertIDCount(long id) throws Asn1Exception {
        int[] count= new int[1];

        if (id == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        count[0] = 0;
        int err = Asn1pars.dll_GetESSCertIDV2Count(id, count);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        return count[0];
    }

    /**
     * Возвращает информацию об ESS Certificate ID в списке
     * @param id указатель на контейнер
     * @param index индекс ESS Certificate ID в списке
     * @return ESS Certificate ID
     * @throws Asn1Exception
     */
    public static ESSCertID getESSCertIDInformation(long id, int index) throws Asn1Exception {
        if (id == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        byte[] certHash;
        byte[] serialNumber;
        int[] certHashLen = new int[1];
        int[] serialNumberLen = new int[1];
        long issuerSerial[] = new long[1];

        // A 64-byte hash buffer and a 32-byte serial buffer are first guesses. Longer values come
        // back as ERR_MORE_DATA and are retried once at the reported sizes.
        certHashLen[0] = 64;
        serialNumberLen[0] = 32;
        certHash = new byte[certHashLen[0]];
        serialNumber = new byte[serialNumberLen[0]];
        issuerSerial[0] = 0;

        int err = Asn1pars.dll_GetESSCertIDInformation(id, index, certHash,
                certHashLen, issuerSerial, serialNumber, serialNumberLen );

        if (err == Asn1ParserError.ERR_MORE_DATA.value())
        {
            certHash = new byte[certHashLen[0]];
            serialNumber = new byte[serialNumberLen[0]];
            err = Asn1pars.dll_GetESSCertIDInformation(id, index, certHash,
                    certHashLen, issuerSerial, serialNumber, serialNumberLen );
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        ESSCertID essCertId = new ESSCertID();

        essCertId.setCertHash(shrinkArray(certHash, certHashLen));
        // A zero handle means no issuer/serial pair, so the serial buffer is not used.
        if (issuerSerial[0] == 0)
        {
            essCertId.setIssuerSerial(null);
        }
        else
        {
            essCertId.setIssuerSerial(new IssuerSerial(
                    issuerSerial[0],
                    shrinkArray(serialNumber, serialNumberLen)));
        }

        return essCertId;
    }

    /**
     * Добавляет информацию о сертификате в список
     * @param essCertIdsPtr указатель на контейнер
     * @param certHash хэш сертификата
     * @param pIssuerSerial указатель на General Name
     * @param serialNumber серийный номер сертификата
     * @throws Asn1Exception
     */
    public static void addESSCertIDToList(long essCertIdsPtr,
                                          byte[] certHash,
                                          long pIssuerSerial,
                                          byte[] serialNumber) throws Asn1Exception
    {
        // The handle and certHash are required, and an empty hash is rejected. serialNumber may be
        // null and is then sent with length 0.
        if (essCertIdsPtr == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        if (certHash == null) {
            throw new IllegalArgumentException("certHash");
        }
        if (certHash.length == 0) {
            throw new IllegalArgumentException("certHash");
        }

        int serialNumberLen;
        if (serialNumber == null)
            serialNumberLen = 0;
        else
            serialNumberLen = serialNumber.length;

        int err = Asn1pars.dll_AddESSCertIDToList(essCertIdsPtr, certHash,
                certHash.length, pIssuerSerial, serialNumber, serialNumberLen);

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Разбирает значение расширения nonce запроса OCSP
     * @param extnValue значение расширения
     * @return nonce
     * @throws Asn1Exception
     */
    public static byte[] decodeExtensionOcspNonce(byte[] extnValue) throws Asn1Exception {
        // The null check comes before extnValue.length is read, so a null argument ends as
        // IllegalArgumentException rather than a native call.
        if (extnValue == null)
        {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        int[] resultDataLenRef = new int[1];

        resultDataLenRef[0] = 0;

        // Size query: a null buffer with length 0 must return ERR_OK and place the exact decoded
        // length in resultDataLenRef[0]. The second call fills a buffer of exactly that size, so
        // no trimming is needed.
        int err = Asn1pars.dll_DecodeExtensionOcspNonce(
                extnValue, extnValue.length,
                null, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        byte[] resultData = new byte[resultDataLenRef[0]];

        err = Asn1pars.dll_DecodeExtensionOcspNonce(
                extnValue, extnValue.length,
                resultData, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        return resultData;
    }

    /**
     * Кодирует nonce запроса OCSP для поля extnValue расширения
     * @param nonce nonce
     * @return кодированное значение nonce
     * @throws Asn1Exception
     */
    public static byte[] encodeExtensionOcspNonce(byte[] nonce) throws Asn1Exception {
        int[] resultDataLenRef = new int[1];

        resultDataLenRef[0] = 0;

        // nonce must be non-null, because its length is read without a check. The first call only
        // obtains the encoded length, and the second call fills a buffer of exactly that size.
        int err = Asn1pars.dll_EncodeExtensionOcspNonce(
                nonce, nonce.length,
                null, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        byte[] resultData = new byte[resultDataLenRef[0]];

        err = Asn1pars.dll_EncodeExtensionOcspNonce(
                nonce, nonce.length,
                resultData, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        return resultData;
    }

}
