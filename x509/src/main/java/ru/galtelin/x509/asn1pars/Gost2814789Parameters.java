/*
 * Holds the IV and the encryption parameter set for GOST 28147-89, keeping the set both as an enum
 * constant and as encoded OID bytes. Each constructor takes one form and derives the other: from
 * the enum via getOid, or from the OID via findByOid.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/// Параметры Gost2814789
public class Gost2814789Parameters
{

    private byte[] m_IV;
    private byte[] m_EncryptionParamSetOid;
    private Gost2814789EncryptionParamSet m_EncryptionParamSet;
    
    public Gost2814789Parameters(byte[] iv, Gost2814789EncryptionParamSet encryptionParamSet) throws Asn1Exception
    {
        if (iv == null)
            throw new IllegalArgumentException("iv");
        
        m_IV = iv;
        m_EncryptionParamSet = encryptionParamSet;

        // encryptionParamSet must be non-null, since its OID is taken here.
        m_EncryptionParamSetOid = m_EncryptionParamSet.getOid();
    }
    
    public Gost2814789Parameters(byte[] iv, byte[] encryptionParamSetOid) throws Asn1Exception
    {
        if (iv == null) 
            throw new IllegalArgumentException("iv");
        
        if (encryptionParamSetOid == null) 
            throw new IllegalArgumentException("encryptionParamSetOid");
        
        m_IV = iv;
        m_EncryptionParamSetOid = encryptionParamSetOid;
        // May be null when the OID matches no known set; the raw OID is kept either way, so
        // getEncryptionParamSetOid still returns it.
        m_EncryptionParamSet = Gost2814789EncryptionParamSet.findByOid(encryptionParamSetOid);
    }
    
    public byte[] getIV()
    {
        return m_IV;
    }

    public byte[] getEncryptionParamSetOid()
    {
        return m_EncryptionParamSetOid;
    }

    public String getEncryptionParamSetOidString() throws Asn1Exception
    {
        // Null and empty OIDs are handled before conversion: null gives null, and a zero-length
        // array gives an empty string.
        if (m_EncryptionParamSetOid == null) return null;
        if (m_EncryptionParamSetOid.length == 0) return "";
        return Asn1pars.convertOidToString(m_EncryptionParamSetOid);
    }

    public Gost2814789EncryptionParamSet getEncryptionParamSet()
    {
        return m_EncryptionParamSet;
    }
}
