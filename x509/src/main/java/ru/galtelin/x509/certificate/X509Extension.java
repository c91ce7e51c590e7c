package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtensionInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.extensions.AuthorityInformationAccess;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.BasicConstraints;
import ru.galtelin.x509.extensions.CertificatePolicies;
import ru.galtelin.x509.extensions.CrlDistributionPoints;
import ru.galtelin.x509.extensions.ExtendedKeyUsageList;
import ru.galtelin.x509.extensions.ExtendedResult;
import ru.galtelin.x509.extensions.IssuerSignTool;
import ru.galtelin.x509.extensions.KeyStorage;
import ru.galtelin.x509.extensions.KeyUsage;
import ru.galtelin.x509.extensions.NetscapeCertificateType;
import ru.galtelin.x509.extensions.OcspCheckFile;
import ru.galtelin.x509.extensions.OcspCheckFileExtResults;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.ReasonCode;
import ru.galtelin.x509.extensions.RequestBlockingDate;
import ru.galtelin.x509.extensions.StoreCertificates;
import ru.galtelin.x509.extensions.StoreOcspRequestDocuments;
import ru.galtelin.x509.extensions.StorePrivateKeyContexts;
import ru.galtelin.x509.ocsp.OcspCheckCryptoNetRegistry;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;
import ru.galtelin.x509.ocsp.OcspRequestPrivateKeyContextType;

/**
 * Расширение сертификата (ASN.1 X.509 Extension).
 */
public class X509Extension implements Serializable {
	/**
	 * Идентификатор сериализации
	 */
	private static final long serialVersionUID = -1944254072610183189L;
	
	/**
	 * Идентификатор расширения.
	 */
	private byte[] m_Oid;
	/**
	 * Идентификатор расширения - строка.
	 */
	private String m_OidString;
	/**
	 * Информация о расширении сертификата.
	 */
	private ExtensionTypeInfo m_Info;
	/**
	 * <code>true</code>, если расширение является критическим; иначе <code>false</code>.
	 */
	private boolean m_Critical;
	
	/**
	 * Закодированное в DER значение расширения.
	 */
	private byte[] m_EncodedValue;
	/**
	 * Раскодированное значение расширения.
	 */
	private Object m_Value = null;

	/**
	 * Получить идентификатор расширения.
	 * @return Идентификатор расширения.
	 * @throws Asn1Exception Ошибка разбора ASN.1 структуры OBJECT IDENTIFIER.
	 */
	public byte[] getOid() throws Asn1Exception {
		// Each OID form is derived from the other on first request and then cached. getOidString
		// never calls back into getOid, so when both are missing the result is null and there is
		// no recursion.
		if (m_Oid == null && getOidString() != null && getOidString().length() != 0) {
			m_Oid = Asn1pars.convertStringToOid(getOidString());
		}
		return m_Oid;
	}

	/**
	 * Получить идентификатор расширения, представленный строкой.
	 * @return Идентификатор расширения, представленный строкой.
	 * @throws Asn1Exception Ошибка разбора ASN.1 структуры OBJECT IDENTIFIER.
	 */
	public String getOidString() throws Asn1Exception {
		// An empty byte OID is treated like a missing one and is not converted.
		if (m_OidString == null && m_Oid != null && m_Oid.length > 0) {
			m_OidString = Asn1pars.convertOidToString(m_Oid);
		}
		return m_OidString;
	}
	
	/**
	 * Получить информацию об OID расширения.
	 * @return Информация об OID расширения.
	 */
	public ExtensionTypeInfo getInfo() {
		return m_Info;
	}

	/**
	 * Получить тип расширения.
	 * @return Тип расширения; <code>ExtensionType.Unknown</code>, если тип неизвестен.
	 */
	public ExtensionType getExtensionType() {
		// Unknown is returned when the OID was not found in ExtensionTypeInfoCollection.
		if (m_Info == null) return ExtensionType.Unknown;
		return m_Info.getExtensionType();
	}	

	/**
	 * Получить признак критичности расширения.
	 * @return Если <code>true</code> --- расширение является критическим;
	 * иначе <code>false</code>.
	 */
	public boolean getCritical() {
		return m_Critical;
	}

