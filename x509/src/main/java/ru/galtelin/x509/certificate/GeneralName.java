package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.nio.charset.Charset;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.GeneralNameInfo;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.GeneralNameTypeAndContent;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.convert.Convert;

/**
 * Обобщенное имя. Моделирует представление расширения {@link ExtensionType#SubjectAlternativeName} или
 * {@linkplain ExtensionType#IssuerAlternativeName}
 * <p>В стандарте X.509 описаны следующие типы обобщенных имен:
 * <ul>
 * <li>rfc822Name
 * <li>dnsName
 * <li>directoryName
 * <li>uniformResourceIdentifier
 * <li>iPAddress
 * <li>registeredId
 * <li>otherName
 * <li>x400Address
 * <li>ediPartyName
 * </ul>
 * 
 * <p>Данный класс поддерживает следующие обобщенные имена:<br>
 * <ul>
 * <li>GeneralNameType.Rfc822Name
 * <li>GeneralNameType.DnsName
 * <li>GeneralNameType.DirectoryName
 * <li>GeneralNameType.UniformResourceIdentifier
 * <li>GeneralNameType.IpAddress
 * <li>GeneralNameType.RegisteredId
 * <li>GeneralNameType.OtherName
 * <li>GeneralNameType.X400Address
 * <li>GeneralNameType.EdiPartyName
 * </ul>
 */
public class GeneralName implements Serializable {

    /**
     * Fixed so that serialized instances stay readable. Changing it makes previously stored
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 9189008699751938291L;

    /**
     * Every conversion switches on this type, so it must be set before any value setter or getter
     * runs. A switch on a null enum throws NullPointerException.
     */
    private GeneralNameType m_Type;
    /**
     * <code>m_StringValue</code> может быть представлена различным образом
     * в зависимости от типа обобщенного имени {@link #m_Type}. Для типов:
     * <ul>
     * <li>Rfc822Name
     * <li>DnsName
     * <li>UniformResourceIdentifier
     * </ul>
     * в кодировке Cp1251 <br>
     * Для типа:
     * <ul>
     * <li>IpAddress<br>
     * в hex представлении
     * </ul>
     * Для типа:
     * <ul>
     * <li>RegisteredId<br>
     * в точечной нотации
     * </ul>
     * Для типов:
     * <ul>
     * <li>OtherName
     * <li>X400Address
     * <li>EdiPartyName
     * </ul>
     * в hex представлении
     */
    private String m_StringValue;

    /**
     * The array is stored by reference, not copied. Later changes to the caller's array show
     * through here.
     */
    private byte[] m_EncodedValue;
    /**
     * For DirectoryName this holds the parsed X509Name. setValue() keeps whatever object it was
     * given.
     */
    private Object m_Value = null;
    private GeneralNameTypeInfo m_Info;

    /**
     * Возвращает тип обобщенного имени
     * 
     * @see ru.galtelin.x509.certificate.GeneralName#setType(GeneralNameType)
     * @see ru.galtelin.x509.asn1pars.GeneralNameType
     */
    public GeneralNameType getType() {
        return m_Type;
    }

    /**
     * Возвращает информацию о типе обобщенного имени
     * @return GeneralNameTypeInfo
     * @see ru.galtelin.x509.certificate.GeneralName#setType(GeneralNameType)
     * @see ru.galtelin.x509.certificate.GeneralNameTypeInfo
     */
    public GeneralNameTypeInfo getInfo() {
        return m_Info;
    }

    /** Возвращает русское представление обобщенного имени
     * 
     * @return {@link String}
     * @throws Asn1Exception
     */
    public String description() throws Asn1Exception {
        // Without a type there is no type info to look up, so the name's own string is returned
        // instead.
        if (m_Info == null) {
            if (getType() != null) {
                m_Info = GeneralNameTypeInfoCollection.find(getType());
                return m_Info.getRussianName();
            }
            return getStringValue();
        }
        return m_Info.getRussianName();
    }

    /**
     * Задает тип обобщенного имени
     * 
     * @param value
     */
    public void setType(GeneralNameType value) {
        m_Type = value;
        m_Info = GeneralNameTypeInfoCollection.find(value);
    }

