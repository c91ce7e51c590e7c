/*
 * Pairs an encryption algorithm OID with its encoded parameters; the arrays are stored as given,
 * without checks or copies.
 */
package ru.galtelin.x509.asn1pars;

public class EncryptionAlgorithmInfo
{
	private byte[] m_AlgorithmOid = null;
	private byte[] m_EncodedParameters = null;
	
	public EncryptionAlgorithmInfo(byte[] algorithmOid, byte[] encodedParameters)
	{
		m_AlgorithmOid = algorithmOid;
		m_EncodedParameters = encodedParameters;
	}
	
	public byte[] getAlgorithmOid() { return m_AlgorithmOid; }
	public byte[] getEncodedParameters() { return m_EncodedParameters; }
}
