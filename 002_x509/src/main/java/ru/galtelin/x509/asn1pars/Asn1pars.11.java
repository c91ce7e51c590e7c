package ru.galtelin.x509.asn1pars;
import java.util.Calendar;

import ru.galtelin.x509.Cms.CertificateType;
import ru.galtelin.x509.Cms.CrlType;
import ru.galtelin.x509.Cms.RecipientInfoType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Static wrappers over native calls. Native structures are passed as long handles, and zero means
 * no structure, so most methods reject it before calling down. Native out-parameters are
 * single-element arrays that the call fills in. Any nonzero return code becomes an Asn1Exception
 * carrying that code, unless a method handles a specific code first.
 */
public class Asn1pars {
    /**
     * Установить OID и параметры алгоритма подписи списка отозванных сертификатов.
     *
     * @param crl    Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param params OID алгоритма подписи и параметры алгоритма в закодированном виде (могут отсутствовать).
     * @throws IllegalArgumentException Если crl равен 0 или params равен null.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static void setX509CrlSignatureAlgorithmOidAndParameters(long crl, DoubleObjectCombo params)
            throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        if (params == null) throw new IllegalArgumentException("params");
        // Object2 must be a byte[] or null. Any other type fails the cast with ClassCastException.
        // When the parameters are absent, null is passed together with length 0, so the native
        // call receives only the OID. Object1 is cast the same way and is passed as is.
        int encodedParametersLength = params.getObject2() == null ? 0 : ((byte[]) params.getObject2()).length;
        int lastError = dll_SetX509CrlSignatureAlgorithmOidAndParameters(crl, (byte[]) params.getObject1(),
                                                                         (byte[]) params.getObject2(),
                                                                         encodedParametersLength);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить подпись списка отозванных сертификатов в закодированном виде.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @return Закодированная подпись.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static byte[] getX509CrlSignature(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        // The first native call gets a null buffer and only writes the required length into this
        // array. The second call fills a buffer of exactly that size. The array can therefore be
        // returned without trimming, unlike the encode methods that start from a fixed guess. A
        // reported length of 0 yields an empty array.
        int[] signatureLength = new int[]{0};

        // Получим длину подписи
        int error = dll_GetX509CrlSignature(crl, null, signatureLength);
        if (error != 0) throw new Asn1Exception(error);
        byte[] signature = new byte[signatureLength[0]];
        // Получим значение подписи
        error = dll_GetX509CrlSignature(crl, signature, signatureLength);
        // An error from the second call is reported separately from the first. The length from the
        // first call is not rechecked, so the method relies on the value staying the same between
        // the two calls on the same handle.
        if (error != 0) throw new Asn1Exception(error);
        return signature;
    }

    /**
     * Установить подпись списка отозванных сертификатов.
     *
     * @param crl       Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param signature Подпись в закодированном виде.
     * @throws IllegalArgumentException Если crl равен 0 или signature равен null.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static void setX509CrlSignature(long crl, byte[] signature) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl = null");
        if (signature == null) throw new IllegalArgumentException("signature = null");
        int lastError = dll_SetX509CrlSignature(crl, signature, signature.length);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить УЦ выпустившего список отозванных сертификатов.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @return Указатель на структуру, содержащую УЦ выпустившего список отозванных сертификатов.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static long getX509CrlIssuer(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        long[] issuer = new long[]{0};
        // The issuer handle is returned exactly as the native call wrote it, with no zero check
        // here.
        int lastError = dll_GetX509CrlIssuer(crl, issuer);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return issuer[0];
    }

    /**
     * Получить дату выпуска списка отозванных сертификатов.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @return Дата выпуска списка отозванных сертификатов.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static Calendar getX509CrlThisUpdate(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        // The native call fills this time handle, and getLibraryTime converts it to a Calendar
        // only after a successful return.
        long time = createLibraryTime();
        int lastError = dll_GetX509CrlThisUpdate(crl, time);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return getLibraryTime(time);
    }

    /**
     * Установить дату выпуска списка отозванных сертификатов.
     *
     * @param crl        Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param thisUpdate Дата выпуска списка отозванных сертификатов.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static void setX509CrlThisUpdate(long crl, Calendar thisUpdate) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        // The Calendar is converted to a library time value before the native call. This method
        // itself does no null check on thisUpdate.
        int lastError = dll_SetX509CrlThisUpdate(crl, setLibraryTime(thisUpdate));
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить дату, после которой список отозванных сертификатов будет не актуален.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @return Дата, после которой следует обновить список отозванных сертификатов, или null, если она не задана.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static Calendar getX509CrlNextUpdate(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        long time = createLibraryTime();
        int lastError = dll_GetX509CrlNextUpdate(crl, time);
        // Code 311 must be tested before the general error check, otherwise an absent nextUpdate
        // would surface as an exception instead of null.
        if (lastError == 311) return null; // дата не задана
        if (lastError != 0) throw new Asn1Exception(lastError);
        return getLibraryTime(time);
    }

    /**
     * Установить дату, после которой список отозванных сертификатов будет не актуален.
     *
     * @param crl        Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param nextUpdate Дата, после которой следует обновить список отозванных сертификатов (null - удалить дату).
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static void setX509CrlNextUpdate(long crl, Calendar nextUpdate) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl = null");
        int lastError;
        // Null is not converted to a time value. It selects a different native call that removes
        // the field, so a null argument clears the date rather than setting it.
        if (nextUpdate != null) {
            lastError = dll_SetX509CrlNextUpdate(crl, setLibraryTime(nextUpdate));
        } else {
            lastError = dll_RemoveX509CrlNextUpdate(crl);
        }
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить количество отозванных сертификатов в числе данных списка.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @return Количество отозванных сертификатов в числе данных списка.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static int getX509CrlRevokedCertificateCount(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        int[] revokedCertificateCount = new int[]{0};
        int lastError = dll_GetX509CrlRevokedCertificateCount(crl, revokedCertificateCount);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return revokedCertificateCount[0];
    }

    /**
     * Получить серийный номер сертификата отозванного по индексу.
     *
     * @param crl                      Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param revokedCertificateIndex: Индекс отозванного сертификата.
     * @return Серийный номер сертификата.
     * @throws Asn1Exception Если при выполнении произошла ошибка.
     */
    public static byte[] getX509CrlRevokedCertificateSerialNumber(long crl,
                                                                  int revokedCertificateIndex) throws Asn1Exception {
        // Same two-call pattern as getX509CrlSignature: a null buffer first to learn the length,
        // then an exactly sized buffer. The index is passed through unchanged, so range checking
        // is left to the native call.
        int[] serialNumberLength = new int[]{0};
        // Получим длину серийного номера.
        int lastError = dll_GetX509CrlRevokedCertificateSerialNumber(crl, revokedCertificateIndex, null,
                                                                     serialNumberLength);
        if (lastError != 0) throw new Asn1Exception(lastError);
        byte[] serialNumber = new byte[serialNumberLength[0]];
        // Получим серийный номер.
        lastError = dll_GetX509CrlRevokedCertificateSerialNumber(crl, revokedCertificateIndex, serialNumber,
                                                                 serialNumberLength);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return serialNumber;
    }