    /**
     * Возвращает обобщенное имя в строковом формате
     * 
     * @return <code>m_StringValue</code>
     * @see ru.galtelin.x509.certificate.GeneralName#m_StringValue
     * @throws Asn1Exception
     */
    public String getStringValue() throws Asn1Exception {
        // Decoded lazily from the bytes and cached. Returns null when neither form has been set.
        if (m_StringValue == null && m_EncodedValue != null) {
            switch (m_Type) {
                case Rfc822Name:
                case DnsName:
                case UniformResourceIdentifier:

                    m_StringValue = new String(getEncodedValue(), Charset.forName("Cp1251"));
                    break;

                case IpAddress:

                    // Bytes are shown as hex, not dotted decimal, so a 4-byte IPv4 address gives
                    // eight hex digits.
                    m_StringValue = Convert.convertBytesToHexString(getEncodedValue(), true, false);
                    break;

                case RegisteredId:
                    m_StringValue = Asn1pars.convertOidToString(getEncodedValue());
                    break;

                case DirectoryName:
                    // The DirectoryName text is rebuilt through getValue() on each call and never
                    // cached in m_StringValue.
                    return getValue().toString();

                case OtherName:
                case X400Address:
                case EdiPartyName:
                    m_StringValue = Convert.convertBytesToHexString(getEncodedValue(), true, false);
                    break;
                default:
                    throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM,
                                            "Не поддерживаемый тип обобщенного имени " + m_Type.toString());
            }
        }
        return m_StringValue;
    }

    /**
     * Устанавливает обобщенное имя в формате String
     * 
     * @param value
     *          Строке с обобщенным именем, соответствующее <code>m_Type</code>.
     *          {@link #m_StringValue}
     * @throws Asn1Exception
     */
    public void setStringValue(String value) throws Asn1Exception {

        // Null is rejected before any field changes, so the object keeps its previous state.
        if (value == null)
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "StringValue");

        // Drops a parsed value that would no longer match the new string.
        m_Value = null;
        m_Info = GeneralNameTypeInfoCollection.find(m_Type);

        switch (m_Type) {
            case Rfc822Name:
            case DnsName:
            case UniformResourceIdentifier:
                m_EncodedValue = value.getBytes(Charset.forName("Cp1251"));
                break;
            case IpAddress:
                m_EncodedValue = Convert.convertHexStringToByteArray(value);
                break;
            case RegisteredId:
                m_EncodedValue = Asn1pars.convertStringToOid(value);
                break;
            case DirectoryName:
                m_Value = new X509Name(value);
                m_EncodedValue = ((X509Name) m_Value).asn1Encode();
                break;
            case OtherName:
            case X400Address:
            case EdiPartyName:
                m_EncodedValue = Convert.convertHexStringToByteArray(value);
                break;
            default:
                throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM,
                                        "Не поддерживаемый тип обобщенного имени " + m_Type.toString());
        }

        // Assigned only after the conversion succeeded, so a throwing conversion leaves the old
        // string in place.
        m_StringValue = value;
    }

    public byte[] getEncodedValue() {
        return m_EncodedValue;
    }

    /**
     * Устанавливает значение обобщенного имени. {@link #m_EncodedValue}
     * 
     * @param value
     * @throws Asn1Exception
     */
    public void setEncodedValue(byte[] value) throws Asn1Exception {

        if (value == null)
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);

        // Both derived forms are cleared so they are rebuilt from the new bytes on next access.
        m_StringValue = null;
        m_EncodedValue = value;
        m_Value = null;
    }

    /**
     * Возвращает значение обобщенного имени. {@link #m_Value}
     * 
     * @return
     * @throws Asn1Exception
     */
    public Object getValue() throws Asn1Exception {

        if (m_Value == null) {
            switch (m_Type) {
                case Rfc822Name:
                case DnsName:
                case UniformResourceIdentifier:
                    // Text types are decoded on every call and never cached in m_Value.
                    return new String(m_EncodedValue, Charset.forName("Cp1251"));

                case IpAddress:
                case OtherName:
                case X400Address:
                case EdiPartyName:
                    m_Value = m_StringValue = Convert.convertBytesToHexString(m_EncodedValue, true, false);
                    break;
                case RegisteredId:
                    m_Value = m_StringValue = Asn1pars.convertOidToString(m_EncodedValue);
                    break;
                case DirectoryName:
                    // The parsed name is cached, so later calls return the same X509Name instance.
                    m_Value = new X509Name(m_EncodedValue);
                    break;
                default:
                    throw new Asn1Exception(Asn1ParserError.ERR_UNKNOWN_ID, "Тип Общего имени " + m_Type.toString() + " не поддерживается.");
            }
        }

        return m_Value;
    }

    /**
     * Устанавливает значение обобщенного имени. {@link #m_Value}
     * 
     * @param value
     * @throws Asn1Exception
     */
    public void setValue(Object value) throws Asn1Exception {
        // The value must be a String for every type except DirectoryName, which needs an X509Name.
        // A wrong class throws ClassCastException, and null throws before any field is updated.
        m_StringValue = null;
        m_Info = GeneralNameTypeInfoCollection.find(m_Type);

        switch (m_Type) {
            case Rfc822Name:
            case DnsName:
            case UniformResourceIdentifier:
                m_EncodedValue = ((String) value).getBytes(Charset.forName("Cp1251"));
                break;
            case IpAddress:
            case OtherName:
            case X400Address:
            case EdiPartyName:
                m_EncodedValue = Convert.convertHexStringToByteArray((String) value);
                break;
            case RegisteredId:
                m_EncodedValue = Asn1pars.convertStringToOid((String) value);
                break;
            case DirectoryName:
                m_EncodedValue = ((X509Name) value).asn1Encode();
                break;
            default:
                throw new IllegalArgumentException("Тип Общего имени " + m_Type.toString() + " не поддерживается.");
        }
        m_Value = value;
    }

    // ----------- Constructors -------------------

    public GeneralName(GeneralNameType type, String stringValue) throws Asn1Exception {
        // The type is set first because setStringValue() switches on it.
        setType(type);
        setStringValue(stringValue);
    }

    public GeneralName(GeneralNameType type, byte[] encodedValue) throws Asn1Exception {
        setType(type);
        setEncodedValue(encodedValue);
    }

    public GeneralName(X509Name x509Name) throws Asn1Exception {

        setType(GeneralNameType.DirectoryName);
        setValue(x509Name);
    }

    /**
     * generalNames is an Asn1pars handle to a sequence, and generalNameIndex selects one element
     * of it. The handle is read, not released.
     */
    public GeneralName(long generalNames, int generalNameIndex) throws Asn1Exception {
        loadFromGeneralNames(generalNames, generalNameIndex);
    }

    public GeneralName(long generalName) throws Asn1Exception {
        loadFromPtr(generalName);
    }

    // ------------------------- Class members -----------------------

    /**
     * Загрузка из GeneralNames. Считывание элемента общего имени.
     * 
     * @param generalNames
     *          Массив общих имен.
     * @param generalNameIndex
     *          Индекс общего имени, которое нужно извлечь.
     * @throws Asn1Exception
     */
    public void loadFromGeneralNames(long generalNames, int generalNameIndex) throws Asn1Exception {
        GeneralNameInfo gnInfo = Asn1pars.getX509GeneralName(generalNames, generalNameIndex);
        setType(gnInfo.getType());
        setEncodedValue(gnInfo.getContent());
    }


    public void loadFromPtr(long generalName) throws Asn1Exception {
        GeneralNameTypeAndContent tc = Asn1pars.getX509GeneralNameValue(generalName);
        setType(tc.getGeneralNameType());
        setEncodedValue(tc.getContent());
    }


    /**
     * Each call allocates a new object from the current type and bytes. The handle is not kept by
     * this instance.
     */
    public long createAsn1Object() throws Asn1Exception {
        return Asn1pars.allocX509GeneralNameValue(getType(), getEncodedValue());
    }

    /**
     * Only the type and encoded bytes are passed on. The generalNames handle stays owned by the
     * caller.
     */
    public void addToGeneralNames(long generalNames) throws Asn1Exception {
        GeneralNameInfo gnInfo = new GeneralNameInfo(getType(), getEncodedValue());
        Asn1pars.addX509GeneralName(generalNames, gnInfo);
    }
}
