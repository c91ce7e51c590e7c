/*
 * Stores an identity document's type, series, number, issuer, validity dates and department code.
 * All are set once in the constructor and only read afterwards through getters.
 */
package ru.galtelin.x509.asn1pars;

import java.util.Calendar;

import ru.galtelin.x509.rsaattributes.DocType;

public class IdentityDocInfo{

    /**
     * These initialisers are always overwritten by the only constructor, which stores each
     * argument as given, null included.
     */
    private DocType m_DocType    = DocType.Unknown;
    private String  m_DocSeries  = "";
    private String  m_DocNumber  = "";
    private String  m_Issuer     = "";
    private Calendar    m_StartDate  = null;
    private Calendar    m_LastDate   = null;
    private String      m_DepartmentCode;

    public IdentityDocInfo(DocType aDocType, String aDocSeries, String aDocNumber, String aIssuer, Calendar aStartDate, Calendar aLastDate, String aDepartmentCode){
        m_DocType = aDocType;
        m_DocSeries = aDocSeries;
        m_DocNumber = aDocNumber;
        m_Issuer = aIssuer;
        // The Calendar objects are kept and returned by reference, so a caller changing one also
        // changes this record.
        m_StartDate = aStartDate;
        m_LastDate = aLastDate;
        m_DepartmentCode = aDepartmentCode;
    }

    public DocType getDocType() {
        return m_DocType;
    }

    public String getDocSeries() {
        return m_DocSeries;
    }

    public String getDocNumber() {
        return m_DocNumber;
    }

    public String getIssuer() {
        return m_Issuer;
    }

    public Calendar getStartDate() {
        return m_StartDate;
    }

    public Calendar getLastDate() {
        return m_LastDate;
    }

    public String getDepartmentCode(){
        return m_DepartmentCode;
    }
}
