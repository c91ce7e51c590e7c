package ru.galtelin.x509.rsaattributes;

import java.io.Serializable;
import java.util.Calendar;

import ru.galtelin.x509.Cms.ContentTypeInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificaterequest.Validity;
import ru.galtelin.x509.extensions.ExtSubjInfo;
import ru.galtelin.x509.extensions.KeyStorage;

/**
 * Этот класс описывает значение, которое хранится в RdsaAttribute. Поскольку сами значения RsaAttribute могут быть в самом
 * разном формате в виде строки символов unicode, или байт массива, или в виде сложного объекта (кодированого на основе
 * ASN1), данный класс описывает структуру и методы работы с любыми значениями, которые могут хранится в RsaAttribut.
 *
 */
public class RsaAttributeValue implements Serializable
{

	/**
	 * unique number for objects sertialisations
	 */
	private static final long serialVersionUID = -7379829166229218110L;

	/**
	 * Тип атрибута.
	 */
	private RsaAttributeType m_AttributeType;

	/**
	 * Значение в виде массива байтов. Исходное значение кодированное . Это значение соответствует значению в asn1 структуре
	 * определенной с помощью ключевого слова ATTRIBUTE-VALUE.
	 */
	private byte[] m_EncodedValue;

	/**
	 * Закодированное значение атрибута.
	 */
	public byte[] getEncodedValue() throws Asn1Exception
	{
		// Encodes lazily and caches the bytes until setValue or setEncodedValue runs. If both
		// forms are null, this returns null.
		if ((m_EncodedValue == null) && (m_Value != null))
			m_EncodedValue = asn1Encode(m_Value);
		return m_EncodedValue;
	}

	/**
	 * Setting one form drops the other, so the two can never disagree.
	 */
	public void setEncodedValue(byte[] value)
	{
		m_EncodedValue = value;
		m_Value = null;
	}

	/**
	 * Исходные данные.
	 */
	private Object m_Value;

	/**
	 * Данные атрибута.
	 * 
	 */
	public Object getValue() throws Exception
	{
		// Decodes lazily and caches the object. Changing that object later does not refresh the
		// cached encoded bytes, so call setValue to re-encode.
		if ((m_Value == null) && (m_EncodedValue != null))
			m_Value = asn1Decode(m_EncodedValue);
		return m_Value;
	}

	public void setValue(Object value)
	{
		m_Value = value;
		m_EncodedValue = null;

	}

	/**
	 * Конструктор.
	 * 
	 * @param attributeType тип атрибута.
	 * @param value исходные значения.
	 */
	public RsaAttributeValue(RsaAttributeType attributeType, Object value)
	{
		m_AttributeType = attributeType;
		setValue(value);
	}

	/**
	 * Конструктор.
	 * 
	 * @param attributeType тип атрибута.
	 * @param encodedValue закодированное значение атрибута.
	 */
	public RsaAttributeValue(RsaAttributeType attributeType, byte[] encodedValue)
	{
		// byte[] is more specific than Object, so a byte[] argument always reaches this
		// constructor as encoded bytes. That includes types such as MessageDigest whose decoded
		// value is also byte[]; for those, use setValue to supply a raw value.
		m_AttributeType = attributeType;
		setEncodedValue(encodedValue);
	}

	/**
	 * Преобразует исходные данные в закодированный массив байтов.
	 * 
	 * @param value исходные данные.
	 * @return закодированные данные.
	 * @throws Asn1Exception 
	 */
	public byte[] asn1Encode(Object value) throws Asn1Exception
	{
		// The value must be the Java type cast for its case, or a ClassCastException is thrown.
		// Types with no case, such as CounterSignature or ChalengePassword, are rejected. A null
		// attribute type makes the switch throw NullPointerException.
		switch (m_AttributeType)
		{
			case ExtensionRequest:
				return ((X509Extensions) value).getEncode();

			case ContentType:
				return Asn1pars.encodeRsaAttributeContentTypeValue(((ContentTypeInfo) value).getOid());

			case MessageDigest:
				return Asn1pars.encodeRsaAttributeMessageDigestValue(((byte[]) value));

			case SigningTime:
				return Asn1pars.encodeRsaAttributeSigningTimeValue(((Calendar) value));

			case Validity:
				return Asn1pars.encodeRsaAttributeValidityValue(((Validity) value));

			case Usage:
				return Asn1pars.encodeRsaAttributeUsageValue(((ExtendedKeyUsageTypeInfo) value).getOid());

			case CyksCertificate:
				return Asn1pars.encodeRsaAttributeCyksCertificateValue(((byte[]) value));

			case KeyStorage:
				return ((KeyStorage) value).getEncodedValue();

			case ValidityPeriod:
				return Asn1pars.encodeRsaAttributeValidityPeriodValue(((Integer) value));

			case MicrosoftExtensionRequest:
				return ((X509Extensions) value).getEncode();

			case ExtSubjInfo:
				return ((ExtSubjInfo) value).asn1Encode();

			case CertificateStatus:
				return Asn1pars.encodeRsaAttributeRequestCertificateStatusValue(((CertificateStatusInfo) value).getOid());

			case SignType:
				return Asn1pars.encodeRsaAttributeSignTypeValue(((SignTypeInfo) value).getOid());
				
			case RequestCertificateType:
				return Asn1pars.encodeRsaAttributeRequestCertificateTypeValue((RequestCertificateType) value);
				
			case BicryptPubKey:
				return Asn1pars.encodeRsaAttributeBicryptPubKeyValue((byte[]) value);
				
			default:
				throw new IllegalArgumentException("Не поддерживаемый тип атрибута.");

		}
	}

	/**
	 * Преобразует закодированный массив данных в исходные данные.
	 * 
	 * @param encodedValue закодированный массив данных.
	 * @return соответствующие исходные данные.
	 */
	public Object asn1Decode(byte[] encodedValue) throws Exception
	{
		// Result types come from Asn1pars. For CertificateStatus, the decoded OID is mapped back
		// to an info object, so it fits the cast in asn1Encode.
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
				return CertificateStatusInfoCollection.getInfo(Asn1pars.decodeRsaAttributeRequestCertificateStatusValue(encodedValue));

			case SignType:
				return Asn1pars.decodeRsaAttributeSignTypeValue(encodedValue);
				
			case RequestCertificateType:
				return Asn1pars.decodeRsaAttributeRequestCertificateTypeValue(encodedValue);
				
			case BicryptPubKey:
				return Asn1pars.decodeRsaAttributeBicryptPubKeyValue(encodedValue);
			
			default:
				// Unsupported types throw a plain Exception here, while asn1Encode throws
				// IllegalArgumentException.
				throw new Exception("Не поддерживаемый тип атрибута.");
		}

	}

	/**
	 * Appends this value's encoded bytes to the attribute at attributeIndex of the ASN.1 structure
	 * referenced by the attributes handle. Encoding happens here if only the decoded form is set.
	 */
	public void addToAttribute(long attributes, int attributeIndex) throws Asn1Exception
	{
		Asn1pars.addRsaAttributesAttributeValue(attributes, attributeIndex, this.getEncodedValue());
	}

}
