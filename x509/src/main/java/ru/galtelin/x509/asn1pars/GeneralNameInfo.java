/*
 * Holds a general name's type and raw content; the type can be given directly or as an integer
 * code.
 */
package ru.galtelin.x509.asn1pars;

public class GeneralNameInfo
{
	private GeneralNameType m_Type = null;
	private byte[] m_Content = null;

	public GeneralNameInfo(GeneralNameType type, byte[] content)
	{
		m_Type = type;
		m_Content = content;
	}

	/**
	 * A code outside 0 to 8 has no constant, so the type becomes null.
	 */
	public GeneralNameInfo(int value, byte[] content)
	{
		m_Type = GeneralNameType.lookup(value);
		m_Content = content;
	}

	public GeneralNameType getType() { return m_Type; }
	public byte[] getContent() { return m_Content; }
}
