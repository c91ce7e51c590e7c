/*
 * Holds one qualifier of a policy entry: its type, resolved through PolicyQualifierInfoCollection,
 * and its body kept as encoded bytes that this class neither decodes nor checks. Instances are
 * read from or written into a certificate-policies handle at a policy index and a qualifier index,
 * and PolicyInformation supplies those indices.
 */
package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtensionPolicyQualifierInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class PolicyQualifier implements Serializable{

    private static final long serialVersionUID = 3500897375463777232L;

    private PolicyQualifierTypeInfo m_PolicyQualifierInfo = null;
    /**
     * Raw encoding of the qualifier value, passed unchanged between the handle and callers; it
     * stays null when the object is built from a type alone.
     */
    private byte[] m_EncodedQualifier = null;

    public PolicyQualifier(){
        super();
    }

    public PolicyQualifier(PolicyQualifierTypeInfo policyQualifierInfo){
        this();
        m_PolicyQualifierInfo = policyQualifierInfo;
    }

    public PolicyQualifier(PolicyQualifierTypeInfo policyQualifierInfo, byte[] encodedQualifier){
        this(policyQualifierInfo);
        m_EncodedQualifier = encodedQualifier;
    }

    public PolicyQualifier(long certificatePolicies, int policyInformationIndex, int policyQualifierIndex) throws Asn1Exception{
        this();
        ExtensionPolicyQualifierInfo extension = Asn1pars.getExtensionPolicyQualifier(certificatePolicies, policyInformationIndex, policyQualifierIndex);
        // An unknown qualifier OID gets an Unknown-typed info instead of an error.
        m_PolicyQualifierInfo = PolicyQualifierInfoCollection.getInfo(extension.getPolicyQualifierID());
        m_EncodedQualifier = extension.getQualifier();
    }

    public PolicyQualifierTypeInfo getPolicyQualifierInfo(){
        return m_PolicyQualifierInfo;
    }

    public void setPolicyQualifierInfo(PolicyQualifierTypeInfo value) throws Exception{
        if(value == null) throw new Exception("PolicyQualifierInfo = null");
        m_PolicyQualifierInfo = value;
    }

    /**
     * Requires the type to be set; it is null after the no-argument constructor.
     */
    public byte[] getPolicyQualifierOid(){
        return m_PolicyQualifierInfo.getOid();
    }

    public void setPolicyQualifierOid(byte[] value) throws Exception{
        if(value == null) throw new Exception("PolicyQualifierOid = null");
        m_PolicyQualifierInfo = PolicyQualifierInfoCollection.getInfo(value);
    }

    public byte[] getEncodedQualifier(){
        return m_EncodedQualifier;
    }

    public void setEncodedQualifier(byte[] value){
        m_EncodedQualifier = value;
    }

    public void addToCertificatePolicies(long certificatePolicies, int policyInformationIndex) throws Asn1Exception{
        // policyInformationIndex must be the index returned when the owning policy entry was
        // added; any other index attaches the qualifier to a different entry.
        Asn1pars.addExtensionPolicyQualifier(certificatePolicies, policyInformationIndex, getPolicyQualifierOid(), getEncodedQualifier());
    }

}
