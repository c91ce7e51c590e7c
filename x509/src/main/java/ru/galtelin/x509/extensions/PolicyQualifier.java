package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtensionPolicyQualifierInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Contains "Policy Qualifier" information.
 * 
 */
public class PolicyQualifier implements Serializable {
  /**
   * Changing this value makes previously serialized PolicyQualifier objects fail to deserialize.
   */
  private static final long serialVersionUID = 3500897375463777232L;

  // - Fields.

  /**
   * Policy Qualifier information.
   */
  private PolicyQualifierTypeInfo m_PolicyQualifierInfo = null;

  /**
   * "Policy Qualifier" content encoded byte array.
   */
  private byte[] m_EncodedQualifier = null;

  // - Constructors.

  /**
   * Initialization.
   */
  public PolicyQualifier() {
    super();

    return;
  }

  /**
   * Initialisation using given Policy Qualifier information.
   * 
   * @param policyQualifierInfo
   *            Policy Qualifier information.
   */
  public PolicyQualifier(PolicyQualifierTypeInfo policyQualifierInfo) {
    // Chained so that every constructor starts from null info and null content.
    this();

    m_PolicyQualifierInfo = policyQualifierInfo;

    return;
  }

  /**
   * Initialisation using given Policy Qualifier information and Policy
   * Qualifier encoded value.
   * 
   * @param policyQualifierInfo
   *            Policy Qualifier information.
   * @param encodedQualifier
   *            encoded Policy Qualifier value.
   */
  public PolicyQualifier(PolicyQualifierTypeInfo policyQualifierInfo, byte[] encodedQualifier) {
    this(policyQualifierInfo);

    // Stores the caller's array itself, not a copy.
    m_EncodedQualifier = encodedQualifier;

    return;
  }

  /**
   * Initialization using given extended key policy memory area pointer, policy
   * index in sequence and policy qualifier index in sequence.
   * 
   * @param certificatePolicies
   *            Extended key policy.
   * @param policyInformationIndex
   *            Policy index in sequence.
   * @param policyQualifierIndex
   *            Policy qualifier index in sequence.
   * 
   * @throws Asn1Exception
   *             Runtime error.
   */
  public PolicyQualifier(long certificatePolicies, int policyInformationIndex, int policyQualifierIndex) throws Asn1Exception {
    this();

    // Addressed at two levels: the policy index first, then the qualifier index within that
    // policy.
    ExtensionPolicyQualifierInfo info = Asn1pars.getExtensionPolicyQualifier(certificatePolicies, policyInformationIndex, policyQualifierIndex);
    // The qualifier type comes from the OID lookup in PolicyQualifierInfoCollection. The content
    // bytes are kept as read.
    m_PolicyQualifierInfo = PolicyQualifierInfoCollection.getInfo(info.getPolicyQualifierID());
    m_EncodedQualifier = info.getQualifier();

    return;
  }

  // - Properties.
  /**
   * Get Policy Qualifier information.
   */
  public PolicyQualifierTypeInfo getPolicyQualifierInfo() {
    return m_PolicyQualifierInfo;
  }

  /**
   * Set Policy Qualifier information.
   */
  public void setPolicyQualifierInfo(PolicyQualifierTypeInfo value) throws Asn1Exception {
    if (value == null)
      throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "PolicyQualifierInfo = null");

    m_PolicyQualifierInfo = value;

    return;
  }

  /**
   * Get Policy Qualifier OID.
   */
  public byte[] getPolicyQualifierOid() {
    // Throws NullPointerException while no qualifier info has been set.
    return m_PolicyQualifierInfo.getOid();
  }

  /**
   * Set Policy Qualifier OID.
   */
  public void setPolicyQualifierOid(byte[] value) throws Asn1Exception {
    if (value == null)
      throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "PolicyQualifierOid = null");

    m_PolicyQualifierInfo = PolicyQualifierInfoCollection.getInfo(value);

    return;
  }

  /**
   * Get "Policy Qualifier" content encoded byte array.
   */
  public byte[] getEncodedQualifier() {
    // Returns the stored array itself. Changes made to it alter what addToCertificatePolicies
    // writes.
    return m_EncodedQualifier;
  }

  /**
   * Set "Policy Qualifier" content encoded byte array.
   */
  public void setEncodedQualifier(byte[] value) {
    m_EncodedQualifier = value;

    return;
  }

  // - Methods.

  /**
   * Adding current object to given extended key policy memory area pointer and
   * policy index in sequence.
   * 
   * @param certificatePolicies
   *            Extended key policy.
   * @param policyInformationIndex
   *            Policy index in sequence.
   * 
   * @throws Asn1Exception
   *             Runtime error.
   */
  public void addToCertificatePolicies(long certificatePolicies, int policyInformationIndex) throws Asn1Exception {
    // The policy must already exist at policyInformationIndex. The qualifier info must be set, but
    // the content is passed on even when null.
    Asn1pars.addExtensionPolicyQualifier(certificatePolicies, policyInformationIndex, getPolicyQualifierOid(),
        getEncodedQualifier());
    
    return;
  }
}
