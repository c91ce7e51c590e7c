/*
 * Holds four strings about an issuer's signing tool, its CA tool and their certificates, which are
 * set only in the constructor and returned by getters.
 */
package ru.galtelin.x509.asn1pars;

public class IssuerSignToolInfo 
 {
 	private String m_SignTool = "";
    private String m_CaTool = "";
    private String m_SignToolCert = "";
    private String m_CaToolCert = "";
    
 	/**
 	 * Each empty-string default is overwritten, so null arguments stay null in the getters.
 	 */
 	public IssuerSignToolInfo(String signTool, String сaTool, String signToolCert, String caToolCert)
    {
    	m_SignTool = signTool;
    	m_CaTool = сaTool;
    	m_SignToolCert = signToolCert;
    	m_CaToolCert = caToolCert; 
    }
 	
 	public String getSignTool() { return m_SignTool; }
 	
 	public String getCaTool() { return m_CaTool; } 	
 	
 	public String getSignToolCert() { return m_SignToolCert; }
 	
 	public String getCaToolCert() { return m_CaToolCert; }
 }
