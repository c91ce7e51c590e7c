/*
 * Holds one CMS CRL entry with its type info, in either decoded object form or encoded bytes,
 * depending on which constructor was used. Each getter returns the stored form when it exists.
 * Asking for the form that was not stored goes through a switch on the CRL type.
 */
package ru.galtelin.x509.Cms;

/**
 * Списки отозванных сертификатов CMS
 */
public class CrlChoice
{
	private CrlTypeInfo m_CrlTypeInfo;
	private Object m_Crl;
	private byte[] m_EncodedCrl;
	public CrlChoice(CrlTypeInfo crlType, byte[] encodedCrl)
	{
		m_CrlTypeInfo = crlType;
		m_EncodedCrl = encodedCrl;
	}

	public CrlChoice(CrlTypeInfo crlType, Object crl)
	{
		m_CrlTypeInfo = crlType;
		m_Crl = crl;
	}
	
	/**
	 * Свойства типа списка отозванных сертификатов
	 */
	public CrlTypeInfo getCrlTypeInfo(){ return m_CrlTypeInfo;}
	/**
	 * Тип списка отозванных сертификатов 
	 */
	public CrlType getCrlType(){ return m_CrlTypeInfo.getCrlType();}
	/**
	 * Список отозванных сертификатов раскодированный
	 * @throws Exception 
	 */
	public Object getCrl() throws Exception
	{
		if ((m_Crl == null) && (m_EncodedCrl != null))
		{
			// When only the encoded form is present, every CRL type falls into the default branch,
			// which throws.
			switch((m_CrlTypeInfo.getCrlType()))
			{
			
				default:
					throw new  Exception("Не задан алгоритм декодирования для сертификата типа " + m_CrlTypeInfo.toString());			
			}
		}
		return m_Crl;
	}
	
	/**
	 * Список отозванных сертификатов закодированный
	 */
	public byte[] getEncodedCrl() 
	{
		// The same rule applies in reverse: an object with no encoded bytes makes this throw
		// IllegalArgumentException.
		if ((m_EncodedCrl == null) && (m_Crl != null))
		{
			switch((m_CrlTypeInfo.getCrlType()))
			{
			
				default:
					throw new  IllegalArgumentException("Не задан алгоритм кодирования для сертификата типа " + m_CrlTypeInfo.toString());			
			}
		}
		return m_EncodedCrl;
	}
}
