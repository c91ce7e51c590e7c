/*
 * Holds one certificate extension as its OID bytes, a critical flag and the encoded value, and
 * renders all three as text for display.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.convert.Convert;

public class ExtensionInfo
{
	private byte[] m_ExtensionOid = null;
	private boolean m_Critical = false;
	private byte[] m_EncodedExtension = null;
	
	public ExtensionInfo(byte[] extensionOid, boolean critical, byte[] encodedExtension)
	{
		m_ExtensionOid = extensionOid;
		m_Critical = critical;
		m_EncodedExtension = encodedExtension;
	}
	
	public byte[] getExtensionOid() { return m_ExtensionOid; }
	public boolean getCritical() { return m_Critical; }
	public byte[] getEncodedExtension() { return m_EncodedExtension; }

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// Putting "К" or "Не к" in front of the shared ending spells out the full phrase for a
		// critical or a non-critical extension.
		sb.append((m_Critical ? "К" : "Не к") + "ритическое расширение");
		sb.append("\nOID: " + Convert.convertBytesToHexString(m_ExtensionOid, true, false));
		sb.append("\nЗначение: " + Convert.convertBytesToHexString(m_EncodedExtension, true, false));
		return sb.toString();
	}
}
