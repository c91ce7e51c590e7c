/*
 * Pairs a policy qualifier ID with its qualifier; both are raw byte arrays set once by the
 * constructor and then only read.
 */
package ru.galtelin.x509.asn1pars;

public class ExtensionPolicyQualifierInfo
{
	public byte[] getPolicyQualifierID()
	{
		return m_PolicyQualifierID;
	}
	private byte[] m_PolicyQualifierID;

	public byte[] getQualifier()
	{
		return m_Qualifier;
	}
	private byte[] m_Qualifier;

	public ExtensionPolicyQualifierInfo(byte[] policyQualifierID, byte[] qualifier)
	{
		m_PolicyQualifierID = policyQualifierID;
		m_Qualifier = qualifier;
	}
}
