/*
 * Holds one X.509 certificate extension as an OID, a critical flag and a value, and converts
 * lazily between the value's DER bytes and its decoded object form. The OID is also kept in two
 * forms, binary and dotted string, and each is derived from the other on first request through
 * Asn1pars. An instance is built from encoded bytes, from a typed value, or from the entry at an
 * index in a long extensions handle read by Asn1pars; the first and last paths go through
 * setValues, which finds the type info by OID. getValue and getEncodedValue both dispatch on the
 * type in m_Info. Setting one value form discards the other, so the last form set is authoritative
 * until the other is derived again.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtensionInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.BasicConstraints;
import ru.galtelin.x509.extensions.CertificatePolicies;
import ru.galtelin.x509.extensions.CrlDistributionPoints;
import ru.galtelin.x509.extensions.ExtendedKeyUsageList;
import ru.galtelin.x509.extensions.IssuerSignTool;
import ru.galtelin.x509.extensions.KeyStorage;
import ru.galtelin.x509.extensions.KeyUsage;
import ru.galtelin.x509.extensions.NetscapeCertificateType;
import ru.galtelin.x509.extensions.ReasonCode;
import ru.galtelin.x509.extensions.RequestBlockingDate;

/**
 * Представляет расширение сертификата X509.
 */
public class X509Extension implements Serializable {
    private static final long serialVersionUID = -1944254072610183189L;

    /**
     * Возвращает идентификатор объекта расширения сертификата в двоичном виде.
     * @return
     * @throws Asn1Exception
     */
    public byte[] getOid() throws Asn1Exception {
        // The nested getOidString call cannot recurse back here: with m_Oid still null its own
        // condition is false, so it just returns the cached string. The converted bytes are cached
        // in m_Oid.
        if ((m_Oid == null) && getOidString() != null && getOidString().length() != 0)
            m_Oid = Asn1pars.convertStringToOid(getOidString());
        // Returns null when neither OID form has been set.
        return m_Oid;
    }

    /**
     * Binary OID; filled from m_OidString on first getOid when only the string is known.
     */
    private byte[] m_Oid;

    /**
     * Возвращает идентификатор объекта расширения сертификата в виде строки.
     * @return
     * @throws Asn1Exception
     */
    public String getOidString() throws Asn1Exception {
        // An empty byte array leaves the string null rather than converting it.
        if ((m_OidString == null) && (m_Oid != null) && (m_Oid.length > 0))
            m_OidString = Asn1pars.convertOidToString(m_Oid);
        return m_OidString;
    }

    /**
     * Dotted-string OID; setValues resets it to null so it is rebuilt from new bytes.
     */
    private String m_OidString;

    /**
     * Хранит информацию о расширении сертификата X509.
     */
    private ExtensionTypeInfo m_Info;

    /**
     * Возвращает хранимую информацию о расширении сертификата X509.
     * @return
     */
    public ExtensionTypeInfo getInfo() {
        return m_Info;
    }

    /**
     * Возвращает тип расширения сертификата X509.
     * @return
     */
    public ExtensionType getExtensionType() {
        // m_Info is null when setValues could not match the OID in ExtensionTypeInfoCollection, so
        // such extensions report Unknown.
        if (m_Info == null) {
            return ExtensionType.Unknown;
        } else {
            return m_Info.getExtensionType();
        }
    }

    /**
     * Флаг, указывающий критичность расширения сертификата.
     */
    private boolean m_Critical;

    /**
     * Возвращает или задает критичность расширения сертификата.
     * @return
     */
    public boolean getCritical() {
        return m_Critical;
    }

    public void setCritical(boolean value) {
        m_Critical = value;
    }

    /**
     * Cached DER value; it may coexist with m_Value after getValue decodes it.
     */
    private byte[] m_EncodedValue;

    /**
     * Возвращает закодированное по правилам ASN.1 значение расширения сертификата X509.
     * @return
     * @throws Asn1Exception
     */
    public byte[] getEncodedValue() throws Asn1Exception {
        // Encodes only when no bytes are cached and a value exists, and caches the result. Once
        // bytes are cached they are returned unchanged; only setValue clears them. With both forms
        // null the result is null.
        if (m_EncodedValue == null && m_Value != null) {
            if (m_Info == null) {
                // Without type info no encoder case can be chosen.
                throw new IllegalArgumentException("Неизвестный тип расширения сертификата.");
            }
            m_EncodedValue = encodeExtensionValue(getInfo(), m_Value);
        }
        return m_EncodedValue;
    }