    /**
     * Получить дату отзыва сертификата.
     *
     * @param crl                      Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param revokedCertificateIndex: Индекс отозванного сертификата.
     * @return Дата отзыва сертификата.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static Calendar getX509CrlRevokedCertificateRevokationDate(long crl,
                                                                      int revokedCertificateIndex) throws
            Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        long time = createLibraryTime();
        // The revocation date is read into a fresh time handle, like the thisUpdate and nextUpdate
        // getters. No special code is mapped to null here, so any native error throws.
        int lastError = dll_GetX509CrlRevokedCertificateRevokationDate(crl, revokedCertificateIndex, time);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return getLibraryTime(time);
    }

    /**
     * Получить расширения отозванного сертификата
     *
     * @param crl                      Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param revokedCertificateIndex: Индекс отозванного сертификата.
     * @return Указатель на структуру, содержащую расширения отозванного сертификата.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static long getX509CrlRevokedCertificateExtensions(long crl,
                                                              int revokedCertificateIndex) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        long[] extensions = new long[]{0};
        // The extensions handle is returned as written by the native call and is not checked for
        // zero.
        int lastError = dll_GetX509CrlRevokedCertificateExtensions(crl, revokedCertificateIndex, extensions);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return extensions[0];
    }

    /**
     * Удалить список отозванных сертификатов из данных списка.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static void removeX509CrlRevokedCertificates(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        // Removing and clearing use separate native calls. This class does not define how they
        // differ.
        int lastError = dll_RemoveX509CrlRevokedCertificates(crl);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Очистить список отозванных сертификатов в данных списка.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static void clearX509CrlRevokedCertificates(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        int lastError = dll_ClearX509CrlRevokedCertificates(crl);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Добавить запись о сертификате в данные списка.
     *
     * @param crl                    Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @param serialNumber           Серийный номер отозванного сертификата.
     * @param revokationDate         Дата отзыва сертификата.
     * @return Индекс добавленной записи.
     * @throws IllegalArgumentException   Если crl равен 0 или serialNumber равен null.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static int addX509CrlRevokedCertificate(long crl, byte[] serialNumber,
                                                   Calendar revokationDate) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        if (serialNumber == null) throw new IllegalArgumentException("serialNumber");
        int[] revokedCertificateIndex = new int[]{0};
        // The length is passed explicitly from the array, so the native call never reads past
        // serialNumber. An empty array passes the null check. The index of the new entry comes
        // back through the out array.
        int lastError = dll_AddX509CrlRevokedCertificate(crl, serialNumber, serialNumber.length,
                                                         setLibraryTime(revokationDate),
                                                         revokedCertificateIndex);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return revokedCertificateIndex[0];
    }

    /**
     * Получить данные расширений списка отозванных сертификатов.
     *
     * @param crl Указатель на структуру, содержащую разобранный список отозванных сертификатов.
     * @return Указатель на структуру, содержащую данные расширений списка отозванных сертификатов.
     * @throws IllegalArgumentException Если crl равен 0.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static long getX509CrlExtensions(long crl) throws Asn1Exception {
        if (crl == 0) throw new IllegalArgumentException("crl");
        long[] extensions = new long[]{0};
        int lastError = dll_GetX509CrlExtensions(crl, extensions);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return extensions[0];
    }

    /**
     * Создать структуру, содержащую данные защищенного сообщения.
     *
     * @return Указатель на структуру, содержащую данные защищенного сообщения.
     * @throws Asn1Exception Если при выполнении произошла ошибка.
     */
    public static long createCmsEnvelopedData() throws Asn1Exception {
        // The new structure's handle arrives through the out array. A zero handle is returned only
        // if the native call reports success without setting it.
        long[] envelopedData = new long[]{0};
        int lastError = dll_CreateCmsEnvelopedData(envelopedData);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return envelopedData[0];
    }

