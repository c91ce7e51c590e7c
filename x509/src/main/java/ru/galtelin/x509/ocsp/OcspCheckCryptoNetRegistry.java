/*
 * Models the OCSP check crypto-net registry extension, made of a crypto-net code, an organization
 * code and an optional registry value. The decoding constructor copies these from the info object
 * that Asn1pars returns. getEncodedValue passes them back to Asn1pars, with the registry as a
 * nullable Integer.
 */
package ru.galtelin.x509.ocsp;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.CryptoNetRegistryInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

@SuppressWarnings("unused")
public class OcspCheckCryptoNetRegistry
{
    private String _cryptoNetCode;

    public String getCryptoNetCode()
    {
        return _cryptoNetCode;
    }

    public void setCryptoNetCode(String value)
    {
        _cryptoNetCode = value;
    }

    private String _organizationCode;

    public String getOrganizationCode()
    {
        return _organizationCode;
    }

    public void setOrganizationCode(String value)
    {
        _organizationCode = value;
    }

    private RegistryInCryptoNet _registryInCryptoNet;

    public RegistryInCryptoNet getRegistryInCryptoNet()
    {
        return _registryInCryptoNet;
    }

    public void setRegistryInCryptoNet(RegistryInCryptoNet value)
    {
        _registryInCryptoNet = value;
    }

    /**
     * An absent registry stays null. A present number is mapped through
     * RegistryInCryptoNet.lookup, whose result is stored as returned.
     */
    public OcspCheckCryptoNetRegistry(byte[] encodedExtension) throws Asn1Exception
    {
        CryptoNetRegistryInfo info = Asn1pars.decodeExtensionOcspCheckCryptoNetRegistry(encodedExtension);
        _cryptoNetCode = info.getCryptoNetCode();
        _organizationCode = info.getOrganizationCode();
        Integer registry = info.getRegistryInCryptoNet();
        if (registry != null)
            _registryInCryptoNet = RegistryInCryptoNet.lookup(registry);
        else
            _registryInCryptoNet = null;
    }

    public OcspCheckCryptoNetRegistry(String cryptoNetCode, String organizationCode, RegistryInCryptoNet registryInCryptoNet)
    {
        _cryptoNetCode = cryptoNetCode;
        _organizationCode = organizationCode;
        _registryInCryptoNet = registryInCryptoNet;
    }

    /**
     * Leaves the registry unset, which getEncodedValue passes on as a null Integer.
     */
    public OcspCheckCryptoNetRegistry(String cryptoNetCode, String organizationCode)
    {
        this(cryptoNetCode, organizationCode, null);
    }

    /**
     * Converts the optional enum to its numeric value. A null registry is sent as a null Integer
     * rather than a number.
     */
    public byte[] getEncodedValue() throws Asn1Exception
    {
        Integer iRegistry = null;
        RegistryInCryptoNet registry = getRegistryInCryptoNet();
        if (registry != null)
            iRegistry = registry.value();
        return Asn1pars.encodeExtensionOcspCheckCryptoNetRegistry(getCryptoNetCode(), getOrganizationCode(), iRegistry);
    }
}
