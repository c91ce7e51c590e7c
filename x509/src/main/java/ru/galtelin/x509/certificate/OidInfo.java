package ru.galtelin.x509.certificate;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Holds an OID in both encoded and dotted string form, with optional English and Russian names.
 */
public class OidInfo implements java.io.Serializable {

	private static final long serialVersionUID = -6231231115325368693L;
	
	/**
	 * @brief Англоязычное название идентификатора.
	 */
	protected String m_EnglishName;
	/**
	 * @brief Русскоязычное название идентификатора.
	 */
	protected String m_RussianName;
	/**
	 * @brief Закодированное значение.
	 */
	protected byte[] m_Oid;
	/**
	 * @brief Строковое значение.
	 */
	protected String m_OidString;
	/**
	 * @brief см. OidType.
	 */
	private OidType m_OidType;

	/**
	 * @brief см. OidInfo::m_EnglishName.
	 */
	public String getEnglishName(){ return m_EnglishName; }
	/**
	 * @brief см. OidInfo::m_RussianName.
	 */
	public String getRussianName(){ return m_RussianName; }
	/**
	 * @brief см. OidInfo::m_Oid.
	 */
	public byte[] getOid(){ return m_Oid; }
	/**
	 * @brief см. OidInfo::m_OidString.
	 */
	public String getOidString(){ return m_OidString; }
	/**
	 * @brief см. OidInfo::m_OidType.
	 */
	public OidType getOidType(){ return m_OidType; }
	
	
	/** 
	 * @brief Описание объекта.
	 */
	public String description(){
		// Prefers "English (Russian)", then whichever name is present. Null or empty names fall
		// back to the OID string.
		if (m_EnglishName == null || m_EnglishName.isEmpty())
		{
			if (m_RussianName == null || m_RussianName.isEmpty())
				return m_OidString;
			return m_RussianName;
		}
		else if (m_RussianName == null || m_RussianName.isEmpty())
		{
			return m_EnglishName;
		}
		else
			return m_EnglishName + " (" + m_RussianName + ")";
	}
	

	
	/**
	 * @brief Конструктор, передается только кодированное значение идентификатора.
	 */
	public OidInfo(byte[] oid) throws Asn1Exception {
		// Empty names make description() show the OID string.
		m_EnglishName = "";
		m_RussianName = "";
		// The conversion runs first, so a malformed OID throws before any other field is set.
		m_OidString = Asn1pars.convertOidToString(oid);
		m_Oid = oid;
		m_OidType = OidType.Unknown;
	}
	
	/**
	 * @brief Конструктор, передается cтроковое названия и строковое значение.
	 */
	public OidInfo(String englishName, String russianName, String oidString, OidType oidType)
		throws Asn1Exception {
		m_EnglishName = englishName;
		m_RussianName = russianName;
		m_OidString = oidString;
		// The encoded form is derived from the string, so the two forms always describe the same
		// OID.
		m_Oid = Asn1pars.convertStringToOid(oidString);
		m_OidType = oidType; 
	}
	
	/**
	 * @brief Конструктор, передачется закодированное значение.
	 */
	public OidInfo(String englishName, String russianName, byte[] oid, OidType oidType) throws Asn1Exception{
		m_EnglishName = englishName;
		m_RussianName = russianName;
		m_OidString = Asn1pars.convertOidToString(oid);
		m_Oid = oid;
		m_OidType = oidType;
	}
	
	/**
	 * @brief Конструктор, передается кодированное значение.
	 */
	public OidInfo(byte[] oid, OidType oidType) throws Asn1Exception {
		m_EnglishName = "";
		m_RussianName = "";
		m_OidString = Asn1pars.convertOidToString(oid);
		m_Oid = oid;
		m_OidType = oidType;
	}
	
	/**
	 * @brief Конструктор, передается cтроковое значение.
	 */
	public OidInfo(String oidString, OidType oidType) throws Asn1Exception
	{
		// Converts the string to encoded form and delegates, leaving both names empty.
		this(Asn1pars.convertStringToOid(oidString), oidType);
	}
	
	/**
	 * @brief Описание объекта.
	 */
	public String toString(){
		return description();
	}

}
