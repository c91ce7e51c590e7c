/*
 * OID descriptor for a policy qualifier type, tagged OidType.PolicyQualifier. It adds the enum
 * value that PolicyQualifierInfoCollection uses as its map key.
 */
package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

public class PolicyQualifierTypeInfo extends OidInfo implements Serializable{

    private static final long serialVersionUID = 4485168198664897390L;

    private PolicyQualifierType m_PolicyQualifierType;

    public PolicyQualifierTypeInfo(PolicyQualifierType policyQualifierType, String englishName, String russianName, String oidString) throws Asn1Exception{
        super(englishName, russianName, oidString, OidType.PolicyQualifier);
        m_PolicyQualifierType = policyQualifierType;
    }

    /**
     * Used for OIDs found in data but not registered: no names are supplied and the type is
     * Unknown.
     */
    public PolicyQualifierTypeInfo(byte[] oid) throws Asn1Exception{
        super(oid, OidType.PolicyQualifier);
        m_PolicyQualifierType = PolicyQualifierType.Unknown;
    }

    public PolicyQualifierType getPolicyQualifierType(){
        return m_PolicyQualifierType;
    }
}
