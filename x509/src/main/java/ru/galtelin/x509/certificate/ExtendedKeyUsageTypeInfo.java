/*
 * Describes one extended key usage OID on top of OidInfo, always tagged OidType.ExtendedKeyUsage,
 * adding the matching enum value and a business-system flag. The named constructor is for known
 * usages; the other two wrap an OID given as bytes or as a string and mark it Unknown with the
 * flag false.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class ExtendedKeyUsageTypeInfo extends OidInfo implements Serializable
{
    private static final long serialVersionUID = 6299076266928133194L;

    protected ExtendedKeyUsageType m_ExtendedKeyUsageType;
    /**
     * Set only through the named constructor; both OID-only constructors leave it false.
     */
    protected boolean m_BusinessSystem;

    public ExtendedKeyUsageTypeInfo( ExtendedKeyUsageType extendedKeyUsageType,
                                     String englishName,
                                     String russianName,
                                     String oidString,
                                     boolean businessSystem ) throws Asn1Exception
    {
        super(englishName,
              russianName,
              oidString,
              OidType.ExtendedKeyUsage);

        m_ExtendedKeyUsageType = extendedKeyUsageType;
        m_BusinessSystem = businessSystem;
    }

    /**
     * Any Asn1Exception here comes from the OidInfo constructor, before the fields below are set.
     */
    public ExtendedKeyUsageTypeInfo( byte[] oid ) throws Asn1Exception
    {
        super( oid, OidType.ExtendedKeyUsage );

        m_ExtendedKeyUsageType = ExtendedKeyUsageType.Unknown;
        m_BusinessSystem = false;
    }

    public ExtendedKeyUsageTypeInfo( String oidString ) throws Asn1Exception
    {
        super( oidString, OidType.ExtendedKeyUsage );

        m_ExtendedKeyUsageType = ExtendedKeyUsageType.Unknown;
        m_BusinessSystem = false;
    }


    public ExtendedKeyUsageType getExtendedKeyUsageType()
    {
        return m_ExtendedKeyUsageType;
    }
    public boolean getBusinessSystem()
    {
        return m_BusinessSystem;
    }
}
