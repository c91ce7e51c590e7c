/*
 * Holds one attribute of an X.509 distinguished name: a type OID, a string value, and the ASN.1
 * identifier under which that value is encoded. The raw OID bytes in m_TypeOid are the base state,
 * and the dotted string, registry record and enum are caches built from them on demand. Each type
 * setter clears or replaces those caches so the getters rebuild them through
 * X509NameAttributeTypeCollection and Asn1pars. loadFromPtr fills an instance from an entry of a
 * native name structure, and addToRdn writes an instance back to a native RDN list. parse reads
 * "type=value" text, and toString writes the same form back.
 */
package ru.galtelin.x509.certificate;

import java.nio.charset.Charset;
import java.util.Objects;

import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.X509NameEntryInfoEx;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class AttributeTypeAndValue {

    private byte[] m_TypeOid = null;
    public byte[] getTypeOid() { return m_TypeOid; }
    /**
     * Clears every cached form of the type so the next getter rebuilds it from the new bytes;
     * without this a stale string, record or enum would outlive the OID it came from.
     */
    public void setTypeOid(byte[] value) {
        m_TypeOid = value;
        // Обнуляем дополнительные поля
        m_TypeInfo = null;
        m_TypeOidString = null;
        m_Type = NameAttributeType.Unknown;
    }

    private String m_TypeOidString = null;
    /**
     * Built lazily and cached until a setter clears it: the registry record's string is used if
     * one is cached, otherwise the bytes are converted; with no OID the result is null.
     */
    public String getTypeOidString() throws Asn1Exception {
        if (m_TypeOidString == null) {
            if (m_TypeOid == null) return null;
            if (m_TypeInfo != null)
                m_TypeOidString = m_TypeInfo.getOidString();
            else
                m_TypeOidString = Asn1pars.convertOidToString(m_TypeOid);
        }
        return m_TypeOidString;
    }
    /**
     * Order matters here: setTypeOid wipes m_TypeOidString, so the caller's string is stored
     * afterwards and saves a later conversion.
     */
    public void setTypeOidString(String value) throws Asn1Exception {
        if (value == null)
            setTypeOid(null);
        else {
            setTypeOid(Asn1pars.convertStringToOid(value));
            m_TypeOidString = value;
        }
    }

    private X509NameAttributeTypeInfo m_TypeInfo = null;
    /**
     * Unknown also means "not resolved yet", so getType repeats the lookup on every call while the
     * value is Unknown, including for OIDs the registry does not know.
     */
    private NameAttributeType m_Type = NameAttributeType.Unknown;
    public NameAttributeType getType() throws Asn1Exception {
        if (m_Type == NameAttributeType.Unknown) {
            m_Type = getTypeInfo().getAttributeType();
        }
        return m_Type;
    }
    /**
     * Unknown clears the whole type; any other value takes its OID from the registry entry.
     * setTypeInfo resets m_Type, so m_Type has to be assigned last.
     */
    public void setType(NameAttributeType value) {
        if (value == NameAttributeType.Unknown) {
            m_TypeOid = null;
            m_TypeOidString = null;
            m_TypeInfo = null;
        } else {
            // If the registry has no entry for value, setTypeInfo(null) clears the OID fields,
            // while m_Type below still records value.
            setTypeInfo(X509NameAttributeTypeCollection.findInfo(value));
        }
        m_Type = value;
    }
    /**
     * When the OID is not in the registry, the placeholder record carries type Unknown, empty text
     * fields and the dotted OID. It is cached, so the lookup is not repeated and toString falls
     * back to printing the OID.
     */
    public X509NameAttributeTypeInfo getTypeInfo() throws Asn1Exception {
        if (m_TypeInfo == null) {
            m_TypeInfo = X509NameAttributeTypeCollection.findInfoByOid(m_TypeOid);
            if (m_TypeInfo == null) {
                // Тип атрибута не распознан. В этом случае создаем псевдо-запись информации об атрибуте.
                m_TypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Unknown, "", "", "", getTypeOidString());
            }
        }
        return m_TypeInfo;
    }
    /**
     * Takes both the OID bytes and the dotted string from the record; m_Type is reset and is
     * worked out again by getType when needed.
     */
    public void setTypeInfo(X509NameAttributeTypeInfo value) {
        m_TypeInfo = value;
        m_Type = NameAttributeType.Unknown;
        if (value == null) {
            m_TypeOid = null;
            m_TypeOidString = null;
        } else {
            m_TypeOid = value.getOid();
            m_TypeOidString = value.getOidString();
        }
    }

    /**
     * Starts as the empty string and becomes null only through setValue(null).
     */
    private String m_Value = "";
    public String getValue() {
        return m_Value;
    }
    public void setValue(String value) throws Asn1Exception {
        // Setting null resets the encoding to UTF8String, and null over null returns at once
        // without touching the type.
        if ((m_Value == null) && (value == null)) return;
        if (value == null) {
            m_Value = value;
            setValueType(Asn1Type.UTF8String); // По умолчанию поле задаем как UTF8-строка
        } else {
            // Метод определения типа задает тип атрибута только в случае его изменения. Это позволяет сохранять
            // возможным присвоение одинакового значения поля Value одновременно с присвоением его типа ValueType.
            if ((m_Value == null) || (m_Value.compareTo(value) != 0)) {
                m_Value = value;
                setValueType(Asn1pars.determineSuitableStringType(value));
            }
        }
    }

    // Тип значения для кодирования в ASN1 (определяет, в какую кодировку будет сконвертировано значение
    // Value при формировании запроса)
    private byte m_ClassType;
    /**
     * m_ClassType (above), m_Constructed and m_Tag hold the three parts of the identifier octet,
     * and addToRdn writes these parts rather than m_ValueType. The part setters below can
     * therefore change the written identifier without changing getValueType, which still picks the
     * byte encoding of the value.
     */
    private byte m_Constructed;
    private byte m_Tag;
    private Asn1Type m_ValueType;
    public Asn1Type getValueType() {
        return m_ValueType;
    }
    /**
     * Splits the identifier octet into its class bits (0xC0), constructed bit (0x20) and tag
     * number (0x1F). For example, an octet of 0x30 gives class 0x00, constructed 0x20 and tag
     * 0x10.
     */
    public void setValueType(Asn1Type value) {
        // Заносим значение в явном виде (согласно перечислению) и его компоненты в явном виде
        m_ClassType = (byte)(value.value() & 0xC0);
        m_Constructed = (byte)(value.value() & 0x20);
        m_Tag = (byte)(value.value() & 0x1F);
        m_ValueType = value;
    }

    public byte getClassType() {
        return m_ClassType;
    }
    public void setClassType(byte value) {
        m_ClassType = value;
    }

    public byte getConstructed() {
        return m_Constructed;
    }
    public void setConstructed(byte value) {
        m_Constructed = value;
    }

    public byte getTag() {
        return m_Tag;
    }
    public void setTag(byte value) {
        m_Tag = value;
    }

    /**
     * Delegates to the enum constructor with Unknown and an empty value, so it succeeds only if
     * the registry holds an entry for Unknown.
     */
    public AttributeTypeAndValue() throws Asn1Exception {
        this(NameAttributeType.Unknown, "");
    }
    /**
     * Keeps the caller's value type as given. m_TypeInfo may stay null for an unregistered OID,
     * and getTypeInfo later replaces it with a placeholder; m_Type keeps its initial Unknown and
     * is resolved lazily.
     */
    public AttributeTypeAndValue(byte[] typeOid, Asn1Type valueType, String value) throws Asn1Exception {
        if (typeOid == null) throw new IllegalArgumentException("typeOid");
        if (value == null) throw new IllegalArgumentException("value");

        m_TypeOid = typeOid;
        m_TypeOidString = null;
        m_TypeInfo = X509NameAttributeTypeCollection.findInfoByOid(typeOid);

        setValueType(valueType);

        m_Value = value;
    }
    /**
     * Throws IllegalArgumentException when the enum has no registry entry; unlike the byte-array
     * constructor, it does not reject a null value.
     */
    public AttributeTypeAndValue(NameAttributeType attrType, Asn1Type valueType, String value) throws Asn1Exception {
        X509NameAttributeTypeInfo typeInfo = X509NameAttributeTypeCollection.findInfo(attrType);
        if (typeInfo == null) {
            throw new IllegalArgumentException("Не найдено информации о типе атрибута " + attrType.toString());
        }

        m_TypeOid = typeInfo.getOid();
        m_TypeOidString = null;
        m_TypeInfo = typeInfo;

        setValueType(valueType);

        m_Value = value;
    }
    /**
     * Like the constructor above, but the value type is chosen from the text by
     * determineSuitableStringType instead of being passed in.
     */
    public AttributeTypeAndValue(NameAttributeType attrType, String value) throws Asn1Exception {
        X509NameAttributeTypeInfo typeInfo = X509NameAttributeTypeCollection.findInfo(attrType);
        if (typeInfo == null) {
            throw new IllegalArgumentException("Не найдено информации о типе атрибута " + attrType.toString());
        }

        m_TypeOid = typeInfo.getOid();
        m_TypeOidString = null;
        m_TypeInfo = typeInfo;

        setValueType(Asn1pars.determineSuitableStringType(value));

        m_Value = value;
    }
    public AttributeTypeAndValue(long namePtr, int rdnIndex, int entryIndex) throws Asn1Exception {

        loadFromPtr(namePtr, rdnIndex, entryIndex);

    }

    /**
     * Resets the type caches, takes the class and constructed parts straight from the entry, and
     * decodes the content according to the tag. BMP strings are decoded as UTF-16BE, and every tag
     * not listed is decoded as single-byte Cp1251 text.
     */
    public void loadFromPtr(long namePtr, int rdnIndex, int entryIndex) throws Asn1Exception {
        X509NameEntryInfoEx entryInfo = Asn1pars.getX509NameEntryEx(namePtr, rdnIndex, entryIndex);

        m_TypeOid = entryInfo.getOid();
        m_TypeInfo = X509NameAttributeTypeCollection.findInfoByOid(m_TypeOid);
        m_TypeOidString = null;
        m_Type = NameAttributeType.Unknown;

        m_ClassType = entryInfo.getClassType();
        m_Constructed = entryInfo.getConstructed();
        // The value type comes from the tag number alone, while the class and constructed parts
        // are stored separately.
        m_ValueType = Asn1Type.lookup(entryInfo.getTag());
        m_Tag = entryInfo.getTag();
        switch (m_ValueType) {
            case UTF8String:
                m_Value = Asn1pars.convertFromUTF8ToString(entryInfo.getContent());
                break;
            case UniversalString:
                m_Value = Asn1pars.convertFromUniversalToString(entryInfo.getContent());
                break;
            case BmpString:
                m_Value = new String(entryInfo.getContent(), Charset.forName("UTF-16BE"));
                break;
            default:
                m_Value = new String(entryInfo.getContent(), Charset.forName("Cp1251"));
                break;
        }
    }

    /**
     * Mirrors the decoding in loadFromPtr: the value is encoded according to m_ValueType, then
     * passed with the separate identifier parts and the OID, and createNewRdn is passed as 1 or 0.
     */
    public void addToRdn(long rdnList, boolean createNewRdn) throws Asn1Exception {
        byte[] valueBuffer = null;

        switch (m_ValueType) {
            case UTF8String:
                valueBuffer = Asn1pars.convertFromStringToUTF8(getValue());
                break;
            case UniversalString:
                valueBuffer = Asn1pars.convertFromStringToUniversal(getValue());
                break;
            case BmpString:
                valueBuffer = getValue().getBytes(Charset.forName("UTF-16BE"));
                break;
            default:
                valueBuffer = m_Value.getBytes(Charset.forName("Cp1251"));
                break;
        }

        Asn1pars.addX509NameEntryEx(rdnList, valueBuffer, getClassType(), getConstructed(), getTag(), getTypeOid(), createNewRdn ? 1 : 0);
    }

    /**
     * Splits at the first '=', so "CN = A=B" gives type "CN" after trimming and value "A=B". The
     * emptiness check runs before trimming, so " =x" passes it and then fails the type lookup. A
     * type the registry cannot parse is read as a dotted OID, and any conversion failure becomes
     * IllegalArgumentException.
     */
    public static AttributeTypeAndValue parse(String text) throws Asn1Exception {
        int equalPosition = text.indexOf('=');
        if (equalPosition < 0)
            throw new IllegalArgumentException("Формат атрибута некорректен. Отсутствует знак равенства.");
        String attributeTypeString = text.substring(0, equalPosition);
        if (attributeTypeString.length() == 0)
            throw new IllegalArgumentException("Формат атрибута некорректен. Отсутствует аббревиатура или OID типа атрибута.");
        String valueString = text.substring(equalPosition + 1).trim();

        X509NameAttributeTypeInfo attributeTypeInfo = X509NameAttributeTypeCollection.parse(attributeTypeString.trim());
        byte[] attributeTypeOid;
        if (attributeTypeInfo == null) {
            // Преобразуем строку OID.
            try {
                attributeTypeOid = Asn1pars.convertStringToOid(attributeTypeString.trim());
            } catch (Exception ex) {
                throw new IllegalArgumentException("Тип атрибута не распознан.");
            }
        } else {
            attributeTypeOid = attributeTypeInfo.getOid();
        }

        // The IA5 substitution applies only to registered types; an unregistered OID keeps
        // whatever type was detected, IA5 included.
        Asn1Type valueType = Asn1pars.determineSuitableStringType(valueString);
        if ((attributeTypeInfo != null) &&
            (attributeTypeInfo.getAttributeType() != NameAttributeType.Email)) {
            // Для всех известных типов, кроме адреса электронной почты, строки IA5 заменяются на UTF8.
            if (valueType == Asn1Type.IA5String)
                valueType = Asn1Type.UTF8String;
        }

        return new AttributeTypeAndValue(attributeTypeOid, valueType, valueString);

    }

    /**
     * Prints the abbreviation when a cached record has a non-empty one, and otherwise the dotted
     * OID. m_TypeInfo is read directly, so no registry lookup happens here. Only commas in the
     * value are escaped, so the value "Roga, Kopyta" under abbreviation "O" prints as "O=Roga\,
     * Kopyta".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if ((m_TypeInfo == null) || "".equals(m_TypeInfo.getAbbreviation())) {
            try {
                sb.append(getTypeOidString());
            } catch (Asn1Exception ex) {
                sb.append(m_TypeOidString);
            }
        } else
            sb.append(m_TypeInfo.getAbbreviation());

        sb.append("=");

        if (getValue() != null) sb.append(getValue().replace(",", "\\,"));

        return sb.toString();
    }

    /**
     * Requires the exact class, so no subclass instance is ever equal. Two attributes match on OID
     * bytes, value and value type alone; the separately set class, constructed and tag parts are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || (obj.getClass() != AttributeTypeAndValue.class)) return false;
        AttributeTypeAndValue attribute = (AttributeTypeAndValue)obj;
        if (!Convert.isArraysEquals(getTypeOid(), attribute.getTypeOid())) return false;
        if (!Objects.equals(getValue(), attribute.getValue())) return false;
        if (getValueType() != attribute.getValueType()) return false;
        return true;
    }

    /**
     * XORs the hashes of the same three parts that equals compares, so equal objects get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash ^= Convert.getArrayHashCode(getTypeOid());
        if (m_Value != null) hash ^= getValue().hashCode();
        hash ^= getValueType().hashCode();
        return hash;
    }
}