    /**
     * Освободить выделенную память для структуры, содержащей данные разобранного защищенного сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @throws IllegalArgumentException Если envelopedData равен 0.
     */
    public static void freeCmsEnvelopedData(long envelopedData) {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        // The native free returns no status, so nothing is reported. After this call the handle
        // must not be passed to any other method here.
        dll_FreeCmsEnvelopedData(envelopedData);
    }

    /**
     * Раскодировать данные защищенного сообщения.
     *
     * @param buffer Данные закодированного сообщения.
     * @return Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @throws IllegalArgumentException   Если buffer равен null.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static long decodeCmsEnvelopedData(byte[] buffer) throws Asn1Exception {
        if (buffer == null) throw new IllegalArgumentException("buffer");
        long[] envelopedData = new long[]{0};
        // Only the null check is done here. An empty array passes it and is handed to the native
        // decoder with length 0.
        int lastError = dll_DecodeCmsEnvelopedData(buffer, buffer.length, envelopedData);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return envelopedData[0];
    }

    /**
     * Закодировать разобранное защищенное сообщение.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @return Закодированные данные сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static byte[] encodeCmsEnvelopedData(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        // The first attempt uses a 3000-byte guess. If the encoding is larger, code 49 comes back
        // and the array is expected to hold the needed length, and the call is retried exactly
        // once. Any error on the retry, including 49 again, throws.
        int[] bufferLength = new int[]{3000};
        byte[] buffer = new byte[bufferLength[0]];
        int lastError = dll_EncodeCmsEnvelopedData(envelopedData, buffer, bufferLength);
        if (lastError == 49) { // буфер мал, повторим с требуемой длиной
            buffer = new byte[bufferLength[0]];
            lastError = dll_EncodeCmsEnvelopedData(envelopedData, buffer, bufferLength);
        }
        if (lastError != 0) throw new Asn1Exception(lastError);
        // After success, bufferLength holds the actual encoded length, so only that prefix is
        // copied out. For example, a 1200-byte encoding fits the first 3000-byte buffer and 1200
        // bytes are returned. A 4500-byte encoding triggers one retry with a 4500-byte buffer.
        byte[] retArray = new byte[bufferLength[0]];
        System.arraycopy(buffer, 0, retArray, 0, bufferLength[0]);
        return retArray;
    }

    /**
     * Получить версию формата данных защищенного сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @return Версия формата данных защищенного сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static int getCmsEnvelopedDataVersion(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int[] version = new int[]{0};
        // The version is passed through as an int, and no range is enforced here.
        int lastError = dll_GetCmsEnvelopedDataVersion(envelopedData, version);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return version[0];
    }

    /**
     * Установить версию формата данных защищенного сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param version       Версия формата данных защищенного сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void setCmsEnvelopedDataVersion(long envelopedData, int version) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int lastError = dll_SetCmsEnvelopedDataVersion(envelopedData, version);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить количество сертификатов в числе данных сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @return Количество сертификатов в числе данных сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static int getCmsEnvelopedDataCertificatesCount(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int[] certificatesCount = new int[]{0};
        int lastError = dll_GetCmsEnvelopedDataCertificatesCount(envelopedData, certificatesCount);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return certificatesCount[0];
    }

    /**
     * Получить сертификат в закодированном виде.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param index         Индекс сертификата.
     * @return Сертификат в закодированном виде.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static CmsCertificateInfo getCmsEnvelopedDataEncodedCertificate(long envelopedData,
                                                                           int index) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        // This starts from a 2000-byte guess and uses the same single-retry rule as
        // encodeCmsEnvelopedData. The certificate type is written on both attempts, and the value
        // from the last successful call is used.
        int[] encodedCertificateLength = new int[]{2000};
        byte[] encodedCertificate = new byte[encodedCertificateLength[0]];
        int[] certificateType = new int[]{0};
        int lastError = dll_GetCmsEnvelopedDataEncodedCertificate(envelopedData, index, certificateType,
                                                                  encodedCertificate, encodedCertificateLength);
        if (lastError == 49) { // буфер мал, повторим с требуемой длиной
            encodedCertificate = new byte[encodedCertificateLength[0]];
            lastError = dll_GetCmsEnvelopedDataEncodedCertificate(envelopedData, index, certificateType,
                                                                  encodedCertificate, encodedCertificateLength);
        }
        if (lastError != 0) throw new Asn1Exception(lastError);
        byte[] retArray = new byte[encodedCertificateLength[0]];
        System.arraycopy(encodedCertificate, 0, retArray, 0, encodedCertificateLength[0]);
        // The native type code is mapped through CertificateType.lookup. The returned bytes are a
        // trimmed copy sized to the final reported length.
        return new CmsCertificateInfo(CertificateType.lookup(certificateType[0]), retArray);
    }

    /**
     * Добавить в данные сообщения сертификат в закодированном виде.
     *
     * @param envelopedData       Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param certificateType     Тип добавляемого сертификата.
     * @param encodedCertificate: Выпущенный сертификат в закодированном виде.
     * @throws IllegalArgumentException   Если envelopedData равен 0 или encodedCertificate равен null.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void addCmsEnvelopedDataEncodedCertificate(long envelopedData, CertificateType certificateType,
                                                             byte[] encodedCertificate) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        if (encodedCertificate == null) throw new IllegalArgumentException("encodedCertificate");
        // CertificateType must not be null, because value() is called on it without a check.
        int lastError = dll_AddCmsEnvelopedDataEncodedCertificate(envelopedData, certificateType.value(),
                                                                  encodedCertificate, encodedCertificate.length);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Очистить данные сертификатов в числе данных сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void removeCmsEnvelopedDataCertificates(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int lastError = dll_RemoveCmsEnvelopedDataCertificates(envelopedData);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить количество списков отозванных сертификатов в числе данных сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @return Количество списков отозванных сертификатов в числе данных сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static int getCmsEnvelopedDataCrlsCount(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int[] crlsCount = new int[]{0};
        int lastError = dll_GetCmsEnvelopedDataCrlsCount(envelopedData, crlsCount);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return crlsCount[0];
    }

    /**
     * Получить список отозванных сертификатов в закодированном виде
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param index         Индекс списка отозванных сертификатов.
     * @return Список отозванных сертификатов в закодированном виде.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static CmsCrlInfo getCmsEnvelopedDataEncodedCrl(long envelopedData,
                                                           int index) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        // The CRL type out-value and a 2000-byte guess follow the same retry rule as the
        // certificate getter.
        int[] crlTypes = new int[]{0};
        int[] encodedCrlLength = new int[]{2000};
        byte[] encodedCrl = new byte[encodedCrlLength[0]];
        int lastError = dll_GetCmsEnvelopedDataEncodedCrl(envelopedData, index, crlTypes, encodedCrl,
                                                          encodedCrlLength);
        if (lastError == 49) { // буфер мал, повторим с требуемой длиной
            encodedCrl = new byte[encodedCrlLength[0]];
            lastError = dll_GetCmsEnvelopedDataEncodedCrl(envelopedData, index, crlTypes, encodedCrl,
                                                          encodedCrlLength);
        }
        if (lastError != 0) throw new Asn1Exception(lastError);
        byte[] retArray = new byte[encodedCrlLength[0]];
        System.arraycopy(encodedCrl, 0, retArray, 0, encodedCrlLength[0]);
        // The type code goes through CrlType.lookup, and the encoded CRL is trimmed to the
        // reported length.
        return new CmsCrlInfo(CrlType.lookup(crlTypes[0]), retArray);
    }

    /**
     * Добавить список отозванных сертификатов в данные сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param crlType       Тип списка отозванных сертификатов добавляемых в данные сообщения.
     * @param encodedCrl    Список отозванных сертификатов.
     * @throws IllegalArgumentException   Если envelopedData равен 0 или encodedCrl равен null.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void addCmsEnvelopedDataEncodedCrl(long envelopedData, CrlType crlType,
                                                     byte[] encodedCrl) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        if (encodedCrl == null) throw new IllegalArgumentException("encodedCrl");
        // CrlType must not be null, because value() is called on it without a check.
        int lastError = dll_AddCmsEnvelopedDataEncodedCrl(envelopedData, crlType.value(), encodedCrl,
                                                          encodedCrl.length);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Очистить список отозванных сертификатов в данных сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void removeCmsEnvelopedDataCrls(long envelopedData)
            throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int lastError = dll_RemoveCmsEnvelopedDataCrls(envelopedData);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить количество информации о получателях в числе данных сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @return Количество информации о получателях.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static int getCmsEnvelopedDataRecipientInfosCount(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int[] recipientInfosCount = new int[]{0};
        int lastError = dll_GetCmsEnvelopedDataRecipientInfosCount(envelopedData, recipientInfosCount);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return recipientInfosCount[0];
    }

    /**
     * Получить информацию о получателе по индексу.
     *
     * @param envelopedData   Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param recipientIndex: Индекс информации о получателе.
     * @return Тип информации о получателе и указатель на структуру с информацией о получателе.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static CmsRecipientInfo getCmsEnvelopedDataRecipientInfo(long envelopedData,
                                                                    int recipientIndex) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int[] recipientInfoType = new int[]{0};
        long[] recipientInfo = new long[]{0};
        // The native argument order is handle first, then type, while CmsRecipientInfo takes them
        // the other way round. Keep the two arrays matched to their positions.
        int lastError = dll_GetCmsEnvelopedDataRecipientInfo(envelopedData, recipientIndex, recipientInfo,
                                                             recipientInfoType);
        if (lastError != 0) throw new Asn1Exception(lastError);
        // The recipient handle is passed to CmsRecipientInfo without a zero check. The type code
        // is mapped with RecipientInfoType.lookup.
        return new CmsRecipientInfo(RecipientInfoType.lookup(recipientInfoType[0]), recipientInfo[0]);
    }

    /**
     * Добавить информацию о получателе в данные сообщения.
     *
     * @param envelopedData     Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param recipientInfoType Тип информации о получателе.
     * @param recipientInfo     Указатель на структуру, содержащую информацию о получателе.
     * @throws IllegalArgumentException   Если envelopedData или recipientInfo равен 0 либо тип не задан.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void addCmsEnvelopedDataRecipientInfo(long envelopedData, RecipientInfoType recipientInfoType,
                                                        long recipientInfo) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        if (recipientInfo == 0) throw new IllegalArgumentException("recipientInfo");
        // The Unknown type is rejected before reaching native code. A null type is not caught here
        // and fails later on value().
        if (recipientInfoType == RecipientInfoType.Unknown)
            throw new IllegalArgumentException("\u041d\u0435 \u0437\u0430\u0434\u0430\u043d \u0442\u0438\u043f \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u0438 \u043e \u043f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u0435.");
        int lastError = dll_AddCmsEnvelopedDataRecipientInfo(envelopedData, recipientInfoType.value(),
                                                             recipientInfo);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Очистить информацию о получателях в данных сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void removeCmsEnvelopedDataRecipientInfos(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int lastError = dll_RemoveCmsEnvelopedDataRecipientInfos(envelopedData);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Создать структуру, содержащую информацию о получателе.
     *
     * @return Указатель на структуру, содержащую информацию о получателе.
     * @throws Asn1Exception Если при выполнении произошла ошибка.
     */
    public static long createKeyTrans() throws Asn1Exception {
        long[] keyTrans = new long[]{0};
        // The key transport structure is created empty. Its handle comes back through the out
        // array.
        int lastError = dll_CreateKeyTrans(keyTrans);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return keyTrans[0];
    }

