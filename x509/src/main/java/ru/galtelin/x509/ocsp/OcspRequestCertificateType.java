/*
 * Maps numeric codes to certificate kinds and back. The static map is filled in declaration order,
 * so Unknown and All both carry 0 and lookup(0) returns All.
 */
package ru.galtelin.x509.ocsp;

import java.util.TreeMap;

public enum OcspRequestCertificateType
{
    Unknown(0),
    All(0),
    X509(1),
    Bicrypt(2),
    Qualified(3),
    X509Chain(4),
    X509ChainWithoutRoot(5),
    NotQualified(6);
    
    private int _value;
    
    OcspRequestCertificateType(int value)
    {
        _value = value;
    }
    
    public int value() {return _value;}
    
    private static TreeMap<Integer, OcspRequestCertificateType> _map;
    static {
        _map = new TreeMap<Integer, OcspRequestCertificateType>();
        for(OcspRequestCertificateType num : OcspRequestCertificateType.values()) {
            _map.put(num.value(), num);
        } 
    }
    
    /**
     * Returns null for a code that has no constant, for example 7 or -1.
     */
    public static OcspRequestCertificateType lookup(int value) {
        return _map.get(value);
    }   
}
