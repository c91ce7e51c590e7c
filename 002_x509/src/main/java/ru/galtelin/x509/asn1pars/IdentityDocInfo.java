/*
 * Holds an identity document's type, series and number, which are set only in the constructor and
 * read through getters.
 */
package ru.galtelin.x509.asn1pars;

public class IdentityDocInfo 
 {
 	private String m_DocType = "";
    private String m_DocSeries = "";
    private String m_DocNumber = "";
    
 	/**
 	 * The empty-string defaults are always overwritten, so a null argument is stored as null.
 	 */
 	public IdentityDocInfo(String docType, String docSeries, String docNumber)
    {
    	m_DocType = docType;
    	m_DocSeries = docSeries;
    	m_DocNumber = docNumber; 
    }
 	
 	public String getDocType() { return m_DocType; }
 	
 	public String getDocSeries() { return m_DocSeries; } 	
 	
 	public String getDocNumber() { return m_DocNumber; }
 }