    /**
     * Задает закодированное по правилам ASN.1 значение расширения сертификата X509.
     * @param value
     * @throws Exception
     */
    public void setEncodedValue(byte[] value) throws Exception {
        if (value == null) {
            throw new Exception("EncodedValue = null");
        }
        // m_Info is not touched, so the new bytes are decoded later with the type found for the
        // current OID.
        m_EncodedValue = value;
        // Dropping the decoded value makes the next getValue decode the new bytes.
        m_Value = null;
    }

    /**
     * Decoded value; its runtime class must match the cast used for this type in
     * encodeExtensionValue.
     */
    private Object m_Value = null;

    /**
     * Возвращает значение расширения сертификата Х509.
     * @return
     * @throws Asn1Exception
     */
    public Object getValue() throws Asn1Exception {
        // A null or empty byte array is treated as no value and null is returned.
        if ((m_Value == null) && (m_EncodedValue != null) && (m_EncodedValue.length != 0)) {
            if (m_Info == null) {
                throw new IllegalArgumentException("Неизвестный тип расширения сертификата.");
            } else {
                // The decoded object is cached while the bytes are kept, so later getEncodedValue
                // calls return the original bytes.
                m_Value = decodeExtensionValue(getInfo(), m_EncodedValue);
            }
        }

        return m_Value;
    }

    /**
     * Задает значение расширения сертификата Х509.
     * @param value
     * @throws Exception
     */
    public void setValue(Object value) throws Exception {
        // Unlike the typed constructor, a null value is rejected here.
        if (value == null) {
            throw new Exception("Value");
        }
        m_Value = value;
        // Clearing the bytes makes getEncodedValue encode the new value on its next call; a value
        // of the wrong class then fails there with a ClassCastException.
        m_EncodedValue = null;
    }

    /**
     * Возвращает описание расширения сертификата X509.
     * @return
     */
    public String description() {
        // For an unrecognised OID the description is the dotted OID string. If the conversion
        // throws, the cached string is returned, which may be null.
        if (m_Info == null) {
            try {
                return getOidString();
            } catch (Asn1Exception e) {
                return m_OidString;
            }
        } else {
            return m_Info.getRussianName();
        }
    }

    /**
     * Кодирует значение типа строки по правилам ASN.1.
     * @param type
     * @param value
     * @return
     * @throws Asn1Exception
     */
    public static byte[] encodeStringToAsn1(Asn1Type type, String value) throws Asn1Exception {
        byte[] valueBuffer;
        // BmpString is encoded as two-byte big-endian code units. Every tag not listed, for example
        // PrintableString, is encoded as Cp1251 bytes.
        switch (type) {
            case UTF8String:
                // UTF8String and UniversalString conversions are delegated to Asn1pars helpers.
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
                break;
        }
        // The converted bytes are wrapped as a primitive ASN.1 value tagged with the number from
        // type.value().
        return Asn1pars.encodeAsn1PrimitiveValue(type.value(), valueBuffer);
    }

    /**
     * Возвращает объект типа {@link X509Extension}.
     * @param oid
     * @param critical
     * @param type
     * @param value
     * @throws Asn1Exception
     */
    public X509Extension(byte[] oid, boolean critical, Asn1Type type, String value) throws Asn1Exception {
        // The encoded string itself becomes the extension value; setValues then resolves the type
        // from the OID.
        byte[] encodedStringValue = encodeStringToAsn1(type, value);
        setValues(oid, critical, encodedStringValue);
    }

    /**
     * Возвращает объект типа {@link X509Extension}.
     * @param oid
     * @param critical
     * @param encodedValue
     * @throws Asn1Exception
     */
    public X509Extension(byte[] oid, boolean critical, byte[] encodedValue) throws Asn1Exception {
        setValues(oid, critical, encodedValue);
    }

    /**
     * Возвращает объект типа {@link X509Extension}.
     * @param extension
     * @param critical
     * @param value
     * @throws Exception
     */
    public X509Extension(ExtensionType extension, boolean critical, Object value) throws Exception {
        // The lookup here is by enum, and both OID forms are then copied from the found info, so
        // no conversion is needed.
        m_Info = ExtensionTypeInfoCollection.find(extension);
        if (m_Info == null) {
            throw new Exception("Не найдено информации об расширении сертификата.");
        }
        m_Oid = m_Info.getOid();
        m_OidString = m_Info.getOidString();
        m_Critical = critical;
        // The bytes are produced from the value on the first getEncodedValue call; a null value
        // leaves both forms null.
        m_EncodedValue = null;
        m_Value = value;
    }

