package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Архивные значения закрытого ключа.
 */
public class KeyStorage implements Serializable
{    
    private static final long serialVersionUID = -5659001945056602342L;
	
	/**
     * Тип носителя.
     */
    private KeyStorageType m_Type = KeyStorageType.Unknown;
    public KeyStorageType getType ()
    {
        return m_Type;
    }
    public void setType (KeyStorageType value)
    {
        // No null check here, unlike the other extension classes.
        m_Type = value;
    }

    /**
     * Идентификатор ключа.
     */
    private String m_Identifier = null;
    public String getIdentifier ()
    {
        return m_Identifier;
    }
    public void setIdentifier (String value)
    {
        m_Identifier = value;
    }

    /**
     * Конструктор по умолчанию.
     */
    public KeyStorage ()
    {               
    }

    /**
     * Конструктор.
     * @param type - Тип носителя.
     * @param identifier - Идентификатор ключа.
     */
    public KeyStorage (KeyStorageType type, String identifier)
    {
        this ();
        
        m_Type = type;
        m_Identifier = identifier;
    }

    /**
     * Конструктор.
     * @param encodedValue - Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public KeyStorage (byte[] encodedValue) throws Asn1Exception
    {
        // this() sets nothing itself; the field defaults Unknown and null apply until decoding
        // overwrites them.
        this ();
        decodeValue (encodedValue);
    }

    /**
     * Декодирование значения расширения.
     * @param encodedValue - Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public void decodeValue (byte[] encodedValue) throws Asn1Exception
    {
        // The decoder returns the type and fills the identifier through this buffer as an out
        // parameter.
        StringBuffer identifier = new StringBuffer ();
        m_Type = Asn1pars.decodeExtensionKeyStorage (encodedValue, identifier);
        m_Identifier = identifier.toString ();
    }

    /**
     * Кодирование значения расширения.
     * @return Закодированное значение расширения.
     * @throws ArgumentNullException
     * @throws Asn1Exception 
     */
    public byte[] getEncodedValue () throws Asn1Exception
    {
        // The identifier is passed as it is and may be null if it was never set or decoded.
        return Asn1pars.encodeExtensionKeyStorage (getType (), getIdentifier ());
    }
}
