/*
 * Pairs each certificate status with an int code and resolves codes back through a TreeMap; lookup
 * returns null for any code without a constant, such as 5.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

public enum CertificateStatus {
    Unknown(0),
    Active(1),
    Blocked(2),
    Revoked(3),
    WaitForClientConfirmation(4);

    private int _value;
    /**
     * Declared before the static block, so it is initialised before the block fills it.
     */
    private static TreeMap<Integer, CertificateStatus> _map = new TreeMap<Integer, CertificateStatus>();

    CertificateStatus(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    static {
        for (CertificateStatus s : CertificateStatus.values()) {
            _map.put(s.value(), s);
        }
    }

    public static CertificateStatus lookup(int value) {
        return _map.get(value);
    }

}
