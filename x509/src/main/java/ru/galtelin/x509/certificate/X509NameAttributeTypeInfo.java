/*
 * Describes one name attribute type: its enum value, its abbreviation, its English and Russian
 * names, and its OID. The OID is kept both as the given dotted string and as bytes parsed from it,
 * and equality and hashing use the OID bytes alone.
 */
package ru.galtelin.x509.certificate;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class X509NameAttributeTypeInfo {
    private NameAttributeType m_AttributeType;
    private String m_Abbreviation = "";
    private String m_EnglishName = "";
    private String m_RussianName = "";
    private byte[] m_Oid;

    NameAttributeType getAttributeType() {
        return m_AttributeType;
    }
    String getAbbreviation() {
        return m_Abbreviation;
    }
    public String getEnglishName() {
        return m_EnglishName;
    }
    public String getRussianName() {
        return m_RussianName;
    }

    public byte[] getOid() {
        return m_Oid;
    }
    private String m_OidString;
    public String getOidString() {
        return m_OidString;
    }

    /**
     * Prefers "English (Russian)", for example "Common Name (Общее имя)". It falls back to
     * whichever name is non-empty, and finally to the OID string.
     */
    public String getDescription() {
        if (m_EnglishName != null && !m_EnglishName.equals("")) {
            if (m_RussianName != null && !m_RussianName.equals("")) {
                return m_EnglishName + " (" + m_RussianName + ")";
            }
            return m_EnglishName;
        }
        if (m_RussianName != null && !m_RussianName.equals("")) {
            return m_RussianName;
        }
        return m_OidString;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public boolean equals(Object obj) {
        // Only the OID bytes count, and the exact class is required, so a subclass instance never
        // equals an instance of this class.
        return obj != null && obj.getClass() == X509NameAttributeTypeInfo.class && Convert.isArraysEquals(getOid(), ((X509NameAttributeTypeInfo) obj).getOid());
    }
    @Override
    public int hashCode() {
        // Uses the same OID bytes as equals, which keeps the two methods consistent.
        return Convert.getArrayHashCode(getOid());

    }

    public X509NameAttributeTypeInfo(NameAttributeType attributeType, String abbreviation, String englishName, String russianName, String oidString) throws Asn1Exception {
        m_AttributeType = attributeType;
        m_Abbreviation = abbreviation;
        m_EnglishName = englishName;
        m_RussianName = russianName;
        // A null or empty OID string leaves the bytes null. Any other string is parsed and may
        // throw Asn1Exception, and the string itself is stored unchanged.
        if (oidString == null || oidString.equals("")) {
            m_Oid = null;
        }
        else {
            m_Oid = Asn1pars.convertStringToOid(oidString);
        }
        m_OidString = oidString;
    }
}
