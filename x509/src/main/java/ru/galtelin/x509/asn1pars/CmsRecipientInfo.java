/*
 * Pairs a recipient info type with a recipient info value held as a long; the constructor sets
 * both once, and they are only read after that.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.Cms.RecipientInfoType;

public class CmsRecipientInfo
{
	private RecipientInfoType m_RecipientType = null;
	private long m_RecipientInfo = 0;
	
	public CmsRecipientInfo(RecipientInfoType recipientInfoType, long recipientInfo)
	{
		m_RecipientType = recipientInfoType;
		m_RecipientInfo = recipientInfo;
	}
	
	public RecipientInfoType getRecipientInfoType() { return m_RecipientType; }
	public long getRecipientInfo() { return m_RecipientInfo; }
}
