package ru.galtelin.x509.rsaattributes;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.IdentityDocInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Identification document.
 */
public class IdentityDoc {
    /**
     * Type of document; does not support "null" value 
     */
    private DocType _type;
    public DocType getType() { return _type; }
    public void setType(DocType value) {
        // Every instance has a type because both constructors go through this check.
        if(value == null) throw new IllegalArgumentException("Type");
        _type = value;
    }

    /**
     * Series of document. Defines null if empty or contains only spaces. 
     * There is no check of the compliance of the format. 
     */
    private String _series;
    public String getSeries() { return _series; }
    public void setSeries(String value) {
        // Blank input becomes null, e.g. "  " -> null. Other text is stored untrimmed, so " 45 "
        // stays " 45 ".
        if(value != null && value.trim().isEmpty()) {
            _series = null;
        } else {
            _series = value;
        }
    }
    /**
     * Document number. Defines null if empty or contains only spaces. 
     * There is no check of the compliance of the format. 
     */
    private String _number;
    public String getNumber() { return _number; }
    public void setNumber(String value) {
        if(value != null && value.trim().isEmpty()) {
            _number = null;
        } else {
            _number = value;
        }
    }
    /**
     * Issuing organization. 
     */
    private String _issuer;
    public String getIssuer() { return _issuer; }
    public void setIssuer(String value) {
        _issuer = value;
    }
    /**
     * Start date of validity. 
     */
    private Calendar _startDate = null;
    public Calendar getStartDate() { 
        return _startDate; 
    }
    /**
     * The Calendar is kept by reference, so later changes by the caller show up here.
     */
    public void setStartDate(Calendar value) { 
        _startDate = value; 
    }
    /**
     * End date of validity.
     */
    private Calendar _lastDate = null;
    public Calendar getLastDate() {
        return _lastDate; 
    }
    public void setLastDate(Calendar value) {         
        _lastDate = value; 
    }
    /**
     * Subdivision code.
     */
    private String _departmentCode;
    public String getDepartmentCode() { 
        return _departmentCode; 
    }
    public void setDepartmentCode(String value) {        
        _departmentCode = value; 
    }

    /**
     * Initializing of IdentityDoc class
     *
     * @param type Type of document;
     * does not support the "null" value
     * @param series Document series;
     * Defines null if empty or contains only spaces
     * There is no check of the compliance of the format
     * @param number Document number;
     * Defines null if empty or contains only spaces
     * There is no check of the compliance of the format
     * @param issuer Issuing organization
     * @param startDate Start date of validity
     * @param lastDate End date of validity
     * @param departmentCode Subdivision code
     */
    public IdentityDoc(DocType type, String series, String number, String issuer,
                       Calendar startDate, Calendar lastDate, String departmentCode) {
        // Type is set first, so a null type throws before any other field is assigned.
        setType(type);
        setSeries(series);
        setNumber(number);
        setIssuer(issuer);

        setStartDate(startDate);
        setLastDate(lastDate);

        setDepartmentCode(departmentCode);
    }

    /**
     * Initializing from an ASN.1 encoded identification document.
     *
     * @param encodedIdentDoc Encoded identification document.
     * @throws Asn1Exception 
     */
    public IdentityDoc(byte[] encodedIdentDoc) throws Asn1Exception {
        IdentityDocInfo docInfo = Asn1pars.decodeIdentityDoc(encodedIdentDoc);
        // A null decoded type throws IllegalArgumentException here, not Asn1Exception.
        setType(docInfo.getDocType());
        setSeries(docInfo.getDocSeries());
        setNumber(docInfo.getDocNumber());
        setIssuer(docInfo.getIssuer());

        setStartDate(docInfo.getStartDate());
        setLastDate(docInfo.getLastDate());

        setDepartmentCode(docInfo.getDepartmentCode());
    }

    /**
     * Coding info identification document.
     *
     * @return Encoded info identification document.
     * @throws Asn1Exception 
     */
    public byte[] asn1Encode() throws Asn1Exception {
        // Series and number were normalised by their setters, so blank values go out as null.
        IdentityDocInfo docInfo = new IdentityDocInfo(getType(), getSeries(), getNumber(),
                getIssuer(), getStartDate(), getLastDate(), getDepartmentCode());

        byte[] encodedIdentDoc = Asn1pars.encodeIdentityDoc(docInfo);

        return encodedIdentDoc;
    }

}
