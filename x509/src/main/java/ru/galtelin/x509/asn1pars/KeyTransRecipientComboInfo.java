/*
 * Holds a key transport recipient's issuer as a long value together with serial number and subject
 * key identifier byte arrays, all set in the constructor.
 */
package ru.galtelin.x509.asn1pars;

public class KeyTransRecipientComboInfo 
 {
 	private long m_Issuer = 0;
    private byte[] m_SerialNumber = null;
    private byte[] m_SubjectKeyIdentifier = null;
    
 	/**
 	 * Keeps the caller's arrays rather than copies, so later changes to them show through the
 	 * getters, and either array may be null.
 	 */
 	public KeyTransRecipientComboInfo(long issuer, byte[] serialNumber, byte[] subjectKeyIdentifier)
    {
    	m_Issuer = issuer;
    	m_SerialNumber = serialNumber;
    	m_SubjectKeyIdentifier = subjectKeyIdentifier; 
    }
 	
 	public long getIssuer() { return m_Issuer; }
 	
 	public byte[] getSerialNumber() { return m_SerialNumber; } 	
 	
 	public byte[] getSubjectKeyIdentifier() { return m_SubjectKeyIdentifier; }
 }
