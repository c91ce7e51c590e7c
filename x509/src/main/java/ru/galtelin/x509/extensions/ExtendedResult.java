/*
 * Carries a result code and a free-text description, and converts the pair to and from DER through
 * Asn1pars.
 */
package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtendedResultCodeInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class ExtendedResult
{
    /**
     * A new object reports Unknown with a null description until it is set or decoded.
     */
    private ExtendedResultCode m_Code = ExtendedResultCode.Unknown;
    private String m_Description = null;

    public ExtendedResultCode getCode() {
        return m_Code;
    }

    public void setCode(ExtendedResultCode value) {
        m_Code = value;
    }

    public String getDescription() {
        return m_Description;
    }

    public void setDescription(String value) {
        m_Description = value;
    }

    public ExtendedResult()
    {}

    public ExtendedResult(ExtendedResultCode code, String description)
    {
        setCode(code);
        setDescription(description);
    }

    public ExtendedResult(byte[] encodedValue) throws Asn1Exception
    {
        decodeValue(encodedValue);
    }

    /**
     * Overwrites both the code and the description with what the decoder returns.
     */
    public void decodeValue(byte[] encodedValue) throws Asn1Exception
    {
        ExtendedResultCodeInfo ercInfo = Asn1pars.decodeExtensionExtendedResult(encodedValue);
        setCode(ercInfo.getExtendedResultCode());
        setDescription(ercInfo.getDescription());
    }

    public byte[] getEncodedValue() throws Asn1Exception
    {
        // Encodes whatever is currently set, including the Unknown default and a null description.
        return Asn1pars.encodeExtensionExtendedResult(getCode(), getDescription());
    }
}
