/*
 * Maps numeric codes to private-key context kinds. Unknown and All share 0, and because the map is
 * filled in declaration order, lookup(0) returns All.
 */
package ru.galtelin.x509.ocsp;

import java.util.TreeMap;

public enum OcspRequestPrivateKeyContextType
{
    Unknown(0),
    All(0),
    CloudSign(1);
    
    private int _value;
    
    OcspRequestPrivateKeyContextType(int value)
    {
        _value = value;
    }
    
    public int value() {return _value;}
    
    private static TreeMap<Integer, OcspRequestPrivateKeyContextType> _map;
    static {
        _map = new TreeMap<Integer, OcspRequestPrivateKeyContextType>();
        for(OcspRequestPrivateKeyContextType num : OcspRequestPrivateKeyContextType.values()) {
            _map.put(num.value(), num);
        } 
    }
    
    /**
     * Only 0 and 1 resolve, and every other code returns null.
     */
    public static OcspRequestPrivateKeyContextType lookup(int value) {
        return _map.get(value);
    }   
}
