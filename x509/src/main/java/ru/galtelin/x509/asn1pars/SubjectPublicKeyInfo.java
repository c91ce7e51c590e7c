/*
 * Holds a public key's algorithm OID, encoded key and encoded parameters as raw byte arrays, all
 * set in the constructor.
 */
package ru.galtelin.x509.asn1pars;

public class SubjectPublicKeyInfo 
 {
 	private byte[] m_PublicKeyAlgorithmOid;
    private byte[] m_EncodedPublicKey;
    private byte[] m_EncodedParameters;
    
 	/**
 	 * The accessors are named after the values with no get prefix. Each returns the stored array
 	 * itself, not a copy.
 	 */
 	public byte[] PublicKeyAlgorithmOid() { return m_PublicKeyAlgorithmOid; }
 	
 	public byte[] EncodedPublicKey() { return m_EncodedPublicKey; } 	
 	
 	public byte[] EncodedParameters() { return m_EncodedParameters; }
 	
 	public SubjectPublicKeyInfo(byte[] publicKeyAlgorithmOid, byte[] encodedPublicKey, byte[] encodedParameters)
    {
    	m_PublicKeyAlgorithmOid = publicKeyAlgorithmOid;
    	m_EncodedPublicKey = encodedPublicKey;
    	m_EncodedParameters = encodedParameters; 
    }
 }
