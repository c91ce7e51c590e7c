/*
 * Holds the same pairing of general name type and content bytes as GeneralNameInfo, but is built
 * only from an enum constant.
 */
package ru.galtelin.x509.asn1pars;

public class GeneralNameTypeAndContent
{
	public GeneralNameType getGeneralNameType()
	{
		return _Type;
	}
	private GeneralNameType _Type;
	
	public byte[] getContent()
	{
		return _Content;
	}
	private byte[] _Content = null;
	
	public GeneralNameTypeAndContent(GeneralNameType type, byte[] content)
	{
		_Type = type;
		_Content = content;
	}
}
