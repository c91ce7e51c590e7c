/*
 * Revocation reason codes paired with integer values. lookup maps an integer back to its code
 * through a TreeMap filled from values() when the enum loads.
 */
package ru.galtelin.x509.extensions;

import java.util.TreeMap;

public enum ReasonCode{

    Unused(0),
    KeyCompromise(1),
    CaCompromise(2),
    AffiliationChanged(3),
    Superseded(4),
    CessationOfOperation(5),
    CertificateHold(6),
    RemoveFromCrl(8),
    PrivilegeWithdraw(9),
    AaCompromise(10);

    private int _value;

    private static TreeMap<Integer, ReasonCode> _map;

    static {
        _map = new TreeMap<Integer, ReasonCode>();
        for(ReasonCode num: values())
        {
            _map.put(new Integer(num.value()), num);
        }
    }

    ReasonCode(int value){
        _value = value;
    }

    public int value(){
        return _value;
    }

    public static ReasonCode lookup(int value){
        // A value with no constant, such as 7 or 11, returns null.
        return _map.get(new Integer(value));
    }
}