    /**
     * Возвращает объект типа {@link X509Extension}.
     * @param extensions
     * @param extensionIndex
     * @throws Asn1Exception
     */
    public X509Extension(long extensions, int extensionIndex) throws Asn1Exception {
        // Reads the OID, critical flag and encoded value of the entry at extensionIndex and stores
        // them through setValues.
        loadFromExtensions(extensions, extensionIndex);
    }

    /**
     * Возвращает строковое представление расширения сертификата.
     * @return
     */
    @Override
    public String toString() {
        return description();
    }

    /**
     * Задает значения расширения сертификата.
     * @param oid
     * @param critical
     * @param encodedValue
     * @throws Asn1Exception
     */
    public void setValues(byte[] oid, boolean critical, byte[] encodedValue) throws Asn1Exception {
        // These checks throw the unchecked IllegalArgumentException, while setEncodedValue and
        // setValue throw a checked Exception.
        if (oid == null) {
            throw new IllegalArgumentException("oid");
        }
        if (encodedValue == null) {
            throw new IllegalArgumentException("encodedValue");
        }
        this.m_Oid = oid;
        m_OidString = null;
        m_Critical = critical;
        // May be null for an unknown OID. The bytes are still kept, so the extension can be
        // written back by addToExtensions, but getValue then throws.
        m_Info = ExtensionTypeInfoCollection.find(m_Oid);
        m_EncodedValue = encodedValue;
        // Clears any decoded value from an earlier state so it cannot be mistaken for the new
        // bytes.
        m_Value = null;
    }

