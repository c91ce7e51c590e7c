/*
 * Read-only holder of an extended result code and its text description, both set once by the
 * public constructor.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.extensions.ExtendedResultCode;

/// Информация о расширенном коде результата
public class ExtendedResultCodeInfo
{
    /**
     * Private, so code outside this class must supply both values.
     */
    private ExtendedResultCodeInfo()
    {
        
    }
    
    public ExtendedResultCodeInfo(ExtendedResultCode erc, String description)
    {
        m_ExtRC = erc;
        m_Description = description;
    }
    public ExtendedResultCode getExtendedResultCode()
    {
        return m_ExtRC;
    }
    private ExtendedResultCode m_ExtRC;
    
    public String getDescription()
    {
        return m_Description;
    }
    
    private String m_Description;        
}
