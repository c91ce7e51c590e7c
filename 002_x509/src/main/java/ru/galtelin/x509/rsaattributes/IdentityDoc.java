/*
 * Holds an identity document's type, series and number, built either from three strings or by
 * decoding ASN.1 bytes through Asn1pars, and re-encoded by asn1Encode. Both constructors go
 * through the same setters, so decoded data gets the same checks as caller input.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.IdentityDocInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class IdentityDoc
{
    private String _type;
    public String getType() { return _type; }
    public void setType(String value)
    {
        // Type is mandatory: null and the empty string are rejected, though a whitespace-only type
        // such as " " is accepted.
        if (value == null) { throw new IllegalArgumentException("Type"); }
        if (value.isEmpty()) { throw new IllegalArgumentException("Не задан тип документа"); }
        _type = value;
    }
    private String _series;
    public String getSeries() { return _series; }
    public void setSeries(String value)
    {
        // A blank value such as "  " becomes null, while non-blank text is stored untrimmed, so "
        // 12 " keeps its spaces.
        if (value != null && value.trim().isEmpty()) { _series = null; }
        else { _series = value;}
    }
    private String _number;
    public String getNumber() { return _number; }
    public void setNumber(String value)
    {
        if (value != null && value.trim().isEmpty()) { _number = null; }
        else { _number = value;}
    }
    public IdentityDoc(String type, String series, String number)
    {
        setType(type);
        setSeries(series);
        setNumber(number);
    }
    public IdentityDoc(byte[] encodedIdentDoc)
        throws Asn1Exception
    {
        IdentityDocInfo docInfo = Asn1pars.decodeIdentityDoc(encodedIdentDoc);
        setType(docInfo.getDocType());
        setSeries(docInfo.getDocSeries());
        setNumber(docInfo.getDocNumber());
    }
    public byte[] asn1Encode()
        throws Asn1Exception
    {
        return Asn1pars.encodeIdentityDoc(new IdentityDocInfo(getType(), getSeries(), getNumber()));
    }
}