	/**
	 * Установить признак критичности расширения.
	 * @param value Признак критичности расширения.
	 */
	public void setCritical(boolean value) {
		m_Critical = value;
	}

	/**
	 * Получить закодированное значение расширения.
	 * @return Закодированное значение расширения.
	 * @throws Asn1Exception Исключение при вызове функции кодирования расширения в
	 * ASN.1 структуру.
	 */
	public byte[] getEncodedValue()
			throws Asn1Exception {
		// The decoded value and the DER bytes are two forms of one state. Whichever was set last
		// is the source, and the other is filled lazily here and cached until setValue or
		// setEncodedValue resets it. If neither form is set, null is returned.
		if (m_EncodedValue == null && m_Value != null) {
			// An OID not found in ExtensionTypeInfoCollection leaves m_Info null. Raw bytes set
			// for such an extension are still returned, but a decoded value cannot be turned into
			// bytes.
			if (m_Info == null) {
				throw new IllegalArgumentException("Неизвестный тип расширения сертификата.");
			}
			m_EncodedValue = encodeExtensionValue(getInfo(), m_Value);
		}
		return m_EncodedValue;
	}

	/**
	 * Установить кодированное в ASN 1 DER значение расширения сертификата.
	 * @param value Кодированное в ASN 1 DER значение расширения сертификата.
	 * @throws Asn1Exception Значение равно <code>null</code>.
	 */
	public void setEncodedValue(byte[] value) throws Asn1Exception {
		if (value == null) {
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "EncodedValue = null");
		}
		