    /**
     * Загружает расширение сертификата с заданным индексом из указателя на расширения.
     * @param extensions
     * @param extensionIndex
     * @throws Asn1Exception
     */
    public void loadFromExtensions(long extensions, int extensionIndex) throws Asn1Exception {
        // A zero handle is rejected; validating extensionIndex is left to Asn1pars, and
        // X509Extensions.loadFromPtr only passes indexes from 0 to count minus 1.
        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }
        ExtensionInfo extInfo = Asn1pars.getX509ExtensionsExtension(extensions, extensionIndex);
        setValues(extInfo.getExtensionOid(), extInfo.getCritical(), extInfo.getEncodedExtension());
    }

    /**
     * Возвращает декодированное по правилам ASN.1 значение расширения сертификата.
     * @param extensionInfo
     * @param encodedValue
     * @return
     * @throws Asn1Exception
     */
    public static Object decodeExtensionValue(ExtensionTypeInfo extensionInfo, byte[] encodedValue) throws Asn1Exception {
        // Each supported type maps either to a wrapper class built from the bytes or to an
        // Asn1pars decoder. encodeExtensionValue has matching cases: KeyUsage bytes become new
        // KeyUsage(bytes) here, and encoding casts back to KeyUsage and calls getEncodedValue. Any
        // type without a case here, including Unknown, reaches the exception below.
        switch (extensionInfo.getExtensionType()) {
            case KeyUsage:
                return new KeyUsage(encodedValue);
            case AuthorityKeyIdentifier:
                return new AuthorityKeyIdentifier(encodedValue);
            case SubjectKeyIdentifier:
                return Asn1pars.decodeExtensionSubjectKeyIdentifier(encodedValue);
            case CertificatePolicies:
                return new CertificatePolicies(encodedValue);
            case BasicConstraints:
                return new BasicConstraints(encodedValue);
            case CrlDistributionPoints:
                return new CrlDistributionPoints(encodedValue);
            case ReasonCode:
                return Asn1pars.decodeExtensionReasonCode(encodedValue);
            case InvalidityDate:
                return Asn1pars.decodeExtensionInvalidityDate(encodedValue);
            case CertificateIssuer:
                return new GeneralNames(encodedValue);
            case BicryptKeyIdentifier:
                return Asn1pars.decodeExtensionBicryptKeyIdentifier(encodedValue);
            case RelatedOsbKod:
                return Asn1pars.decodeExtensionRelatedOsbKod(encodedValue);
            case KeyStorage:
                return new KeyStorage(encodedValue);
            case ExtendedKeyUsage:
                return new ExtendedKeyUsageList(encodedValue);
            case NetscapeCertificateType:
                return new NetscapeCertificateType(encodedValue);
            case ParentAS:
                return Asn1pars.decodeExtensionParentAS(encodedValue);
            case VpnKeyTlsSerialNumber:
                return Asn1pars.decodeExtensionVpnKeyTlsSerialNumber(encodedValue);
            case ClockNumber:
                return Asn1pars.decodeExtensionClockNumber(encodedValue);
            case Snils:
                return Asn1pars.decodeExtensionSnils(encodedValue);
            case CrlNumber:
                return Asn1pars.decodeExtensionCrlNumber(encodedValue);
            case SubjectSignTool:
                return Asn1pars.decodeExtensionSubjectSignTool(encodedValue);
            case IssuerSignTool:
                return new IssuerSignTool(encodedValue);
            case RequestBlockingDate:
                return new RequestBlockingDate(encodedValue);
            case DeltaCrlIndicator:
                return Asn1pars.decodeExtensionDeltaCrlIndicator(encodedValue);
        }
        throw new IllegalArgumentException("Не поддерживается декодирование расширения " + extensionInfo.description() + " из ASN.1 DER.");
    }

    /**
     * Кодирует значение расширения сертификата по правилам ASN.1.
     * @param extensionInfo
     * @param value
     * @return
     * @throws Asn1Exception
     */
    public static byte[] encodeExtensionValue(ExtensionTypeInfo extensionInfo, Object value) throws Asn1Exception {
        // The value's runtime class must match the cast of its case, for example Calendar for
        // InvalidityDate or String for Snils; a mismatch throws ClassCastException rather than the
        // exception at the end.
        switch (extensionInfo.getExtensionType()) {
            case KeyUsage:
                return ((KeyUsage) value).getEncodedValue();
            case AuthorityKeyIdentifier:
                return ((AuthorityKeyIdentifier) value).getEncodedValue();
            case SubjectKeyIdentifier:
                return Asn1pars.encodeExtensionSubjectKeyIdentifier((byte[]) value);
            case CertificatePolicies:
                return ((CertificatePolicies) value).getEncodedValue();
            case BasicConstraints:
                return ((BasicConstraints) value).getEncodedValue();
            case CrlDistributionPoints:
                return ((CrlDistributionPoints) value).getEncodedValue();
            case ReasonCode:
                return Asn1pars.encodeExtensionReasonCode((ReasonCode) value);
            case InvalidityDate:
                return Asn1pars.encodeExtensionInvalidityDate((Calendar) value);
            case CertificateIssuer:
                // GeneralNames is encoded through asn1Encode, while the other wrapper classes use
                // getEncodedValue.
                return ((GeneralNames) value).asn1Encode();
            case BicryptKeyIdentifier:
                return Asn1pars.encodeExtensionBicryptKeyIdentifier((String) value);
            case RelatedOsbKod:
                return Asn1pars.encodeExtensionRelatedOsbKod((String) value);
            case KeyStorage:
                return ((KeyStorage) value).getEncodedValue();
            case ExtendedKeyUsage:
                return ((ExtendedKeyUsageList) value).getEncodedValue();
            case NetscapeCertificateType:
                return ((NetscapeCertificateType) value).getEncodedValue();
            case ParentAS:
                // For ParentAS only the OID of the given ExtendedKeyUsageTypeInfo is passed to the
                // encoder.
                return Asn1pars.encodeExtensionParentAS(((ExtendedKeyUsageTypeInfo) value).getOid());
            case VpnKeyTlsSerialNumber:
                return Asn1pars.encodeExtensionVpnKeyTlsSerialNumber((String) value);
            case ClockNumber:
                return Asn1pars.encodeExtensionClockNumber((String) value);
            case Snils:
                return Asn1pars.encodeExtensionSnils((String) value);
            case CrlNumber:
                return Asn1pars.encodeExtensionCrlNumber((byte[]) value);
            case SubjectSignTool:
                return Asn1pars.encodeExtensionSubjectSignTool((String) value);
            case IssuerSignTool:
                return ((IssuerSignTool) value).getEncodedValue();
            case RequestBlockingDate:
                return ((RequestBlockingDate) value).getEncodedValue();
            case DeltaCrlIndicator:
                return Asn1pars.encodeExtensionDeltaCrlIndicator((byte[]) value);
        }
        throw new IllegalArgumentException("Для расширения " + extensionInfo.description() + " не поддерживается кодирование в ASN.1 DER.");
    }

    /**
     * Добавляет расширение сертификата X509 в набор расширений по указателю.
     * @param extensions
     * @throws Asn1Exception
     */
    public void addToExtensions(long extensions) throws Asn1Exception {
        // getOid and getEncodedValue may run their lazy conversions here, so an Asn1Exception, or
        // an IllegalArgumentException for an unknown type holding only a decoded value, can
        // surface from this call.
        Asn1pars.addX509ExtensionsExtension(extensions, getOid(), getCritical(), getEncodedValue());
    }
}
