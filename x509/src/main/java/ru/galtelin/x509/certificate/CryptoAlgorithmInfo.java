/*
 * Bundles an algorithm constant with its description, dotted OID string, encoded OID bytes and
 * functional type; CryptoAlgorithmInfoCollection creates these once and matches their getOid bytes
 * in findInfoByOid.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class CryptoAlgorithmInfo implements Serializable
{
    private static final long serialVersionUID = -8054982251238049491L;

    private CryptoAlgorithm m_Algorithm;
    private String m_Description;
    private byte[] m_Oid;
    private String m_OidString;
    private CryptoAlgorithmType m_AlgorithmType;

    public CryptoAlgorithm getAlgorithm()
    {
        return m_Algorithm;
    }
    public String description()
    {
        return m_Description;
    }
    public byte[] getOid()
    {
        return m_Oid;
    }
    public String getOidString()
    {
        return m_OidString;
    }
    public CryptoAlgorithmType getAlgorithmType()
    {
        return m_AlgorithmType;
    }

    /**
     * Both the string and its converted form are kept; the conversion runs once here, and if
     * Asn1pars.convertStringToOid throws, no object is created.
     */
    public CryptoAlgorithmInfo(CryptoAlgorithm algorithm,
                               String description,
                               String oidString,
                               CryptoAlgorithmType algorithmType) throws Asn1Exception
    {
        m_Algorithm = algorithm;
        m_Description = description;
        m_OidString = oidString;
        m_Oid = Asn1pars.convertStringToOid( oidString );
        m_AlgorithmType = algorithmType;
    }
}
