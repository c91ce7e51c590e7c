/*
 * Read-only record pairing a general name type with its English and Russian display names, which
 * toString joins into one description.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.GeneralNameType;

public class GeneralNameTypeInfo implements java.io.Serializable 
{
	/**
	 * @info Тип.
	 */
	private GeneralNameType m_Type;
	/**
	 * @info Англоязычное наименование.
	 */
	private String m_EnglishName;
	/**
	 * @info Русскоязычное наименование.
	 */
	private String m_RussianName;

	/** 
	 * @info Тип.
	 */
	public GeneralNameType getType(){ return m_Type; }
	
	/**
	 * @brief Англоязычное наименование.
	 */
	public String getEnglishName(){ return m_EnglishName; }
	
	/**
	 * @brief Русскоязычное наименование.
	 */
	public String getRussianName(){ return m_RussianName; }
	
	/**
	 * @brief Описание.
	 */
	public String getDescription(){
		
		// An empty English name gives the Russian one alone, and an empty Russian name gives the
		// English one; a null name throws NullPointerException here.
		if( getEnglishName().isEmpty() )
			return getRussianName();
		
		if( getRussianName().isEmpty() )
			return getEnglishName();
			
		// With both set, for example "IP Address" and "IP адрес", the result is "IP Address (IP
		// адрес)".
		return getEnglishName() + " (" + getRussianName() + ")"; 
	}
	
	public GeneralNameTypeInfo(GeneralNameType type, String englishName, String russianName) {
		
		m_Type = type;
		m_EnglishName = englishName;
		m_RussianName = russianName;
		
	}
	public String toString() {
		return getDescription();
	}
	
	/**
	 * @info Версия сериализации.
	 */
	private static final long serialVersionUID = 1L;
}
