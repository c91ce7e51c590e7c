/*
 * Static registry, filled once when the class loads, that maps each of the nine general name types
 * listed here to a GeneralNameTypeInfo with its English and Russian names. find looks up one entry
 * by type and list returns all entries. GeneralName calls find whenever its type or value is set.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.GeneralNameType;

public class GeneralNameTypeInfoCollection 
{
	private static HashMap<GeneralNameType, GeneralNameTypeInfo> m_Collection = new HashMap<GeneralNameType, GeneralNameTypeInfo>();
	private static ArrayList<GeneralNameTypeInfo> m_List;
	
	static{

		try{
			
			GeneralNameTypeInfo typeInfo;
	
			// Другое имя.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.OtherName, "Other Name", "Другое имя");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// RFC 822.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.Rfc822Name, "RFC822 Name", "Имя RFC822");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// DNS.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.DnsName, "DNS Name", "Имя DNS");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// Адрес X400.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.X400Address, "X400 Address", "Адрес X400");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// Имя каталога.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.DirectoryName, "Directory Name", "Имя директории");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// Сторона ЭДО.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.EdiPartyName, "EDI Party Name", "Имя стороны ЭДО");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// Универсальный идентификатор ресурса (URL)
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.UniformResourceIdentifier, "Uniform Resource Identifier", "Универсальный идентификатор ресурса");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// IP адрес.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.IpAddress, "IP Address", "IP адрес");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
			// OID.
			typeInfo = new GeneralNameTypeInfo(GeneralNameType.RegisteredId, "Registered ID", "Зарегистрированный OID");
			m_Collection.put(typeInfo.getType(), typeInfo);
			
		} catch (Exception e) {
			// A failure while building entries is printed and swallowed, so the class still loads
			// with whatever entries were added before it.
			e.printStackTrace();
		}
		
		// The list is a snapshot taken after filling, so its order follows the HashMap's iteration
		// rather than the order of the puts above.
		m_List = new ArrayList<GeneralNameTypeInfo>(m_Collection.values());
	}
	
	public static ArrayList<GeneralNameTypeInfo> list(){
		// The same mutable list goes to every caller, so a change made through it by one caller is
		// seen by all.
		return m_List;
	}
	
	public static GeneralNameTypeInfo find(GeneralNameType type)
	{
		// Returns null for a type not registered here and for a null key.
		return m_Collection.get(type);
	}
}
