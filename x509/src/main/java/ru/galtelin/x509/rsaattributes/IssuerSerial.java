/*
 * Holds an issuer and a serial number together. Both constructors store the given serial array by
 * reference, and the setters replace either part.
 */
package ru.galtelin.x509.rsaattributes;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralNames;

public class IssuerSerial implements Serializable 
{
	//издатель сертификата
	private GeneralNames _issuer = null;

	//серийный номер сертификата
	private byte[] _serialNumber = null;

	public IssuerSerial(GeneralNames issuer, byte[] serialNumber) 
	{
		_issuer = issuer;
		_serialNumber = serialNumber;
	}

	public IssuerSerial(long issuer, byte[] serialNumber) throws Asn1Exception 
	{
		// A zero handle means no issuer and leaves _issuer null; any other value is passed to
		// GeneralNames, and its Asn1Exception propagates.
		if (issuer == 0)
			_issuer = null;
		else
			_issuer = new GeneralNames(issuer);
		
		_serialNumber = serialNumber;
	}

	public GeneralNames getIssuer() 
	{
		return _issuer;
	}
	
	public void setIssuer(GeneralNames value)
	{
		_issuer = value;
	}

	public byte[] getSerialNumber()
	{
		return _serialNumber; 
	}
	
	public void setSerialNumber(byte[] value)
	{
		_serialNumber = value;
	}
}
