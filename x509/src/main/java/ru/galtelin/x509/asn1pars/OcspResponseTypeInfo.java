/*
 * Extends OidInfo to tie an OCSP response type constant to its OID entry. The entry is either a
 * named known type or an Unknown entry built from raw OID bytes.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

public class OcspResponseTypeInfo extends OidInfo 
{
	private OcspResponseType _responseType;

	public OcspResponseType getResponseType() 
	{
		return _responseType;
	}

	public OcspResponseTypeInfo(OcspResponseType responseType, String englishName, String russianName, String oidString)
		throws Asn1Exception
	{
		super(englishName, russianName, oidString, OidType.OcspResponseType);
		_responseType = responseType;
	}
	
	/**
	 * Meant for an OID that has no known entry. The names are fixed to "Unknown" and the type to
	 * OcspResponseType.Unknown.
	 */
	public OcspResponseTypeInfo(byte[] oid) throws Asn1Exception
	{
		super("Unknown", "Неизвестно", oid, OidType.OcspResponseType);
		_responseType = OcspResponseType.Unknown;
	}
}
