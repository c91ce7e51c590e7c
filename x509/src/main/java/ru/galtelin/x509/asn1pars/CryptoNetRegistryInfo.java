/*
 * Carries three values for crypto network registration: a network code, an organization code and a
 * registry value that may be null. All three are set only by the constructor, whose arguments
 * replace the empty-string and null defaults.
 */
package ru.galtelin.x509.asn1pars;

public class CryptoNetRegistryInfo 
{
    private String m_CryptoNetCode = "";
    private String m_OrganizationCode = "";
    private Integer m_RegistryInCryptoNet = null;
    
    public CryptoNetRegistryInfo(String cryptoNetCode, String organizationCode, Integer registryInCryptoNet)
    {
        m_CryptoNetCode = cryptoNetCode;
        m_OrganizationCode = organizationCode;
        m_RegistryInCryptoNet = registryInCryptoNet;
    }
    
    public String getCryptoNetCode()
    {
        return m_CryptoNetCode;
    }
    
    public String getOrganizationCode()
    {
        return m_OrganizationCode;
    }
    
    public Integer getRegistryInCryptoNet()
    {
        return m_RegistryInCryptoNet;
    }
}
