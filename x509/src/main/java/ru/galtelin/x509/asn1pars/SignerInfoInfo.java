/*
 * Holds a signer's issuer as a long together with serial number and subject key identifier byte
 * arrays, set in the constructor and read through getters.
 */
package ru.galtelin.x509.asn1pars;

public class SignerInfoInfo
{
 	private long m_Issuer = 0;
    private byte[] m_SerialNumber = null;
    private byte[] m_SubjectKeyIdentifier = null;
    
 	/**
 	 * Keeps the passed arrays by reference rather than copying them, and either may be null.
 	 */
 	public SignerInfoInfo(long issuer, byte[] serialNumber, byte[] subjectKeyIdentifier)
    {
    	m_Issuer = issuer;
    	m_SerialNumber = serialNumber;
    	m_SubjectKeyIdentifier = subjectKeyIdentifier; 
    }
 	
 	public long getIssuer() { return m_Issuer; }
 	
 	public byte[] getSerialNumber() { return m_SerialNumber; } 	
 	
 	public byte[] getSubjectKeyIdentifier() { return m_SubjectKeyIdentifier; }
}
