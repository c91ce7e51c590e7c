package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

/**
 * Описание идентификатора политики.
 */
public class PolicyIdentifierInfo extends OidInfo implements Serializable
{         
	private static final long serialVersionUID = -5119781529345870982L;

	/**
     * Тип идентификатора политики.
     */
    private PolicyIdentifier m_PolicyIdentifier;
    public PolicyIdentifier getPolicyIdentifier ()
    {
        return m_PolicyIdentifier;
    }

    /**
     * Конструктор.
     * @param policyIdentifier - Тип идентификатора политики.
     * @param englishName - Название на английском языке.
     * @param russianName - Название на русском языке.
     * @param oidString - Строковое значение OID.
     * @throws Asn1Exception
     */
    public PolicyIdentifierInfo (PolicyIdentifier policyIdentifier, String englishName, String russianName, String oidString) throws Asn1Exception
    {
        // The OID type is always PolicyIdentifier, whatever the caller passes.
        super (englishName, russianName, oidString, OidType.PolicyIdentifier);
        m_PolicyIdentifier = policyIdentifier;
    }

    /**
     * Конструктор.
     * @param oid - Двоичное значение OID.
     * @throws Asn1Exception
     */
    public PolicyIdentifierInfo (byte[] oid) throws Asn1Exception
    {
        super (oid, OidType.PolicyIdentifier);
        // The binary OID is not mapped to an enum value, so this constructor always gives Unknown.
        // Use the other constructor to carry a known policy type.
        m_PolicyIdentifier = PolicyIdentifier.Unknown;
    }
}
