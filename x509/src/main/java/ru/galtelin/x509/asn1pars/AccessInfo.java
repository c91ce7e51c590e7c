/*
 * Pairs an access method OID, as raw bytes, with a location held as a long; both are stored as
 * passed and have no setters.
 */
package ru.galtelin.x509.asn1pars;

public class AccessInfo
{
    private byte[] m_MethodOid = null;
    private long m_Location = 0;

    public AccessInfo(byte[] methodOid, long location)
    {
        m_MethodOid = methodOid;
        m_Location = location;
    }

    public byte[] getMethodOid()
    {
        return m_MethodOid;
    }

    public long getLocation()
    {
        return m_Location;
    }
       
}
