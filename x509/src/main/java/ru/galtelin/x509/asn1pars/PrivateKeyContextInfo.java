/*
 * Holds a private key context as an integer type code and a byte value, set in the constructor and
 * read through getters.
 */
package ru.galtelin.x509.asn1pars;

public class            PrivateKeyContextInfo{

    /**
     * Тип контекста закрытого ключа.
     */
    private int         m_PrivateKeyContextType     = 0;

    /**
     * Значение контекста закрытого ключа.
     */
    private byte[]      m_PrivateKeyContextValue    = null;

    /**
     * The array is stored and returned by reference, not copied, and may be null.
     */
    public PrivateKeyContextInfo(int privateKeyContextType, byte[] privateKeyContextValue){
        m_PrivateKeyContextType = privateKeyContextType;
        m_PrivateKeyContextValue = privateKeyContextValue;
    }

    public int getPrivateKeyContextType(){
        return m_PrivateKeyContextType;
    }

    public byte[] getPrivateKeyContextValue(){
        return m_PrivateKeyContextValue;
    }
}
