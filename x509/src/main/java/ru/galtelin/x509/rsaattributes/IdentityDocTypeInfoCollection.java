/*
 * Builds, once when the class is first used, a fixed table that pairs each identity document type
 * with a code string and a Russian name, and serves it by type or as a whole list. The static
 * block fills a map keyed by each entry's type, then copies the map's values into a list, so both
 * views hold the same entry objects. Lookups go only through the map. The list is a snapshot taken
 * after filling and is never refreshed.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

public class IdentityDocTypeInfoCollection 
{
	//Collection of all known identity document types
	private static HashMap<DocType, IdentityDocTypeInfo> m_Collection = new HashMap<DocType, IdentityDocTypeInfo>();

	//List of all known identity document types
	private static ArrayList<IdentityDocTypeInfo> m_List; 

	//static initialization
	static
	{
		// Each entry is built and then stored under the key returned by its own getAttributeType,
		// so a later entry with the same key would silently replace the earlier one rather than
		// add to the table.
		try 
		{
			// Codes are passed as strings, rising from "0" to "29" in the order entries are added
			// here, but the HashMap does not keep that insertion order.
			IdentityDocTypeInfo attributeTypeInfo = new IdentityDocTypeInfo(DocType.ruPassport, "0", "Паспорт гражданина Российской Федерации");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.otherNoRusDoc, "1", "Иностранный документ");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.USSRPassport, "3", "Паспорт гражданина СССР");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.ForeignUSSRPassport, "4", "Загранпаспорт гражданина СССР");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.BirthCertificate, "5", "Свидетельство о рождении");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.OfficerIdentification, "6", "Удостоверение личности офицера");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.CertificateReleaseFromPrison, "7", "Справка об освобождении из места лишения свободы");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.PassportMerchantMarine, "8", "Паспорт Мин Морфлота");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.MilitaryID, "9", "Военный билет солдата (матроса, сержанта, старшины)");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.DiplomaticPassport, "10", "Дипломатический паспорт гражданина РФ");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.ForeignCountryPassport, "11", "Иностранный паспорт");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.ImmigrantCertificateOfRegistration, "12", "Свидетельство о регистрации ходатайства о признании иммигранта беженцем");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.ResidencePermit, "13", "Вид на жительство");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.RefugeeCertificate, "14", "Удостоверение беженца в РФ");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.TemporaryID, "15", "Временное удостоверение личности гражданина РФ");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.ForeignPassport, "16", "Загранпаспорт гражданина РФ");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.ForeignBirthCertificate, "17", "Свидетельство о рождении, выданное уполномоченным органом иностранного государства");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.SeamanPassport, "18", "Паспорт моряка");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.MilitaryIDReserveOfficer, "19", "Военный билет офицера запаса");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.OtherCertificate, "20", "Иные документы, выдаваемые органами МВД");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.Unknown, "21", "Неизвестный тип документа");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.PowerOfAttorney, "22", "Доверенность");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.Register, "23", "Выписка из Единого реестра юридических лиц");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.Protokol, "24", "Протокол (решение) общего собрания участников (акционеров, пайщиков и т.п.)");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.Agreement, "25", "Договор");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.Prikaz, "26", "Приказ (постановление) о назначении на должность");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.Judgment, "27", "Определение (решение) суда");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.Charter, "28", "Устав (положение)");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new IdentityDocTypeInfo(DocType.OtherOfficeDoc, "29", "Иной документ о полномочиях");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);


		} catch (Exception e) {
			// An exception thrown while building any entry stops the block at that point: entries
			// added before it stay in the map, later ones are missing, and the error is only
			// printed, so class loading still succeeds.
			e.printStackTrace();
		}


		// This runs after the try block whether or not it failed, so the list always exists. Its
		// order follows HashMap iteration, not the order of the entries above, and it is a
		// separate ArrayList, so editing it does not change what findInfo returns.
		m_List = new ArrayList<IdentityDocTypeInfo>(m_Collection.values());

	}

	/**
	 * Returns the shared list itself, not a copy, so any caller that adds, removes or reorders
	 * items changes what every later caller of list sees.
	 */
	public static ArrayList<IdentityDocTypeInfo> list() 
	{
		return m_List;
	}

	/**
	 * Looks the type up in the map; a null argument or a type with no entry gives null, so callers
	 * must check the result before using it.
	 */
	public static IdentityDocTypeInfo findInfo(DocType dentityDocType)
	{
		return m_Collection.get(dentityDocType);
	}


}
