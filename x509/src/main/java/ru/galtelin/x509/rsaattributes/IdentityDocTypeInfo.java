package ru.galtelin.x509.rsaattributes;

/**
* The class contains information about the type of document used for identification
 */
public class IdentityDocTypeInfo 
{
 private DocType m_IdentityDocType; 
 public DocType getAttributeType() { return (m_IdentityDocType); }
 
/** Internal code. */ 
 private String m_Code;
 public String getCode() {return(m_Code); }

/** Name. */ 
private String m_Name; 
public String getName() {return(m_Name); }
 
/** Description. */ 
private String m_Description; 
 public String getDescription() {return(m_Description); }
 
/**
* Class initialization.
* @param identityDocType Document type.
* @param code Internal code.
* @param name Name.
 */
public IdentityDocTypeInfo(DocType identityDocType,String code, String name)
 { 
 // Stored as given, with no null checks.
 m_IdentityDocType = identityDocType; 
 m_Code = code;
m_Name = name; 
// The description is always the same as the name; there is no separate parameter for it.
m_Description = name; 
 } 
}
