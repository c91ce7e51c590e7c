package ru.galtelin.x509.asn1pars;

/*
    Information about the X.509 name entry
 */
public class X509NameEntryInfoEx {

    /*
            Entry value
         */
    private byte[] m_Content = null;
    /*
        Entry object ID
     */
    private byte[] m_Oid = null;
    /*
        Entry type class
     */
    private byte m_ClassType;
    /*
        Entry constructed flag
     */
    private byte m_Constructed;
    /*
        Entry type
     */
    private byte m_Tag;

    /**
     * The constructor is package-private, so only code in this package creates entries.
     */
    X509NameEntryInfoEx(
            byte[] content,
            byte[] oid,
            byte classType,
            byte constructed,
            byte tag) {
        // The arrays are kept by reference and the getters return them directly. classType,
        // constructed and tag are each held as a single byte exactly as passed.
        m_Content = content;
        m_Oid = oid;
        m_ClassType = classType;
        m_Constructed = constructed;
        m_Tag = tag;
    }

    /*
        Entry value
     */
    public byte[] getContent() {
        return m_Content;
    }

    /*
        Entry object ID
     */
    public byte[] getOid() {
        return m_Oid;
    }

    /*
        Entry type class
     */
    public byte getClassType() {
        return m_ClassType;
    }

    /*
        Entry constructed flag
     */
    public byte getConstructed() {
        return m_Constructed;
    }

    /*
        Entry type
     */
    public byte getTag() {
        return m_Tag;
    }
}
