/*
 * Gives each request certificate type an int code, with no constant for 5, and resolves codes
 * through a TreeMap; lookup(5), like any unmapped code, returns null.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

public enum RequestCertificateType
{
    Unknown(0),
    X509(1),
    Bicrypt(2),
    X509AndBicrypt(3),
    Qualified(4),
    QualifiedAndBicrypt(6);

    private int _value;
    private static TreeMap<Integer, RequestCertificateType> _map = new TreeMap<Integer, RequestCertificateType>();

    RequestCertificateType(int value) { _value = value; }

    public int value() { return _value; }

    static
    {
        for (RequestCertificateType eo : RequestCertificateType.values())
        { _map.put(eo.value(), eo); }
    }

    public static RequestCertificateType lookup(int value) { return _map.get(value); }
}
