/*
 * Holds one attribute value in two interchangeable forms, a decoded Java object and its encoded
 * bytes, and converts between them lazily according to the attribute type fixed at construction.
 * Each setter stores one form and clears the other. Each getter fills in its form from the other
 * on first request and caches it. asn1Encode and asn1Decode map each type to its object class and
 * its Asn1pars encoder or decoder, and addToAttribute pushes the encoded bytes into an attribute
 * structure referenced by a long handle.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.Calendar;

import ru.galtelin.x509.Cms.CmsContentInfo;
import ru.galtelin.x509.Cms.ContentTypeInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificaterequest.Validity;
import ru.galtelin.x509.extensions.ExtSubjInfo;
import ru.galtelin.x509.extensions.KeyStorage;

/**
 * Значение атрибута
 */
public class RsaAttributeValue
{
    /**
     * Cache of the encoded form; null means either not yet computed or no value at all.
     */
    private byte[] m_EncodedValue;
    /**
     * Decoded form, whose expected class depends on m_AttributeType, for example Calendar for
     * SigningTime or byte[] for MessageDigest.
     */
    private Object m_Value;
    /**
     * Set once by a constructor and never changed, so the encode/decode mapping of an instance is
     * fixed.
     */
    private RsaAttributeType m_AttributeType;

    public byte[] getEncodedValue() throws Asn1Exception
    {
        // Encodes only when the bytes are missing and an object is present, then keeps the result
        // so later calls skip encoding. With both forms null, the method returns null.
        if (m_EncodedValue == null && m_Value != null)
            m_EncodedValue = asn1Encode(m_Value);
        return m_EncodedValue;
    }

    public void setEncodedValue(byte[] value)
    {
        m_EncodedValue = value;
        // Clearing the object discards any previously decoded value, so the next getValue decodes
        // these bytes.
        m_Value = null;
    }

    public Object getValue() throws Asn1Exception
    {
        // Decodes on first read and caches the result; a decode failure surfaces here as
        // Asn1Exception.
        if (m_Value == null && m_EncodedValue != null)
            m_Value = asn1Decode(m_EncodedValue);
        return m_Value;
    }

    public void setValue(Object value)
    {
        m_Value = value;
        // Clearing the bytes forces re-encoding from this object on the next getEncodedValue.
        m_EncodedValue = null;
    }

    /**
     * Создание атрибута в зависимости от его типа
     * 
     * @param attrType
     *            тип атрибута
     * @param value
     *            объект описывающий атрибут
     */
    public RsaAttributeValue(RsaAttributeType attrType, Object value)
    {
        m_AttributeType = attrType;
        // Goes through setValue, so no encoding happens until the bytes are first requested.
        setValue(value);
    }

    /**
     * Создание элемента атрибута из уже готового закодированного представления
     * 
     * @param attrType
     *            тип атрибута
     * @param encodedValue
     *            закодированное значение атрибута
     */
    public RsaAttributeValue(RsaAttributeType attrType, byte[] encodedValue)
    {
        m_AttributeType = attrType;
        // The bytes are stored as given and are not checked until getValue decodes them.
        setEncodedValue(encodedValue);
    }

    /**
     * Кодирование значения атрибута в зависимости от типа
     * 
     * @param value
     *            значение атрибута в виде объекта соответствующего типа
     * @throws Asn1Exception
     */
    public byte[] asn1Encode(Object value) throws Asn1Exception
    {
        // A null attribute type makes this switch throw NullPointerException. Each case casts the
        // value to the class its type expects, so an object of another class fails with
        // ClassCastException.
        switch (m_AttributeType)
        {
            // Both extension request kinds share the X509Extensions encoding.
            case MicrosoftExtensionRequest:
            case ExtensionRequest:
                return ((X509Extensions) value).getEncode();
            case ContentType:
                return Asn1pars.encodeRsaAttributeContentTypeValue(((ContentTypeInfo) value).getOid());
            case MessageDigest:
                return Asn1pars.encodeRsaAttributeMessageDigestValue((byte[]) value);
            case SigningTime:
                return Asn1pars.encodeRsaAttributeSigningTimeValue((Calendar) value);
            case Validity:
                return Asn1pars.encodeRsaAttributeValidityValue((Validity) value);
            case Usage:
                // Only the OID taken from the usage info object is encoded.
                return Asn1pars.encodeRsaAttributeUsageValue(((ExtendedKeyUsageTypeInfo) value).getOid());
            case CyksCertificate:
                return Asn1pars.encodeRsaAttributeCyksCertificateValue((byte[]) value);
            case KeyStorage:
                return ((KeyStorage) value).getEncodedValue();
            case ValidityPeriod:
                return Asn1pars.encodeRsaAttributeValidityPeriodValue((Integer) value);
            case ExtSubjInfo:
                return ((ExtSubjInfo) value).asn1Encode();
            case CertificateStatus:
                return Asn1pars.encodeRsaAttributeRequestCertificateStatusValue(((CertificateStatusInfo) value).getOid());
            case ConfirmationType:
                return Asn1pars.encodeRsaAttributeConfirmationTypeValue((ConfirmationType) value);
            case RequestCertificateType:
                return Asn1pars.encodeRsaAttributeRequestCertificateTypeValue((RequestCertificateType) value);
            case BicryptPubKey:
                return Asn1pars.encodeRsaAttributeBicryptPubKeyValue((byte[]) value);
            case SigningCertificateV2:
                return ((SigningCertificateV2) value).asn1Encode();
            case SignatureTimeStampToken:
                return ((CmsContentInfo) value).asn1Encode();
            case SigningCertificate:
                return ((SigningCertificate) value).asn1Encode();
            default:
                // Types that are registered in RsaAttributeTypeInfoCollection but absent from this
                // switch end here with IllegalArgumentException. Examples are CounterSignature,
                // ChalengePassword, UnstructuredAddress, ExtendedCertificateAttributes and
                // OrganizationCode.
                throw new IllegalArgumentException("Не поддерживаемый тип атрибута.");
        }
    }

