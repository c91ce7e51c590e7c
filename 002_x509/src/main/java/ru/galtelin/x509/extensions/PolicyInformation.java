/*
 * Holds one policy entry of a certificate-policies structure: a policy identifier and its list of
 * qualifiers. The handle-based constructor reads an entry through Asn1pars, resolves its OID with
 * PolicyIdentifierInfoCollection and builds one PolicyQualifier per stored qualifier.
 * addToCertificatePolicies writes the same data back to a handle.
 */
package ru.galtelin.x509.extensions;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class PolicyInformation implements Serializable{

    private static final long serialVersionUID = 5131217007028742353L;

    private PolicyIdentifierInfo m_PolicyIdentifierInfo = null;
    /**
     * Starts empty rather than null, so getPolicyQualifiers and the write loop work for instances
     * built without a handle.
     */
    private ArrayList<PolicyQualifier> m_PolicyQualifiers = new ArrayList<PolicyQualifier>();

    public PolicyInformation(){
        super();
    }

    public PolicyInformation(PolicyIdentifierInfo policyIdentifierInfo){
        this();
        m_PolicyIdentifierInfo = policyIdentifierInfo;
    }

    public PolicyInformation(long certificatePolicies, int policyInformationIndex) throws Asn1Exception{
        this();
        byte[] policyIdentifier = Asn1pars.getExtensionPolicyInformation(certificatePolicies, policyInformationIndex);
        // An unregistered OID still yields an info object, so reading does not fail just because
        // the policy is unknown.
        m_PolicyIdentifierInfo = PolicyIdentifierInfoCollection.getInfo(policyIdentifier);
        int policyQualifiersCount = Asn1pars.getExtensionPolicyQualifiersCount(certificatePolicies, policyInformationIndex);
        // Qualifier indices run from 0 to count-1 within this policy entry; a count of 0 leaves
        // the list empty.
        for(int qualifierIndex = 0; qualifierIndex < policyQualifiersCount; qualifierIndex++){
            PolicyQualifier policyQualifier = new PolicyQualifier(certificatePolicies,policyInformationIndex ,qualifierIndex);
            m_PolicyQualifiers.add(policyQualifier);
        }
    }

    public PolicyIdentifierInfo getPolicyIdentifierInfo(){
        return m_PolicyIdentifierInfo;
    }

    public void setPolicyIdentifierInfo(PolicyIdentifierInfo value) throws Exception{
        if(value == null) throw new Exception("PolicyIdentnfierInfo = null");
        m_PolicyIdentifierInfo = value;
    }

    /**
     * The identifier must be set first: after the no-argument constructor it is null, and this
     * call throws NullPointerException, as do the two string getters below.
     */
    public byte[] getPolicyIdentifierOid(){
        return m_PolicyIdentifierInfo.getOid();
    }

    public void setPolicyIdentifierOid(byte[] value) throws Exception{
        if(value == null) throw new Exception("PolicyIdentifierOid = null");
        m_PolicyIdentifierInfo = PolicyIdentifierInfoCollection.getInfo(value);
    }

    public String getPolicyIdentifierOidString() throws Asn1Exception{
        return Asn1pars.convertOidToString(m_PolicyIdentifierInfo.getOid());
    }

    public String getPolicyIdentifierInfoString(){
        return m_PolicyIdentifierInfo.getRussianName();
    }

    /**
     * Returns the live list, so adding or removing entries here changes what
     * addToCertificatePolicies writes.
     */
    public ArrayList<PolicyQualifier> getPolicyQualifiers(){
        return m_PolicyQualifiers;
    }

    public void addToCertificatePolicies(long certificatePolicies) throws Asn1Exception{
        // The identifier is added first because every qualifier must be attached at the index this
        // call returns.
        int policyInformationIndex = Asn1pars.addExtensionPolicyInformation(certificatePolicies, getPolicyIdentifierOid());
        for(PolicyQualifier policyQualifier: getPolicyQualifiers())
        {
            policyQualifier.addToCertificatePolicies(certificatePolicies, policyInformationIndex);
        }
    }

}
