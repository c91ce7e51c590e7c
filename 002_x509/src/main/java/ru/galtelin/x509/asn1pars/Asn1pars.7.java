/*
 * Wraps a library that builds and parses RSA attribute sets and the ASN.1 values stored in them,
 * as static methods with no Java-side state. A set is reached only through the long handle hattr:
 * a caller adds an attribute by OID, takes the returned index, encodes values with an
 * encodeRsaAttribute…Value method and attaches them with addRsaAttributesAttributeValue, and reads
 * back through the count, value and decode methods. Most byte outputs take two library calls, one
 * to learn the size and one to fill an array of that size, while a few start with a fixed buffer
 * and retry once on status 49. Any nonzero status left at the end becomes an Asn1Exception.
 */
package ru.galtelin.x509.asn1pars;

import java.util.Calendar;
import ru.galtelin.x509.Cms.ContentType;
import ru.galtelin.x509.Cms.ContentTypeInfo;
import ru.galtelin.x509.Cms.ContentTypeInfoCollection;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;
import ru.galtelin.x509.certificaterequest.Validity;

/**
 * Класс парсера ASN1 кодов.
 * Класс является оберткой над DLL разбора и кодирования ASN1 структур.
 */
public class
Asn1pars {

    /**
     * Удалить все элемента аттрибутов RSA
     * @param hattr Хендл аттрибутов
     * @throws Asn1Exception Ошибка при очистке
     */
    public static void clearRsaAttributes(final long hattr) throws Asn1Exception
    {
        // A zero handle is rejected with IllegalArgumentException before the library is called;
        // the same check opens every method that takes hattr.
        if(hattr == 0) throw new IllegalArgumentException("attributes = null");

        // The library reports success as 0; any other value is passed unchanged into
        // Asn1Exception, so callers can inspect the library's own code.
        int res = dll_ClearRsaAttributes(hattr);
        if(res != 0) throw new Asn1Exception(res);
    }

    /**
     * OID аттрибута.
     * @param hattr Хендл аттрибутов
     * @param attributeIndex Индекс аттрибута
     * @return Oid аттрибута в байтовом массиве
     * @throws Asn1Exception Ошибка при извлечении oid
     */
    public
    static
    byte[] getRsaAttributesAttributeOid(final long hattr, final int attributeIndex) throws Asn1Exception
    {
        if(hattr == 0) throw new IllegalArgumentException("attributes = null");

        // The length holder is a one-element array so the library can write the size back into it;
        // it starts at 0, and the first call gets null as the buffer and serves only to learn how
        // many bytes the OID takes.
        final int[] attributeOidLength = new int[1];
        attributeOidLength[0]=0;
        int res = dll_GetRsaAttributesAttributeOid(hattr, attributeIndex, null, attributeOidLength);
        if(res != 0) throw new Asn1Exception(res);

        // The array is sized from the value the first call left in attributeOidLength, and the
        // second call fills it; it is returned as allocated, without trimming to any length the
        // second call writes back.
        final byte[] attributeOid = new byte[attributeOidLength[0]];
        res = dll_GetRsaAttributesAttributeOid(hattr, attributeIndex, attributeOid, attributeOidLength);
        if(res != 0) throw new Asn1Exception(res);
        return attributeOid;
    }

    /**
     * Добавить новый аттрибут к аттрибутам.
     * @param hattr Хендл аттрибутов
     * @param attributeOid OID добавляемого аттрибута
     * @return Индекс добавленного аттрибута
     * @throws Asn1Exception Ошибка при добавлении аттрибута
     */
    public
    static
    int addRsaAttributesAttribute(final long hattr, final byte[] attributeOid) throws Asn1Exception
    {
        if(hattr == 0) throw new IllegalArgumentException("attributes = null");
        // Both the handle and the OID are required; the OID goes in as raw bytes with no separate
        // length argument.
        if(attributeOid == null) throw new IllegalArgumentException("attributeOid = null");

        // The new attribute's position comes back through this one-element array; that index is
        // what the value-count, value and add-value methods take as attributeIndex.
        final int[] attributeIndex = new int[1];
        attributeIndex[0]=0;
        int res = dll_AddRsaAttributesAttribute(hattr, attributeOid, attributeIndex);
        if(res != 0) throw new Asn1Exception(res);
        return attributeIndex[0];
    }

    /**
     * Получить число элементов у аттрибута.
     * @param hattr Хендл аттрибутов
     * @param attributeIndex Индекс аттрибута
     * @return Число элементов аттрибута
     * @throws Asn1Exception Ошибка при получении числа элементов
     */
    public
    static
    int getRsaAttributesAttributeValuesCount(final long hattr, final int attributeIndex) throws Asn1Exception
    {
        if(hattr == 0) throw new IllegalArgumentException("attributes");

        final int[] attributeValuesCount = new int[1];
        attributeValuesCount[0]=0;
        // A single call writes the count into the array; if it fails, the exception is thrown
        // first, so the 0 preset here is never returned.
        int res = dll_GetRsaAttributesAttributeValuesCount(hattr, attributeIndex, attributeValuesCount);
        if(res != 0) throw new Asn1Exception(res);
        return attributeValuesCount[0];
    }

    /**
     * Получить элемент аттрибута в закодированном виде.
     * @param hattr Хендл аттрибутов
     * @param attributeIndex Индекс аттрибута
     * @param valueIndex Индекс элемента аттрибута
     * @return Кодированный элемент аттрибута
     * @throws Asn1Exception Ошибка при получении элемента аттрибута
     */
    public
    static
    byte[] getRsaAttributesAttributeValue(final long hattr, final int attributeIndex, final int valueIndex) throws Asn1Exception
    {
        if(hattr == 0) throw new IllegalArgumentException("attributes");

        // Same two-pass size query as getRsaAttributesAttributeOid, keyed by both attributeIndex
        // and valueIndex; the result is still in encoded form, for one of the decode methods below
        // to interpret.
        final int[] encodedAttributeValueLength = new int[1];
        encodedAttributeValueLength[0]=0;
        int res = dll_GetRsaAttributesAttributeValue(hattr, attributeIndex, valueIndex, null, encodedAttributeValueLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        res = dll_GetRsaAttributesAttributeValue(hattr, attributeIndex, valueIndex, encodedAttributeValue, encodedAttributeValueLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedAttributeValue;
    }

    /**
     * Добавить элемент к аттрибуту.
     * @param hattr Хендл аттрибутов
     * @param attributeIndex Индекс аттрибута
     * @param encodedAttributeValue Кодированный элемент аттрибута
     * @throws Asn1Exception Ошибка при добавлении элемента
     */
    public
    static
    void addRsaAttributesAttributeValue(final long hattr, final int attributeIndex, final byte[] encodedAttributeValue) throws Asn1Exception
    {
        if(hattr == 0) throw new IllegalArgumentException("attributes");
        if(encodedAttributeValue == null) throw new IllegalArgumentException("encodedAttributeValue");

        // The value is attached as already encoded bytes with its full array length, so it
        // normally comes from one of the encode methods; nothing beyond null is checked here.
        int res = dll_AddRsaAttributesAttributeValue(hattr, attributeIndex, encodedAttributeValue, encodedAttributeValue.length);
        if(res != 0) throw new Asn1Exception(res);
    }

    /**
     * Установить признак сортировки аттрибутов
     * @param hattr Хендл аттрибутов
     * @param flag Признак сортировки. False - без сортировки, true - с сортировкой
     * @throws Asn1Exception Ошибка при установке признака
     */
    public
    static
    void setRsaAttributesSorted(final long hattr, final boolean flag) throws Asn1Exception
    {
        if(hattr == 0) throw new IllegalArgumentException("attributes");

        // The library takes the flag as an int, so true maps to 1 and false to 0.
        int res = dll_SetRsaAttributesSorted(hattr, flag ? 1 : 0);
        if(res != 0) throw new Asn1Exception(res);
    }

    /**
     * Удалить аттрибуты RSA
     * @param hattr Хендл аттрибутов
     * @throws Asn1Exception Ошибка при удалении
     */
    public static void removeRsaAttributes(final long hattr) throws Asn1Exception
    {
        if(hattr == 0) throw new IllegalArgumentException("attributes = null");

        int res = dll_RemoveRsaAttributes(hattr);
        if(res != 0) throw new Asn1Exception(res);
    }

    /**
     * Декодировать ContentType аттрибут
     * @param encodedContentType Кодированный ContentType аттрибут
     * @return ContentType аттрибут
     * @throws Exception Ошибка при декодировании
     */
    public static ContentTypeInfo decodeRsaAttributeContentTypeValue(final byte[] encodedContentType) throws Exception
    {
        if(encodedContentType == null) throw new IllegalArgumentException("encodedContentType = null");

        final int[] contentTypeOidLength = new int[1];
        contentTypeOidLength[0]=0;
        // The first pass decodes only to learn the OID length; the second writes the OID bytes
        // into an array of exactly that size.
        int res = dll_DecodeRsaAttributeContentTypeValue(encodedContentType, encodedContentType.length, null, contentTypeOidLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] contentTypeOid = new byte[contentTypeOidLength[0]];
        res = dll_DecodeRsaAttributeContentTypeValue(encodedContentType, encodedContentType.length, contentTypeOid, contentTypeOidLength);
        if(res != 0) throw new Asn1Exception(res);

        // The decoded OID is looked up in ContentTypeInfoCollection; when no entry matches, a
        // ContentTypeInfo of type Unknown is built around the same OID bytes, so the caller still
        // gets the raw OID instead of null.
        ContentTypeInfo contentTypeInfo = ContentTypeInfoCollection.findInfoByOid(contentTypeOid);
        if(contentTypeInfo == null){
            contentTypeInfo = new ContentTypeInfo(
                    ContentType.Unknown,
                    contentTypeOid,
                    "Неизвестный тип данных"
            );
        }

        return contentTypeInfo;
    }

    /**
     * Кодировать ContentType аттрибут
     * @param contentTypeOid OID ContentType аттрибута
     * @return Кодированный ContentType аттрибут
     * @throws Asn1Exception Ошибка при кодировании
     */
    public
    static
    byte[] encodeRsaAttributeContentTypeValue(final byte[] contentTypeOid) throws Asn1Exception
    {
        if(contentTypeOid == null) throw new IllegalArgumentException("decodedContentType = null");

        // The input is the raw OID bytes, the same bytes the decoder above places in
        // ContentTypeInfo; the output is an encoded value that addRsaAttributesAttributeValue
        // accepts.
        final int[] encodedContentTypeLength = new int[1];
        encodedContentTypeLength[0]=0;
        int res = dll_EncodeRsaAttributeContentTypeValue(contentTypeOid, null, encodedContentTypeLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedContentType = new byte[encodedContentTypeLength[0]];
        res = dll_EncodeRsaAttributeContentTypeValue(contentTypeOid, encodedContentType, encodedContentTypeLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedContentType;
    }

    /**
     * Декодировать MessageDigest аттрибут
     * @param encodedMessageDigest Кодированный MessageDigest аттрибут
     * @return MessageDigest аттрибут
     */
    public
    static
    byte[] decodeRsaAttributeMessageDigestValue(final byte[] encodedMessageDigest) throws Asn1Exception
    {
        // There is no null check here: a null argument fails with NullPointerException when its
        // length is read, before the library is called.
        final int[] decodedMessageDigestLength = new int[1];
        decodedMessageDigestLength[0]=0;
        int res = dll_DecodeRsaAttributeMessageDigestValue(encodedMessageDigest, encodedMessageDigest.length, null, decodedMessageDigestLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] decodedMessageDigest = new byte[decodedMessageDigestLength[0]];
        res = dll_DecodeRsaAttributeMessageDigestValue(encodedMessageDigest, encodedMessageDigest.length, decodedMessageDigest, decodedMessageDigestLength);
        if(res != 0) throw new Asn1Exception(res);

        return decodedMessageDigest;
    }


    /**
     * Кодировать MessageDigest аттрибут
     * @param decodedMessageDigest MessageDigest аттрибут
     * @return Кодированный MessageDigest аттрибут
     */
    public
    static
    byte[] encodeRsaAttributeMessageDigestValue(final byte[] decodedMessageDigest) throws Asn1Exception
    {
        // Mirrors the decoder above, with a size query on a null buffer and then an array of the
        // reported size; a null digest likewise fails on its length with NullPointerException.
        final int[] encodedMessageDigestLength = new int[1];
        encodedMessageDigestLength[0]=0;
        int res = dll_EncodeRsaAttributeMessageDigestValue(decodedMessageDigest, decodedMessageDigest.length, null, encodedMessageDigestLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedMessageDigest = new byte[encodedMessageDigestLength[0]];
        res = dll_EncodeRsaAttributeMessageDigestValue(decodedMessageDigest, decodedMessageDigest.length, encodedMessageDigest, encodedMessageDigestLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedMessageDigest;
    }

    /**
     * Декодировать SigningTime аттрибут
     * @param encodedSigningTime Кодированный SigningTime аттрибут
     * @return SigningTime аттрибут
     * @throws Exception Ошибка при декодировании
     */
    public
    static
    Calendar decodeRsaAttributeSigningTimeValue(final byte[] encodedSigningTime) throws Exception
    {
        if(encodedSigningTime == null) throw new IllegalArgumentException("encodedSigningTime = null");

        // Decoding writes into a library time object rather than a byte array, so one is created
        // first, filled by the decoder and then turned into a Calendar by getLibraryTime.
        final long time = createLibraryTime();
        int res = dll_DecodeRsaAttributeSigningTimeValue(encodedSigningTime, encodedSigningTime.length, time);
        if(res != 0) throw new Asn1Exception(res);

        // The conversion runs only after a successful decode; on a nonzero status the exception is
        // thrown and the time object is never read.
        return getLibraryTime(time);
    }

    /**
     * Кодировать SigningTime аттрибут
     * @param time SigningTime аттрибут
     * @return Кодированный SigningTime аттрибут
     */
    public
    static
    byte[] encodeRsaAttributeSigningTimeValue(final Calendar time) throws Asn1Exception
    {
        final int[] encodedSigningTimeLength = new int[1];
        encodedSigningTimeLength[0]=0;
        // The Calendar is converted to a library time handle once, and that handle serves both the
        // size query and the filling call.
        long hTime = setLibraryTime(time);
        int res = dll_EncodeRsaAttributeSigningTimeValue(hTime, null, encodedSigningTimeLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedSigningTime = new byte[encodedSigningTimeLength[0]];
        res = dll_EncodeRsaAttributeSigningTimeValue(hTime, encodedSigningTime, encodedSigningTimeLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedSigningTime;
    }

    /**
     * Декодировать Validity аттрибут
     * @param encodedAttributeValue Кодированный Validity аттрибут
     * @return Validity аттрибут
     */
    public
    static
    Validity decodeRsaAttributeValidityValue(final byte[] encodedAttributeValue)throws Asn1Exception
    {
        if(encodedAttributeValue == null) throw new IllegalArgumentException("encodedAttributeValue = null");

        // Two time objects receive the start and end of the period in one decode call; they are
        // converted in the order notBefore, notAfter to match the Validity constructor.
        final long notBefore = createLibraryTime();
        final long notAfter = createLibraryTime();
        int res = dll_DecodeRsaAttributeValidityValue(encodedAttributeValue, encodedAttributeValue.length, notBefore, notAfter);
        if(res != 0) throw new Asn1Exception(res);

        return new Validity(getLibraryTime(notBefore), getLibraryTime(notAfter));
    }

    /**
     * Кодировать Validity аттрибут
     * @param validity Validity аттрибут
     * @return Кодированный Validity аттрибут
     */
    public
    static
    byte[] encodeRsaAttributeValidityValue(final Validity validity)throws Asn1Exception
    {
        final int[] encodedAttributeValueLength = new int[1];
        encodedAttributeValueLength[0]=0;
        // setLibraryTime is called anew for each pass instead of reusing the handles from the size
        // query, so each date is converted twice; a null validity fails with NullPointerException
        // at getValidNotBefore.
        int res = dll_EncodeRsaAttributeValidityValue(setLibraryTime(validity.getValidNotBefore()), setLibraryTime(validity.getValidNotAfter()), null, encodedAttributeValueLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        res = dll_EncodeRsaAttributeValidityValue(setLibraryTime(validity.getValidNotBefore()), setLibraryTime(validity.getValidNotAfter()), encodedAttributeValue, encodedAttributeValueLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedAttributeValue;
    }

    /**
     * Декодировать Usage аттрибут
     * @param encodedAttributeValue Кодированный Usage аттрибут
     * @return Usage аттрибут
     * @throws Asn1Exception Ошибка при декодировании
     */
    public
    static
    ExtendedKeyUsageTypeInfo decodeRsaAttributeUsageValue(final byte[] encodedAttributeValue)throws Asn1Exception
    {
        if(encodedAttributeValue == null) throw new IllegalArgumentException("encodedAttributeValue");

        final int[] usageOidLength = new int[1];
        usageOidLength[0]=0;
        // Same two-pass OID extraction as the ContentType decoder.
        int res = dll_DecodeRsaAttributeUsageValue(encodedAttributeValue,encodedAttributeValue.length, null, usageOidLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] usageOid = new byte[usageOidLength[0]];
        res = dll_DecodeRsaAttributeUsageValue(encodedAttributeValue, encodedAttributeValue.length, usageOid, usageOidLength);
        if(res != 0) throw new Asn1Exception(res);
        // The OID goes straight to ExtendedKeyUsageTypeInfoCollection.getInfo, whose result is
        // returned as is; unlike the ContentType decoder, no Unknown fallback is built here.
        return ExtendedKeyUsageTypeInfoCollection.getInfo(usageOid);
    }

    /**
     * Кодировать Usage аттрибут
     * @param usageOid Usage аттрибут
     * @return Кодированный Usage аттрибут
     */
    public
    static
    byte[] encodeRsaAttributeUsageValue(final byte[] usageOid)throws Asn1Exception
    {
        if(usageOid == null) throw new IllegalArgumentException("usageOid = null");

        final int[] encodedAttributeValueLength = new int[1];
        encodedAttributeValueLength[0]=0;
        int res = dll_EncodeRsaAttributeUsageValue(usageOid, null, encodedAttributeValueLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        res = dll_EncodeRsaAttributeUsageValue(usageOid, encodedAttributeValue, encodedAttributeValueLength);
        if(res != 0) throw new Asn1Exception(res);

        return encodedAttributeValue;
    }

    /**
     * Декодировать CyksCertificate аттрибут
     * @param encodedCyksCertificate Кодированный CyksCertificate аттрибут
     * @return CyksCertificate аттрибут
     */
    public
    static
    byte[] decodeRsaAttributeCyksCertificateValue(final byte[] encodedCyksCertificate) throws Asn1Exception{

        // No null check: a null input fails with NullPointerException on its length. The result is
        // the decoded payload as bytes, sized by the first pass.
        final int[] decodedCyksCertificateLength = new int[1];
        decodedCyksCertificateLength[0]=0;
        int res = dll_DecodeRsaAttributeCyksCertificateValue(encodedCyksCertificate, encodedCyksCertificate.length, null, decodedCyksCertificateLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] decodedCyksCertificate = new byte[decodedCyksCertificateLength[0]];
        res = dll_DecodeRsaAttributeCyksCertificateValue(encodedCyksCertificate, encodedCyksCertificate.length, decodedCyksCertificate, decodedCyksCertificateLength);
        if(res != 0) throw new Asn1Exception(res);

        return decodedCyksCertificate;
    }


    /**
     * Кодировать CyksCertificate аттрибут
     * @param decodedCyksCertificate CyksCertificate аттрибут
     * @return Кодированный CyksCertificate аттрибут
     */
    public
    static
    byte[] encodeRsaAttributeCyksCertificateValue(final byte[] decodedCyksCertificate) throws Asn1Exception{

        final int[] encodedCyksCertificateLength = new int[1];
        encodedCyksCertificateLength[0]=0;
        // Inverse of the decoder above: the certificate bytes and their length go in, and the
        // encoded attribute value comes out in an array sized by the size query.
        int res = dll_EncodeRsaAttributeCyksCertificateValue(decodedCyksCertificate, decodedCyksCertificate.length, null, encodedCyksCertificateLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedCyksCertificate = new byte[encodedCyksCertificateLength[0]];
        res = dll_EncodeRsaAttributeCyksCertificateValue(decodedCyksCertificate, decodedCyksCertificate.length, encodedCyksCertificate, encodedCyksCertificateLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedCyksCertificate;
    }

    /**
     * Декодировать ValidityPeriod аттрибут
     * @param encodedValidityPeriod Кодированный ValidityPeriod аттрибут
     * @return ValidityPeriod аттрибут
     */
    public
    static
    int decodeRsaAttributeValidityPeriodValue(final byte[] encodedValidityPeriod) throws Exception{

        // Unlike the other methods, a null argument here raises a plain Exception rather than
        // IllegalArgumentException, which is why the method declares throws Exception.
        if(encodedValidityPeriod == null)throw new Exception("encodedValidityPeriod = null");

        final int[] daysLength = new int[1];
        daysLength[0]=0;
        // One call decodes the value straight into an int, so no size query is needed; the day
        // count is whatever the library writes into the one-element array.
        int res = dll_DecodeRsaAttributeValidityPeriodValue(encodedValidityPeriod, encodedValidityPeriod.length, daysLength);
        if(res != 0) throw new Asn1Exception(res);

        return daysLength[0];
    }

    /**
     * Кодировать ValidityPeriod аттрибут
     * @param daysLength ValidityPeriod аттрибут
     * @return Кодированный ValidityPeriod аттрибут
     */
    public
    static
    byte[] encodeRsaAttributeValidityPeriodValue(final int daysLength) throws Asn1Exception {

        final int[] encodedValidityPeriodLength = new int[1];
        // This encoder skips the size query and starts with a 6-byte buffer, letting the library
        // report the needed length. If the value takes 4 bytes, the first call succeeds, the
        // holder becomes 4 and 4 bytes are copied out; if it needs 9, the call returns 49 with 9
        // in the holder, and the retry uses a 9-byte buffer.
        encodedValidityPeriodLength[0]=6;
        byte[] encodedValidityPeriod = new byte[encodedValidityPeriodLength[0]];
        int res = dll_EncodeRsaAttributeValidityPeriodValue(daysLength, encodedValidityPeriod, encodedValidityPeriodLength);
        // повтор с размером буфера, возвращенным библиотекой
        if(res == 49){
            // The retry happens once only; if it also fails, its status falls through to the check
            // below and becomes an Asn1Exception.
            encodedValidityPeriod = new byte[encodedValidityPeriodLength[0]];
            res = dll_EncodeRsaAttributeValidityPeriodValue(daysLength, encodedValidityPeriod, encodedValidityPeriodLength);
        }
        if(res != 0) throw new Asn1Exception(res);

        // The buffer may be larger than the value written, so only the first
        // encodedValidityPeriodLength[0] bytes are copied, giving the caller an array of exact
        // size.
        byte[] retArray = new byte[encodedValidityPeriodLength[0]];
        System.arraycopy(encodedValidityPeriod, 0, retArray, 0, encodedValidityPeriodLength[0]);
        return retArray;
    }

    /**
     * Декодировать ExtSubjInfo аттрибут
     * @param encodedAttributeValue Кодированный ExtSubjInfo аттрибут
     * @return ExtSubjInfo аттрибут
     */
    public
    static
    ExtSubjInfoValueInfo decodeRsaAttributeExtSubjInfoValue(final byte[] encodedAttributeValue) throws Asn1Exception{

        if(encodedAttributeValue == null) throw new IllegalArgumentException("encodedAttributeValue");

        // Two outputs are decoded at once, each with its own preset buffer and length holder: 20
        // bytes for the type OID and 200 for the encoded value.
        final int[] typeOidLength = new int[1];
        typeOidLength[0]=20;
        byte[] typeOid = new byte[typeOidLength[0]];
        final int[] encodedValueLength = new int[1];
        encodedValueLength[0]=200;
        byte[] encodedValue = new byte[encodedValueLength[0]];
        int res = dll_DecodeRsaAttributeExtSubjInfoValue(encodedAttributeValue,encodedAttributeValue.length, typeOid, typeOidLength, encodedValue, encodedValueLength);

        // повтор с размерами буферов, возвращенными библиотекой
        if(res == 49) {
            // On 49, both buffers are reallocated from the lengths the library wrote back, even if
            // only one was too small, and the call is repeated once.
            typeOid = new byte[typeOidLength[0]];
            encodedValue = new byte[encodedValueLength[0]];
            res = dll_DecodeRsaAttributeExtSubjInfoValue(encodedAttributeValue, encodedAttributeValue.length, typeOid, typeOidLength, encodedValue, encodedValueLength);
        }

        if(res != 0) throw new Asn1Exception(res);

        // Each output is trimmed to its reported length, so a 20-byte OID buffer holding a 9-byte
        // OID yields a 9-byte retTypeOid; the two arrays are then wrapped in ExtSubjInfoValueInfo.
        byte[] retTypeOid = new byte[typeOidLength[0]];
        System.arraycopy(typeOid, 0, retTypeOid, 0, typeOidLength[0]);

        byte[] retEncodedValue = new byte[encodedValueLength[0]];
        System.arraycopy(encodedValue, 0, retEncodedValue, 0, encodedValueLength[0]);

        return new ExtSubjInfoValueInfo(retTypeOid, retEncodedValue);
    }

    /**
     * Кодировать ExtSubjInfo аттрибут
     * @param extSubjInfoValueInfo ExtSubjInfo аттрибут
     * @return Кодированный ExtSubjInfo аттрибут
     */
    public
    static
    byte[] encodeRsaAttributeExtSubjInfoValue(final ExtSubjInfoValueInfo extSubjInfoValueInfo) throws Asn1Exception{

        if(extSubjInfoValueInfo == null) throw new IllegalArgumentException("extSubjInfoValueInfo");

        final int[] encodedAttributeValueLength = new int[1];
        // Starts with a 300-byte buffer; the type OID and encoded value are taken from
        // extSubjInfoValueInfo, and the value's own length is passed with it.
        encodedAttributeValueLength[0]=300;
        byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        int res = dll_EncodeRsaAttributeExtSubjInfoValue(extSubjInfoValueInfo.TypeOid(),
                                                         extSubjInfoValueInfo.EncodedValue(),
                                                         extSubjInfoValueInfo.EncodedValue().length,
                                                         encodedAttributeValue,
                                                         encodedAttributeValueLength);

        // повтор с размером буфера, возвращенным библиотекой
        if(res == 49){
            // Only the output buffer is reallocated for the retry; the inputs are read from
            // extSubjInfoValueInfo again.
            encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
            res = dll_EncodeRsaAttributeExtSubjInfoValue(extSubjInfoValueInfo.TypeOid(),
                    extSubjInfoValueInfo.EncodedValue(),
                    extSubjInfoValueInfo.EncodedValue().length,
                    encodedAttributeValue,
                    encodedAttributeValueLength);
        }
        if(res != 0) throw new Asn1Exception(res);

        // Trimmed to the reported length, as in encodeRsaAttributeValidityPeriodValue, so the
        // caller never sees the unused tail of the 300-byte buffer.
        byte[] retArray = new byte[encodedAttributeValueLength[0]];
        System.arraycopy(encodedAttributeValue, 0, retArray, 0, encodedAttributeValueLength[0]);

        return retArray;
    }

    /**
     * Декодировать RequestCertificateStatus аттрибут
     * @param encodedCertificateStatus Кодированный RequestCertificateStatus аттрибут
     * @return OID статуса запроса на сертификат
     */
    public
    static
    byte[] decodeRsaAttributeRequestCertificateStatusValue(final byte[] encodedCertificateStatus) throws Asn1Exception{

        // Same two-pass pattern; the result is the raw status OID bytes, sized by the first call
        // and not looked up in any collection.
        final int[] decodedCertificateStatusOidLength = new int[1];
        decodedCertificateStatusOidLength[0]=0;
        int res = dll_DecodeRsaAttributeRequestCertificateStatusValue(encodedCertificateStatus, encodedCertificateStatus.length, null, decodedCertificateStatusOidLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] decodedCertificateStatusOid = new byte[decodedCertificateStatusOidLength[0]];
        res = dll_DecodeRsaAttributeRequestCertificateStatusValue(encodedCertificateStatus, encodedCertificateStatus.length, decodedCertificateStatusOid, decodedCertificateStatusOidLength);
        if(res != 0) throw new Asn1Exception(res);
        return decodedCertificateStatusOid;
    }

    /**
     * Inverse of the decoder above: takes the status OID bytes and returns the encoded attribute
     * value, sized by a null-buffer query; the argument is not checked before the library call.
     */
    public
    static
    byte[] encodeRsaAttributeRequestCertificateStatusValue(final byte[] decodedCertificateStatusOid) throws Asn1Exception{

        final int[] encodedCertificateStatusLength = new int[1];
        encodedCertificateStatusLength[0]=0;
        int res = dll_EncodeRsaAttributeRequestCertificateStatusValue(decodedCertificateStatusOid, null, encodedCertificateStatusLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedCertificateStatus = new byte[encodedCertificateStatusLength[0]];
        res = dll_EncodeRsaAttributeRequestCertificateStatusValue(decodedCertificateStatusOid, encodedCertificateStatus, encodedCertificateStatusLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedCertificateStatus;
    }

    /**
     * Returns the sign type OID as raw bytes after a size query and a fill call; a null argument
     * fails with NullPointerException when its length is read.
     */
    public static byte[] decodeRsaAttributeSignTypeValue(final byte[] encodedSignTypeOidValue) throws Asn1Exception
    {
        final int[] decodedSignTypeOidValueLength = new int[1];
        decodedSignTypeOidValueLength[0] = 0;
        int res = dll_DecodeRsaAttributeSignTypeValue(encodedSignTypeOidValue,
                encodedSignTypeOidValue.length,
                null,
                decodedSignTypeOidValueLength);

        if(res != 0) throw new Asn1Exception(res);

        final byte[] decodedSignTypeOidValue = new byte[decodedSignTypeOidValueLength[0]];
        res = dll_DecodeRsaAttributeSignTypeValue(encodedSignTypeOidValue,
                encodedSignTypeOidValue.length,
                decodedSignTypeOidValue,
                decodedSignTypeOidValueLength);
        if(res != 0) throw new Asn1Exception(res);
        return decodedSignTypeOidValue;
    }
    /**
     * Encodes a sign type OID given as raw bytes; the OID is passed without a length, and the
     * output array is sized from the length the first call reports.
     */
    public static byte[] encodeRsaAttributeSignTypeValue(final byte[] decodedSignTypeOidValue) throws Asn1Exception
    {

        final int[] encodedSignTypeValueLength = new int[1];
        encodedSignTypeValueLength[0] = 0;
        int res = dll_EncodeRsaAttributeSignTypeValue(decodedSignTypeOidValue,
                null,
                encodedSignTypeValueLength);
        if(res != 0) throw new Asn1Exception(res);

        final byte[] encodedSignTypeValue = new byte[encodedSignTypeValueLength[0]];
        res = dll_EncodeRsaAttributeSignTypeValue(decodedSignTypeOidValue,
                encodedSignTypeValue,
                encodedSignTypeValueLength);
        if(res != 0) throw new Asn1Exception(res);
        return encodedSignTypeValue;
    }
}
