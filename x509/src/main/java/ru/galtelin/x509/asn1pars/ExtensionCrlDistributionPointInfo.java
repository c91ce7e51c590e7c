/*
 * Holds four values of a CRL distribution point: the full name, the name relative to the CRL
 * issuer and the CRL issuer as longs, and the reason flags as an int. All four are zero until the
 * constructor sets them, and the class offers only getters.
 */
package ru.galtelin.x509.asn1pars;

public class ExtensionCrlDistributionPointInfo
{
	private long m_DistributionPointFullName = 0;
	private long m_DistributionPointNameRelativeToCrlIssuer = 0;
	private int m_ReasonFlags = 0;
	private long m_CrlIssuer = 0;
	
	public ExtensionCrlDistributionPointInfo(long distributionPointFullName, long distributionPointNameRelativeToCrlIssuer, int reasonFlags, long crlIssuer)
	{
		m_DistributionPointFullName = distributionPointFullName;
		m_DistributionPointNameRelativeToCrlIssuer = distributionPointNameRelativeToCrlIssuer;
		m_ReasonFlags = reasonFlags;
		m_CrlIssuer = crlIssuer;
	}
	
	public long getDistributionPointFullName() { return m_DistributionPointFullName; }
	public long getDistributionPointNameRelativeToCrlIssuer() { return m_DistributionPointNameRelativeToCrlIssuer; }
	public int getReasonFlags() { return m_ReasonFlags; }
	public long getCrlIssuer() { return m_CrlIssuer; }
}
