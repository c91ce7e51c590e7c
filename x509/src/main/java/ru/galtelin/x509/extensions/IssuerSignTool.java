package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.IssuerSignToolInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Информация об издателе.
 */
public class IssuerSignTool 
{
    
    /** Название СКЗИ организации, выпустившей сертификат. */
    private String _signTool;     
    public String getSignTool ()
    {
        return _signTool;
    }    
    /**
     * All four setters reject null, so a constructed object never holds a null field.
     */
    public void setSignTool (String value)
    {
        if (value == null)
            throw new IllegalArgumentException ("SignTool");
        
        _signTool = value;
    }

    /** Название СКЗИ удостоверяющего центра организации, выпустившей сертификат. */
    private String _caTool;     
    public String getCaTool () 
    {
        return _caTool;
    }    
    public void setCaTool (String value) 
    {
        if (value == null)
            throw new IllegalArgumentException ("CaTool");
        
        _caTool = value;
    }

    /** Сертификат ключа СКЗИ, с помощью которого был подписан сертификат. */
    private String _signToolCert;
    public String getSignToolCert () 
    {
        return _signToolCert;
    }
    public void setSignToolCert (String value) 
    {
        if (value == null)
            throw new IllegalArgumentException ("SignToolCert");
        
        _signToolCert = value;
    }

    /** Сертификат ключа СКЗИ, с помощью которого был подписан список отозванных сертификатов. */
    private String _caToolCert;
    public String getCaToolCert ()
    {
        return _caToolCert;
    }
    public void setCaToolCert (String value)
    {
        if (value == null)
            throw new IllegalArgumentException ("CaToolCert");
        
        _caToolCert = value;
    }

    /**
     * Конструктор.
     * @param encodedValue - Массив байт с закодированный структурой.
     * @throws Asn1Exception 
     */
    public IssuerSignTool (byte[] encodedValue) throws Asn1Exception
    {
        // The decoded fields pass through the null-checking setters. A null field in the decoded
        // info throws IllegalArgumentException.
        IssuerSignToolInfo issuerInfo = Asn1pars.decodeExtensionIssuerSignTool (encodedValue);
        
        setSignTool (issuerInfo.getSignTool ());
        setCaTool (issuerInfo.getCaTool ());
        setSignToolCert (issuerInfo.getSignToolCert ());
        setCaToolCert (issuerInfo.getCaToolCert ());
    }
    
    /**
     * Конструктор.
     * @param issuerInfo - Информация об издателе.
     */
    public IssuerSignTool (IssuerSignToolInfo issuerInfo)
    {
        // A null issuerInfo throws NullPointerException.
        setSignTool (issuerInfo.getSignTool ());
        setCaTool (issuerInfo.getCaTool ());
        setSignToolCert (issuerInfo.getSignToolCert ());
        setCaToolCert (issuerInfo.getCaToolCert ());
    }
    
    /**
     * Декодирует закодированную структуру и использует ее для создания нового объекта.
     * @param encodedValue - Массив байт с закодированный структурой.
     * @return - Созданный объект.
     * @throws Asn1Exception 
     */
    public static IssuerSignTool decode (byte[] encodedValue) throws Asn1Exception
    {
        // This gives the same result as the byte[] constructor.
        IssuerSignToolInfo issuerInfo = Asn1pars.decodeExtensionIssuerSignTool (encodedValue);
        return new IssuerSignTool (issuerInfo);
    }
    
    /**
     * Кодирует экземпляр структуры.
     * @return - Массив байт с закодированный структурой.
     * @throws Asn1Exception 
     */
    public byte[] getEncodedValue () throws Asn1Exception
    {
        // The current fields are copied into a new info object just for encoding.
        return Asn1pars.encodeExtensionIssuerSignTool (new IssuerSignToolInfo (getSignTool (), getCaTool (), getSignToolCert (), getCaToolCert ()));
    }
}