    /**
     * Раскодирование значения атрибута в соответствии с его типом
     * 
     * @param encodedValue
     *            закодированное значение
     * @throws Asn1Exception
     */
    public Object asn1Decode(byte[] encodedValue) throws Asn1Exception
    {
        // Mirrors asn1Encode; several types decode into wrapper objects constructed directly from
        // the bytes.
        switch (m_AttributeType)
        {
            case ExtensionRequest:
                return new X509Extensions(encodedValue);
            case ContentType:
                return Asn1pars.decodeRsaAttributeContentTypeValue(encodedValue);
            case MessageDigest:
                return Asn1pars.decodeRsaAttributeMessageDigestValue(encodedValue);
            case SigningTime:
                return Asn1pars.decodeRsaAttributeSigningTimeValue(encodedValue);
            case Validity:
                return Asn1pars.decodeRsaAttributeValidityValue(encodedValue);
            case Usage:
                return Asn1pars.decodeRsaAttributeUsageValue(encodedValue);
            case CyksCertificate:
                return Asn1pars.decodeRsaAttributeCyksCertificateValue(encodedValue);
            case KeyStorage:
                return new KeyStorage(encodedValue);
            case ValidityPeriod:
                return Asn1pars.decodeRsaAttributeValidityPeriodValue(encodedValue);
            case MicrosoftExtensionRequest:
                return new X509Extensions(encodedValue);
            case ExtSubjInfo:
                return new ExtSubjInfo(encodedValue);
            case CertificateStatus:
                // The decoded OID is mapped through CertificateStatusInfoCollection.getInfo, so
                // the value comes back as an info object like the one asn1Encode takes.
                return CertificateStatusInfoCollection.getInfo(Asn1pars.decodeRsaAttributeRequestCertificateStatusValue(encodedValue));
            case ConfirmationType:
                // Returns getAttributeType() of the decoded result rather than the decoded object
                // itself.
                return Asn1pars.decodeRsaAttributeConfirmationTypeValue(encodedValue).getAttributeType();
            case RequestCertificateType:
                return Asn1pars.decodeRsaAttributeRequestCertificateTypeValue(encodedValue);
            case BicryptPubKey:
                return Asn1pars.decodeRsaAttributeBicryptPubKeyValue(encodedValue);
            case SigningCertificateV2:
                return new SigningCertificateV2(encodedValue);
            case SignatureTimeStampToken:
                return new CmsContentInfo(encodedValue);
            case SigningCertificate:
                return new SigningCertificate(encodedValue);
            default:
                // Unsupported types fail here with Asn1Exception, whereas asn1Encode raises
                // IllegalArgumentException for the same types.
                throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Не поддерживаемый тип атрибута");
        }
    }

    /**
     * Добавляет закодированное значение к атрибуту с заданным индексом в структуре атрибутов
     */
    public void addToAttribute(long attribute, int index) throws Asn1Exception
    {
        // Calls getEncodedValue, so a value held only as an object is encoded and cached at this
        // point. The attribute argument is the structure handle, and index selects the attribute
        // within it.
        Asn1pars.addRsaAttributesAttributeValue(attribute, index, getEncodedValue());
    }
}
