/*
 * Enumerates GOST 28147-89 encryption parameter sets, each with an integer code, a display name
 * and a dotted OID string. lookup maps a code to its constant through a map built when the class
 * loads. findByOid converts each constant's OID string to encoded bytes with Asn1pars and compares
 * the result with the given bytes.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/// Параметры алгоритма шифрования ГОСТ 28147-89.
public enum Gost2814789EncryptionParamSet
{
    /**
     * Unknown holds "0" as its OID string, which findByOid converts like the others.
     */
    Unknown(0, "Неизвестно", "0"),
    A(1, "A", "1.2.643.2.2.31.1"),
    B(2, "B", "1.2.643.2.2.31.2"),
    C(3, "C", "1.2.643.2.2.31.3"),
    D(4, "D", "1.2.643.2.2.31.4"),
    Oscar11(5, "Oscar11", "1.2.643.2.2.31.5"),
    Oscar10(6, "Oscar10", "1.2.643.2.2.31.6"),
    Ric(7, "Ric", "1.2.643.2.2.31.7"),
    Test(8, "Test", "1.2.643.2.2.31.0"),
    Z(9, "Z", "1.2.643.7.1.2.5.1.1");

    private int _value;
    private String _name;
    private String _oid;

    Gost2814789EncryptionParamSet(int value, String name, String oid)
    {
        this._value = value;
        this._name = name;
        this._oid = oid;
    }
    
    public int value()
    {
        return _value;
    }
    
    public String getDescription()
    {
        return _name;
    }

    /**
     * Converts the string on every call; nothing is cached.
     */
    public byte[] getOid() throws Asn1Exception
    {
        return Asn1pars.convertStringToOid(_oid);
    }
    
    private static TreeMap<Integer, Gost2814789EncryptionParamSet> _map = new TreeMap();

    static
    {
        for (Gost2814789EncryptionParamSet num : Gost2814789EncryptionParamSet.values())
        {
            _map.put(num.value(), num);
        }
    }                   
    
    public static Gost2814789EncryptionParamSet lookup(int value)
    {
        return _map.get(value);
    }
    
    public static Gost2814789EncryptionParamSet findByOid(byte[] oid) throws Asn1Exception
    {

        // Scans in declaration order and returns the first constant whose encoded OID matches; it
        // returns null when none matches, e.g. for an OID outside this list.
        for (Gost2814789EncryptionParamSet paramSet : Gost2814789EncryptionParamSet.values())
            if (Convert.isArraysEquals(oid, paramSet.getOid()))
                return paramSet;

        return null;
    }
    
    @Override
    public String toString() {
        // Gives the short name, e.g. "Oscar11", rather than the OID.
        return getDescription();
    }
}
