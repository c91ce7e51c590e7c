/*
 * Enumerates the check-file options with their integer codes, and maps a code back to its constant
 * through a table filled once when the class loads.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum CheckFileParameters{
    
    Normal(0x00),
    BlockCertWithConstraint(0x01),
    ;
    
    private int _value;
    
    CheckFileParameters(int value)
    {
        this._value = value;
    }

    public int value()
    {
        return _value;
    }
    
    private static TreeMap<Integer, CheckFileParameters> _map = new TreeMap();

    static 
    {
        for (CheckFileParameters num : CheckFileParameters.values())
            _map.put(num.value(), num);
    }

    public static CheckFileParameters lookup(int value)
    {
        // Returns null for a code with no constant, for example 2.
        return _map.get(new Integer(value));
    }
}