		// Clearing m_Value makes getValue decode these bytes on the next access instead of
		// returning a stale object.
		m_EncodedValue = value;
		m_Value = null; // EncodedValue изменён => сбросить значение.
	}

	/**
	 * Получить декодированное значение расширения сертификата.
	 * @return Декодированное значение расширения сертификата.
	 * @throws Asn1Exception Ошибка раскодирования.
	 */
	public Object getValue()
			throws Asn1Exception {
		// An empty byte array is not decoded and yields null, as does an extension with no bytes
		// at all.
		if (m_Value == null && m_EncodedValue != null && m_EncodedValue.length != 0) {
			// Decoding needs the type info, so an extension with an unrecognised OID can only be
			// used through its encoded bytes.
			if (m_Info == null) {
				throw new IllegalArgumentException("Неизвестный тип расширения сертификата.");
			}
			m_Value = decodeExtensionValue(getInfo(), m_EncodedValue);
		}
		return m_Value;
	}

	/**
	 * Получить закодированное значение расширения сертификата.
	 * @return Закодированное значение расширения сертификата.
	 * @throws Asn1Exception Ошибка кодирования.
	 */
	public byte[] getEncode()
			throws Asn1Exception {
		// The native parser returns a handle that must be freed exactly once. A value of 0 means
		// nothing was allocated, so if createX509Extension fails the free is skipped. The encoded
		// bytes are built before the finally block releases the handle.
		long extension = 0;
		try {
		    extension = Asn1pars.createX509Extension(getOid(),
		    		getCritical(),
		    		getEncodedValue());
		    return Asn1pars.encodeX509Extension(extension);		    
		}
		finally {
			if (extension != 0) Asn1pars.freeX509Extension(extension);
		}
	}

	/**
	 * Установить декодированное значение расширения сертификата.
	 * @param value Декодированное значение расширения сертификата.
	 * @throws Asn1Exception Значение равно <code>null</code>.
	 */
	public void setValue(Object value) throws Asn1Exception {
		if (value == null) {
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Value");
		}
		
		// Clearing the cached bytes forces getEncodedValue to encode this value again.
		m_Value = value;
		m_EncodedValue = null; // Значение изменено => сбросить кэш EncodedValue.
	}

	/**
	 * Получить описание расширения.
	 * @return Описание расширения.
	 */
	public String description() {
		// Types that are not recognised fall back to the OID text.
		if (m_Info == null) {
			try {
				return getOidString();
			} catch (Asn1Exception e) {
				return m_OidString;
			}
		}
		return m_Info.getRussianName();
	}

	/**
	 * Закодировать строку в ASN.1 примитивное значение заданного типа.
	 * @param type Тип строки.
	 * @param value Строковое значение.
	 * @return Закодированное значение.
	 * @throws Asn1Exception Ошибка кодирования.
	 */
	public static byte[] encodeStringToAsn1(Asn1Type type, String value) throws Asn1Exception {
		byte[] valueBuffer;
		
		// BmpString is encoded as two-byte big-endian code units. Every type not listed is encoded as
		// Cp1251 bytes, one byte per character, and Charset.forName throws if the runtime lacks
		// that charset.
		switch (type) {
		case UTF8String:
			valueBuffer = Asn1pars.convertFromStringToUTF8(value);
			break;
		case UniversalString:
			valueBuffer = Asn1pars.convertFromStringToUniversal(value);
			break;
		case BmpString:
			valueBuffer = value.getBytes(Charset.forName("UTF-16BE"));
			break;
		default:
			valueBuffer = value.getBytes(Charset.forName("Cp1251"));
		}

		// Закодировать строку в ASN.1.
		return Asn1pars.encodeAsn1PrimitiveValue(type.value(), valueBuffer);
	}
	
	/**
	 * Создать расширение.
	 * @param oid Идентификатор расширения.
	 * @param critical <code>true</code>, если расширение является критическим, иначе <code>false</code>.
	 * @param type Тип строки, который нужно создать
	 * @param value Строковое значение расширения.
	 * @throws Asn1Exception Ошибка кодирования строки.
	 */	
	public X509Extension(byte[] oid, boolean critical, Asn1Type type, String value) throws Asn1Exception {
		byte[] encodedStringValue = encodeStringToAsn1(type, value);
		setValues(oid, critical, encodedStringValue);
	}

	/**
	 * Создать расширение.
	 * @param oid Идентификатор расширения.
	 * @param critical <code>true</code>, если расширение является критическим, иначе <code>false</code>.
	 * @param encodedValue Закодированное в ASN1 DER значение расширения.
	 */	
	public X509Extension(byte[] oid, boolean critical, byte[] encodedValue) {
		setValues(oid, critical, encodedValue);
	}
	
	/**
	 * Создать расширение.
	 * @param extension Тип расширения.
	 * @param critical <code>true</code>, если расширение является критическим, иначе <code>false</code>.
	 * @param value Раскодированное значение расширения.
	 */
	public X509Extension(ExtensionType extension, boolean critical, Object value) {
		// Only types present in ExtensionTypeInfoCollection are accepted, so m_Info is never null
		// for extensions built here. The value is not checked. It is encoded on the first
		// getEncodedValue call, where a null value yields null bytes and a value of the wrong
		// class fails.
		m_Info = ExtensionTypeInfoCollection.find(extension);
		if (m_Info == null) {
			throw new IllegalArgumentException("Не найдено информации об расширении сертификата.");
		}
		
		m_Oid = m_Info.getOid();
		m_OidString = m_Info.getOidString();
		m_Critical = critical;
		m_EncodedValue = null;
		m_Value = value;
	}
	
	/**
	 * Создать расширение из коллекции расширений.
	 * @param extensions Коллекция расширений.
	 * @param extensionIndex Индекс выбираемого расширения.
	 */
	public X509Extension(long extensions, int extensionIndex) throws Asn1Exception {
		loadFromExtensions(extensions, extensionIndex);
	}

	/**
	 * Получить описание
	 */
	@Override
	public String toString() {
		return description();
	}

	public void setValues(byte [] oid, boolean critical, byte[] encodedValue) {
		// Null is rejected for both arguments, so an extension built through this method starts
		// with a non-null OID and byte form.
		if (oid == null) {
			throw new IllegalArgumentException("oid");
		}
		if (encodedValue == null) {
			throw new IllegalArgumentException("encodedValue");
		}
		m_Oid = oid;
		// This is reset so that getOidString rebuilds the text from the new bytes instead of
		// returning the previous OID's string.
		m_OidString = null;
		m_Critical = critical;
		// This may be null for unrecognised OIDs. getExtensionType then reports Unknown, and
		// getValue throws.
		m_Info = ExtensionTypeInfoCollection.find(m_Oid);
		m_EncodedValue = encodedValue;
		m_Value = null;
	}
	
	/**
	 * Загрузить расширение из коллекции расширений.
	 * @param extensions Коллекция расширений.
	 * @param extensionIndex Индекс загружаемого расширения.
	 */
	public void loadFromExtensions(long extensions, int extensionIndex) throws Asn1Exception {
		// extensions is a native handle, and 0 is rejected before it reaches the parser.
		if (extensions == 0) {
			throw new IllegalArgumentException("extensions");
		}
		ExtensionInfo extInfo = Asn1pars.getX509ExtensionsExtension(extensions, extensionIndex);
		setValues(extInfo.getExtensionOid(), extInfo.getCritical(), extInfo.getEncodedExtension());
	}
	
	/**
	 * Декодировать значение расширения.
	 * @param extensionInfo Информация о расширении.
	 * @param encodedValue Закодированное в ASN.1 DER значение расширения.
	 * @return Раскодированное значение расширения.
	 * @throws Asn1Exception Ошибка раскодирования.
	 * @throws IllegalArgumentException Для расширения не поддерживается декодирование.
	 */
	static public Object decodeExtensionValue(ExtensionTypeInfo extensionInfo, byte [] encodedValue) throws Asn1Exception {
		// Each case must return the same Java type that the matching case in encodeExtensionValue
		// casts to, or a decoded value cannot be encoded again. Types without a case throw
		// IllegalArgumentException.
		switch (extensionInfo.getExtensionType()) {
			case KeyUsage: { return new KeyUsage(encodedValue); }
			case AuthorityKeyIdentifier: { return new AuthorityKeyIdentifier(encodedValue); }
			case SubjectKeyIdentifier: { return Asn1pars.decodeExtensionSubjectKeyIdentifier(encodedValue); }
			case CertificatePolicies: { return new CertificatePolicies(encodedValue); }
			case BasicConstraints: { return new BasicConstraints(encodedValue); }
			case CrlDistributionPoints: { return new CrlDistributionPoints(encodedValue); }
			case ReasonCode: { return Asn1pars.decodeExtensionReasonCode(encodedValue); }
			case InvalidityDate: { return Asn1pars.decodeExtensionInvalidityDate(encodedValue); }
			case CertificateIssuer: { return new GeneralNames(encodedValue); }
			case BicryptKeyIdentifier: { return Asn1pars.decodeExtensionBicryptKeyIdentifier(encodedValue); }
			case RelatedOsbKod: { return Asn1pars.decodeExtensionRelatedOsbKod(encodedValue); }
			case KeyStorage: { return new KeyStorage(encodedValue); }
			case ExtendedKeyUsage: { return new ExtendedKeyUsageList(encodedValue); }
			case NetscapeCertificateType: { return new NetscapeCertificateType(encodedValue); }
			case ParentAS: { return Asn1pars.decodeExtensionParentAS(encodedValue); }
			case VpnKeyTlsSerialNumber: { return Asn1pars.decodeExtensionVpnKeyTlsSerialNumber(encodedValue); }
			case ClockNumber: { return Asn1pars.decodeExtensionClockNumber(encodedValue); }
			case Snils: { return Asn1pars.decodeExtensionSnils(encodedValue); }
			case CrlNumber: { return Asn1pars.decodeExtensionCrlNumber(encodedValue); }
			case SubjectSignTool: { return Asn1pars.decodeExtensionSubjectSignTool(encodedValue); }
			case IssuerSignTool: { return new IssuerSignTool(encodedValue); }
			case RequestBlockingDate: { return new RequestBlockingDate(encodedValue); }
			case DeltaCrlIndicator: { return Asn1pars.decodeExtensionDeltaCrlIndicator(encodedValue); }
			case AuthorityInformationAccess: { return new AuthorityInformationAccess(encodedValue); }
			case OcspCheckCryptoNetRegistry: { return new OcspCheckCryptoNetRegistry(encodedValue); }
			case OcspCheckTime: { return Asn1pars.decodeExtensionOcspCheckTime(encodedValue); }
			// The parser yields a numeric code that lookup maps to the enum. encodeExtensionValue
			// writes it back through value().
			case OcspRequestCertificates: { return OcspRequestCertificateType.lookup(Asn1pars.decodeExtensionOcspRequestCertificates(encodedValue)); }
			case StoreCertificates: { return new StoreCertificates(encodedValue); }
			case OcspRequestPrivateKeyContexts: { return OcspRequestPrivateKeyContextType.lookup(Asn1pars.decodeExtensionOcspRequestPrivateKeyContexts(encodedValue)); } 
			case StorePrivateKeyContexts: { return new StorePrivateKeyContexts(encodedValue); }
			case OcspCheckFile: { return new OcspCheckFile(encodedValue); }
			// OrganizationCode shares its codec with BicryptKeyIdentifier in both directions.
			case OrganizationCode: { return Asn1pars.decodeExtensionBicryptKeyIdentifier(encodedValue); }
			case OcspRequestGuid: { return Asn1pars.decodeExtensionOcspRequestGuid(encodedValue); }
			case OcspRequestPerson: { return Asn1pars.decodeExtensionOcspRequestPerson(encodedValue); }
			case OcspRequestBsnProdCode: { return Asn1pars.decodeExtensionOcspRequestBsnProdCode(encodedValue); }
			case OcspRequestDocuments: { return OcspRequestDocumentType.lookup(Asn1pars.decodeExtensionOcspRequestDocuments(encodedValue)); }
			case StoreOcspRequestDocuments: { return new StoreOcspRequestDocuments(encodedValue); }
			case OwnerInformation: { return new X509Name(encodedValue); }
			case ExtendedResult: { return new ExtendedResult(encodedValue); }
			case OcspCheckFileExtResult: { return new OcspCheckFileExtResults(encodedValue); }
			case OcspCheckTime2: { return new OcspCheckTime2(encodedValue); }
			case SubjectAlternativeName: { return new GeneralNames(encodedValue); }
			case IssuerAlternativeName: { return new GeneralNames(encodedValue); }
			case OcspNonce: { return Asn1pars.decodeExtensionOcspNonce(encodedValue); }
			default: { throw new IllegalArgumentException("Не поддерживается декодирование расширения " + extensionInfo.description() + " из ASN.1 DER."); }
		}
	}

	/**
	 * Кодировать значение расширения.
	 * @param extensionInfo Информация о расширении.
	 * @param value Раскодированное значение расширения.
	 * @return Закодированное в ASN.1 DER значение расширения.
	 * @throws Asn1Exception Ошибка кодирования.
	 * @throws IllegalArgumentException Для расширения не поддерживается кодирование.
	 */
	static public byte[] encodeExtensionValue(ExtensionTypeInfo extensionInfo, Object value) throws Asn1Exception {
		// The value must be an instance of the class this case casts to. Any other object fails
		// with ClassCastException instead of an Asn1Exception.
		switch (extensionInfo.getExtensionType()) {
			case KeyUsage: { return ((KeyUsage)value).getEncodedValue(); }
			case AuthorityKeyIdentifier: { return ((AuthorityKeyIdentifier)value).getEncodedValue(); }
			case SubjectKeyIdentifier: { return Asn1pars.encodeExtensionSubjectKeyIdentifier((byte[])value); }
			case CertificatePolicies: { return ((CertificatePolicies)value).getEncodedValue(); }
			case BasicConstraints: { return ((BasicConstraints)value).getEncodedValue(); }
			case CrlDistributionPoints: { return ((CrlDistributionPoints)value).getEncodedValue(); }
			case ReasonCode: { return Asn1pars.encodeExtensionReasonCode((ReasonCode)value); }
			case InvalidityDate: { return Asn1pars.encodeExtensionInvalidityDate((Calendar)value); }
			case CertificateIssuer: { return ((GeneralNames)value).asn1Encode(); }
			case BicryptKeyIdentifier: { return Asn1pars.encodeExtensionBicryptKeyIdentifier((String)value); }
			case RelatedOsbKod: { return Asn1pars.encodeExtensionRelatedOsbKod((String)value);  }
			case KeyStorage: { return ((KeyStorage)value).getEncodedValue(); }
			case ExtendedKeyUsage: { return ((ExtendedKeyUsageList)value).getEncodedValue(); }
			case NetscapeCertificateType: { return ((NetscapeCertificateType)value).getEncodedValue(); }
			case ParentAS: { return Asn1pars.encodeExtensionParentAS(((ExtendedKeyUsageTypeInfo)value).getOid()); }
			case VpnKeyTlsSerialNumber: { return Asn1pars.encodeExtensionVpnKeyTlsSerialNumber((String)value); }
			case ClockNumber: { return Asn1pars.encodeExtensionClockNumber((String)value); }
			case Snils: { return Asn1pars.encodeExtensionSnils((String)value); }
			case CrlNumber: { return Asn1pars.encodeExtensionCrlNumber((byte[])value); }
			case SubjectSignTool: { return Asn1pars.encodeExtensionSubjectSignTool((String)value); }
			case IssuerSignTool: { return ((IssuerSignTool)value).getEncodedValue(); }
			case RequestBlockingDate: { return ((RequestBlockingDate)value).getEncodedValue(); }
			case DeltaCrlIndicator: { return Asn1pars.encodeExtensionDeltaCrlIndicator((byte[])value); }
			case AuthorityInformationAccess: { return ((AuthorityInformationAccess)value).getEncodedValue(); }
			case OcspCheckCryptoNetRegistry: { return ((OcspCheckCryptoNetRegistry)value).getEncodedValue(); }
			case OcspCheckTime: { return Asn1pars.encodeExtensionOcspCheckTime((Calendar)value); }
			case OcspRequestCertificates: { return Asn1pars.encodeExtensionOcspRequestCertificates(((OcspRequestCertificateType)value).value()); }
			case StoreCertificates: { return ((StoreCertificates)value).getEncodedValue(); }
			case OcspRequestPrivateKeyContexts: { return Asn1pars.encodeExtensionOcspRequestPrivateKeyContexts(((OcspRequestPrivateKeyContextType)value).value()); } 
			case StorePrivateKeyContexts: { return ((StorePrivateKeyContexts)value).getEncodedValue(); }
			case OcspCheckFile: { return ((OcspCheckFile)value).getEncodedValue(); }
			case OrganizationCode: { return Asn1pars.encodeExtensionBicryptKeyIdentifier((String)value); }
			case OcspRequestGuid: { return Asn1pars.encodeExtensionOcspRequestGuid((String)value); }
			case OcspRequestPerson: { return Asn1pars.encodeExtensionOcspRequestPerson((String)value); }
			case OcspRequestBsnProdCode: { return Asn1pars.encodeExtensionOcspRequestBsnProdCode((String)value); }
			case OcspRequestDocuments: { return Asn1pars.encodeExtensionOcspRequestDocuments(((OcspRequestDocumentType)value).value()); }
			case StoreOcspRequestDocuments: { return ((StoreOcspRequestDocuments)value).getEncodedValue(); }
			case OwnerInformation: { return ((X509Name)value).asn1Encode(); }
			case ExtendedResult: { return ((ExtendedResult)value).getEncodedValue(); }
			case OcspCheckFileExtResult: { return ((OcspCheckFileExtResults)value).getEncodedValue(); }
			case OcspCheckTime2: { return ((OcspCheckTime2)value).getEncodedValue(); }
			case SubjectAlternativeName: { return ((GeneralNames)value).getEncodedValue(); }
			case IssuerAlternativeName: { return ((GeneralNames)value).getEncodedValue(); }
			case OcspNonce: { return Asn1pars.encodeExtensionOcspNonce((byte[])value); }
			default: { throw new IllegalArgumentException("Для расширения " + extensionInfo.description() + " не поддерживается кодирование в ASN.1 DER."); }
		}
	}
	

	/**
	 * Добавить расширение в коллекцию.
	 * @param extensions Не нулевой указатель коллекции расширений.
	 * @throws Asn1Exception Ошибка добавления расширения в коллекцию.
	 */
	public void addToExtensions(long extensions)
			throws Asn1Exception {
		// getEncodedValue may encode m_Value at this point, so encoding errors surface from this
		// call too. An unrecognised OID that has only a decoded value fails here with
		// IllegalArgumentException.
		Asn1pars.addX509ExtensionsExtension(extensions, getOid(), getCritical(), getEncodedValue());
	}
}
