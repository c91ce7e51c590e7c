/*
 * Maps the numeric codes 0 through 5 to document check kinds and back. Each code belongs to
 * exactly one constant.
 */
package ru.galtelin.x509.ocsp;

import java.util.TreeMap;

public enum OcspRequestDocumentType
{
    Unknown(0),
    CheckDoc(1),
    CheckDocSign(2),
    CheckExtendedDoc(3),
    CheckFullDoc(4),
    CheckFullDocSign(5);
    
    private int _value;
    
    OcspRequestDocumentType(int value)
    {
        _value = value;
    }
    
    public int value() {return _value;}
    
    private static TreeMap<Integer, OcspRequestDocumentType> _map;
    static {
        _map = new TreeMap<Integer, OcspRequestDocumentType>();
        for(OcspRequestDocumentType num : OcspRequestDocumentType.values()) {
            _map.put(num.value(), num);
        } 
    }
    
    /**
     * Resolves a code through the static map, so lookup(3) gives CheckExtendedDoc and any code
     * outside 0 to 5 gives null.
     */
    public static OcspRequestDocumentType lookup(int value) {
        return _map.get(value);
    }   
}
