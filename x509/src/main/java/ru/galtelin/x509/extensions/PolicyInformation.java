package ru.galtelin.x509.extensions;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Contains requirements for reference of a certificate to a specific expanded
 * key specification.
 * 
 */
public class PolicyInformation implements Serializable {
  /**
   * Changing this value makes previously serialized PolicyInformation objects fail to deserialize.
   */
  private static final long serialVersionUID = 5131217007028742353L;
  // - Fields.

  /**
   * Policy Identifier information.
   */
  private PolicyIdentifierInfo m_PolicyIdentifierInfo = null;

  /**
   * An OPTIONAL sequence of qualifiers addressed with application requirements
   * for interpretation and management of a reference to a specific key
   * expansion.
   */
  private ArrayList<PolicyQualifier> m_PolicyQualifiers = new ArrayList<PolicyQualifier>();

  // - Constructors.

  /**
   * Initialization.
   */
  public PolicyInformation() {
    // The identifier info stays null. The OID getters, the info string getter and
    // addToCertificatePolicies all dereference it, so it must be set first.
    super();

    return;
  }

  /**
   * Initialization using given Policy Identifier information.
   * 
   * @param policyIdentifierInfo
   *            Policy Identifier information.
   */
  public PolicyInformation(PolicyIdentifierInfo policyIdentifierInfo) {
    super();

    m_PolicyIdentifierInfo = policyIdentifierInfo;

    return;
  }

  /**
   * Initialization using given extended key policy memory area pointer and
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
  public PolicyInformation(long certificatePolicies, int policyInformationIndex) throws Asn1Exception {
    super();

    // The identifier is read first, then the qualifier count for the same index. Qualifiers are
    // appended in stored order, so their positions survive a write back.
    byte[] policyIdentifier = Asn1pars.getExtensionPolicyInformation(certificatePolicies, policyInformationIndex);
    m_PolicyIdentifierInfo = PolicyIdentifierInfoCollection.getInfo(policyIdentifier);

    int policyQualifiersCount = Asn1pars.getExtensionPolicyQualifiersCount(certificatePolicies, policyInformationIndex);
    for (int qualifierIndex = 0; qualifierIndex < policyQualifiersCount; qualifierIndex++) {
      PolicyQualifier policyQualifier = new PolicyQualifier(certificatePolicies, policyInformationIndex, qualifierIndex);
      m_PolicyQualifiers.add(policyQualifier);
    }

    return;
  }

  // - Properties.

  /**
   * Get Policy Identifier information.
   */
  public PolicyIdentifierInfo getPolicyIdentifierInfo() {
    return m_PolicyIdentifierInfo;
  }

  /**
   * Set Policy Identifier information.
   */
  public void setPolicyIdentifierInfo(PolicyIdentifierInfo value) throws Asn1Exception {
    if (value == null)
      throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "PolicyIdentnfierInfo = null");

    m_PolicyIdentifierInfo = value;

    return;
  }

  /**
   * Get Policy Identifier OID.
   */
  public byte[] getPolicyIdentifierOid() {
    // Throws NullPointerException while no identifier info has been set.
    return m_PolicyIdentifierInfo.getOid();
  }

  /**
   * Set Policy Identifier OID.
   */
  public void setPolicyIdentifierOid(byte[] value) throws Asn1Exception {
    if (value == null)
      throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "PolicyIdentifierOid = null");

    // The stored info is whatever PolicyIdentifierInfoCollection returns for this OID.
    m_PolicyIdentifierInfo = PolicyIdentifierInfoCollection.getInfo(value);

    return;
  }

  /**
   * Get Policy Identifier OID in text format.
   */
  public String getPolicyIdentifierOidString() throws Asn1Exception {
    return Asn1pars.convertOidToString(m_PolicyIdentifierInfo.getOid());
  }

  /**
   * Get Policy Identifier information in text format.
   */
  public String getPolicyIdentifierInfoString() {
    return m_PolicyIdentifierInfo.getRussianName();
  }

  /**
   * Get list of An OPTIONAL sequence of qualifiers addressed with application
   * requirements for interpretation and management of a reference to a specific
   * key expansion.
   */
  public ArrayList<PolicyQualifier> getPolicyQualifiers() {
    // Returns the live list, so qualifiers added through it are written by
    // addToCertificatePolicies.
    return m_PolicyQualifiers;
  }

  // - Methods.

  /**
   * Adding current object to given extended key policy memory area pointer.
   * 
   * @param certificatePolicies
   *            Extended key policy.
   * 
   * @throws Asn1Exception
   *             Runtime error.
   */
  public void addToCertificatePolicies(long certificatePolicies) throws Asn1Exception {
    // The policy must be added before its qualifiers. The index returned here is what attaches
    // each qualifier to this policy.
    int policyInformationIndex = Asn1pars.addExtensionPolicyInformation(certificatePolicies, getPolicyIdentifierOid());

    for (PolicyQualifier policyQualifier : getPolicyQualifiers())
      policyQualifier.addToCertificatePolicies(certificatePolicies, policyInformationIndex);

    return;
  }
}
