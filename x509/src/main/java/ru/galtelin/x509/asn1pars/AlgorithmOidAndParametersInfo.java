/*
 * Pairs an algorithm OID with its still-encoded parameters; both arrays are stored as given, with
 * no check or copy.
 */
package ru.galtelin.x509.asn1pars;

public class AlgorithmOidAndParametersInfo
{
	private byte[] m_AlgorithmOid = null;
	private byte[] m_EncodedParameters = null;
	
	public AlgorithmOidAndParametersInfo(byte[] algorithmOid, byte[] encodedParameters)
	{
		m_AlgorithmOid = algorithmOid;
		m_EncodedParameters = encodedParameters;
	}
	
	public byte[] getAlgorithmOid() { return m_AlgorithmOid; }
	public byte[] getEncodedParameters() { return m_EncodedParameters; }
}
