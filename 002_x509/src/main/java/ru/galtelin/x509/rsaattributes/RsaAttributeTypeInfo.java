/*
 * Extends OidInfo with the RsaAttributeType that an entry stands for, always under
 * OidType.Attribute. The named constructor has the superclass build the OID from its dotted
 * string. The byte constructor wraps an unregistered OID and marks it Unknown.
 */
package ru.galtelin.x509.rsaattributes;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

public class RsaAttributeTypeInfo extends OidInfo implements Serializable {
    /**
     * A fixed value, so serialization compatibility does not depend on a computed class hash.
     */
    private static final long serialVersionUID = -8079436352955219775L;

    private RsaAttributeType m_AttributeType;

    public RsaAttributeType getAttributeType() {
        return m_AttributeType;
    }

    public RsaAttributeTypeInfo(RsaAttributeType rsaAttributeType, String englishName, String russianName, String oidString) throws Asn1Exception {
        super(englishName, russianName, oidString, OidType.Attribute);

        // Тип атрибута
        m_AttributeType = rsaAttributeType;
    }

    public RsaAttributeTypeInfo(byte[] oid) throws Asn1Exception {
        super(oid, OidType.Attribute);

        // Неизвестный тип
        m_AttributeType = RsaAttributeType.Unknown;
    }

}
