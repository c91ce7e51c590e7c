/*
 * Holds an IV together with an encryption parameter set, which is kept both as encoded OID bytes
 * and as the matching record from Gost2814789EncryptionParamSetInfoCollection. One constructor
 * starts from the enum constant and takes the OID from that record. The other starts from the OID
 * bytes and searches for a record, which may find none.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class Gost2814789Parameters
{
	private byte[] m_IV = null;
	private byte[] m_EncryptionParamSetOid = null;
	private Gost2814789EncryptionParamSetInfo m_EncryptionParamSetInfo = null;
	
	public byte[] getIV() { return m_IV; }
	public byte[] getEncryptionParamSetOid() { return m_EncryptionParamSetOid; }
	/**
	 * Gives null when no OID is held and an empty string for a zero-length OID, so the converter
	 * only ever receives non-empty bytes.
	 */
	public String getEncryptionParamSetOidString() throws Asn1Exception
	{
		if (m_EncryptionParamSetOid == null)
		{
			return null;
		}
		if (m_EncryptionParamSetOid.length == 0)
		{
			return "";
		}
		return Asn1pars.convertOidToString(m_EncryptionParamSetOid);
	}
	
	/**
	 * Falls back to Unknown when the OID matched no record in the collection.
	 */
	public Gost2814789EncryptionParamSet getEncryptionParamSet()
	{
		if (m_EncryptionParamSetInfo == null)
		{
			return Gost2814789EncryptionParamSet.Unknown;
		}
		return m_EncryptionParamSetInfo.getGost2814789EncryptionParamSet();
	}

	public Gost2814789EncryptionParamSetInfo getEncryptionParamSetInfo()
	{
		return m_EncryptionParamSetInfo;
	}
	
	public Gost2814789Parameters(byte[] iv, Gost2814789EncryptionParamSet encryptionParamSet)
	{
		if (iv == null)
		{
			throw new IllegalArgumentException("iv");
		}
		
		m_IV = iv;
		// getInfo throws IllegalArgumentException for a set with no record, so the OID on the next
		// line is never read from null.
		m_EncryptionParamSetInfo = Gost2814789EncryptionParamSetInfoCollection.getInfo(encryptionParamSet);
		m_EncryptionParamSetOid = m_EncryptionParamSetInfo.getOid();
	}
	
	public Gost2814789Parameters(byte[] iv, byte[] encryptionParamSetOid)
	{
		if (iv == null)
		{
			throw new IllegalArgumentException("iv");
		}
		if (encryptionParamSetOid == null)
		{
			throw new IllegalArgumentException("encryptionParamSetOid");
		}
		
		m_IV = iv;
		m_EncryptionParamSetOid = encryptionParamSetOid;
		// This is null when no record has these exact bytes; the object is still built and then
		// reports Unknown.
		m_EncryptionParamSetInfo = Gost2814789EncryptionParamSetInfoCollection.find(m_EncryptionParamSetOid);
	}
}
