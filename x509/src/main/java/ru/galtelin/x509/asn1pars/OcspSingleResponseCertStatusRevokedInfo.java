/*
 * Holds the details of a revoked certificate: the revocation time as a Calendar and the reason
 * code.
 */
package ru.galtelin.x509.asn1pars;

import java.util.Calendar;

import ru.galtelin.x509.extensions.ReasonCode;

public class OcspSingleResponseCertStatusRevokedInfo 
{
	private Calendar _RevocationTime;
	public Calendar getRevocationTime() { return _RevocationTime; }
	
	private ReasonCode _RevocationReason;
	public ReasonCode getRevocationReason() { return _RevocationReason; }
	
	/**
	 * Keeps the passed Calendar itself, so later changes to it also change the stored time.
	 */
	public OcspSingleResponseCertStatusRevokedInfo(Calendar revocationTime, ReasonCode revocationReason)
	{
		_RevocationTime = revocationTime;
		_RevocationReason = revocationReason;
	}
}