    /**
     * Освободить выделенную память для структуры, содержащей разобранной информации о получателе.
     *
     * @param keyTrans: Указатель на структуру, содержащую информацию о получателе.
     * @throws IllegalArgumentException Если keyTrans равен 0.
     */
    public static void freeKeyTrans(long keyTrans) {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        // As with freeCmsEnvelopedData, no status is returned. The handle is invalid after this
        // call.
        dll_FreeKeyTrans(keyTrans);
    }

    /**
     * Раскодировать данные информации о принимающем.
     *
     * @param buffer  Данные закодированной информации о принимающем.
     * @return Указатель на структуру, содержащую данные разобранной информации о принимающем.
     * @throws IllegalArgumentException Если buffer равен null.
     * @throws Asn1Exception            Если при выполнении произошла ошибка.
     */
    public static long decodeKeyTrans(byte[] buffer) throws Asn1Exception {
        if (buffer == null) throw new IllegalArgumentException("buffer");
        long[] keyTrans = new long[]{0};
        // The buffer length is taken from the array itself. An empty array is passed to the native
        // decoder with length 0.
        int lastError = dll_DecodeKeyTrans(buffer, buffer.length, keyTrans);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return keyTrans[0];
    }

    /**
     * Закодировать разобранные данные информации о принимающем.
     *
     * @param keyTrans Указатель на структуру, содержащую данные разобранной информации о принимающем.
     * @return Данные закодированной информации о принимающем.
     * @throws IllegalArgumentException   Если keyTrans равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static byte[] encodeKeyTrans(long keyTrans) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        // Key transport encodings start from a 500-byte guess. On code 49 there is one retry using
        // the length the native call wrote back, and the result is trimmed as in
        // encodeCmsEnvelopedData.
        int[] bufferLength = new int[]{500};
        byte[] buffer = new byte[bufferLength[0]];
        int lastError = dll_EncodeKeyTrans(keyTrans, buffer, bufferLength);
        if (lastError == 49) { // буфер мал, повторим с требуемой длиной
            buffer = new byte[bufferLength[0]];
            lastError = dll_EncodeKeyTrans(keyTrans, buffer, bufferLength);
        }
        if (lastError != 0) throw new Asn1Exception(lastError);
        byte[] retArray = new byte[bufferLength[0]];
        System.arraycopy(buffer, 0, retArray, 0, bufferLength[0]);
        return retArray;
    }

    /**
     * Получить версию формата данных информации о принимающем.
     *
     * @param keyTrans Указатель на структуру, содержащую данные разобранной информации о принимающем.
     * @return Версия формата данных информации о принимающем.
     * @throws IllegalArgumentException   Если keyTrans равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static int getKeyTransVersion(long keyTrans) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        int[] version = new int[]{0};
        int lastError = dll_GetKeyTransVersion(keyTrans, version);
        if (lastError != 0) throw new Asn1Exception(lastError);
        return version[0];
    }

    /**
     * Установить версию формата данных информации о принимающем.
     *
     * @param keyTrans Указатель на структуру, содержащую данные разобранной информации о принимающем.
     * @param version  Версия формата данных информации о принимающем.
     * @throws IllegalArgumentException   Если keyTrans равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void setKeyTransVersion(long keyTrans, int version) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        // The version is passed through unchecked, as in setCmsEnvelopedDataVersion.
        int lastError = dll_SetKeyTransVersion(keyTrans, version);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

    /**
     * Получить данные о принимающем.
     *
     * @param keyTrans Указатель на структуру, содержащую данные разобранной информации о принимающем.
     * @return Издатель, серийный номер и идентификатор ключа принимающего.
     * @throws IllegalArgumentException   Если keyTrans равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static KeyTransRecipientComboInfo getKeyTransRecipientIdentifier(
            long keyTrans) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        long[] issuer = new long[]{0};
        // Two separate buffers are guessed, 30 bytes for the serial number and 70 for the key
        // identifier. One native call fills both, along with the issuer handle.
        int[] serialNumberLength = new int[]{30};
        byte[] serialNumber = new byte[serialNumberLength[0]];
        int[] subjectKeyIdentifierLength = new int[]{70};
        byte[] subjectKeyIdentifier = new byte[subjectKeyIdentifierLength[0]];
        int lastError = dll_GetKeyTransRecipientIdentifier(keyTrans, issuer, serialNumber,
                                                           serialNumberLength, subjectKeyIdentifier,
                                                           subjectKeyIdentifierLength);
        // On code 49 both buffers are reallocated from their returned lengths, even if only one
        // was too small. The retry then fills all three outputs again.
        if (lastError == 49) { // буфер мал, повторим с требуемой длиной
            serialNumber = new byte[serialNumberLength[0]];
            subjectKeyIdentifier = new byte[subjectKeyIdentifierLength[0]];
            lastError = dll_GetKeyTransRecipientIdentifier(keyTrans, issuer, serialNumber, serialNumberLength,
                                                           subjectKeyIdentifier,
                                                           subjectKeyIdentifierLength);
        }
        if (lastError != 0) throw new Asn1Exception(lastError);
        // A reported length of 0 yields null rather than an empty array. Callers therefore see
        // null for whichever identifier part is absent.
        byte[] serialNumberActual = null;
        if (serialNumberLength[0] > 0) {
            serialNumberActual = new byte[serialNumberLength[0]];
            System.arraycopy(serialNumber, 0, serialNumberActual, 0, serialNumberLength[0]);
        }
        byte[] subjectKeyIdentifierActual = null;
        if (subjectKeyIdentifierLength[0] > 0) {
            subjectKeyIdentifierActual = new byte[subjectKeyIdentifierLength[0]];
            System.arraycopy(subjectKeyIdentifier, 0, subjectKeyIdentifierActual, 0,
                             subjectKeyIdentifierLength[0]);
        }
        // The issuer handle is passed through as written by the native call. It may be zero if the
        // native call left it unset.
        return new KeyTransRecipientComboInfo(issuer[0], serialNumberActual, subjectKeyIdentifierActual);
    }
}
