package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Коллекция допустимых методов доступа для расширений Authority Information Access и
 * Subject Information Access.
 *
 */
public class AccessMethodInfoCollection {
	
	/**
	 * Коллекция
	 */
	private static HashMap<AccessMethod, AccessMethodInfo> m_Collection;

	/**
	 * Список
	 */
	private static ArrayList<AccessMethodInfo> m_List;
	
	static {
		// A failure while building an entry is printed and swallowed. The map then holds only the
		// entries added before it, and the class still loads.
		try {
			m_Collection = new HashMap<AccessMethod, AccessMethodInfo>();

			AccessMethodInfo accessMethodInfo;
			
			accessMethodInfo = new AccessMethodInfo(AccessMethod.CaIssuers,
				"CA issuers", "Путь к сертификату УЦ", "1.3.6.1.5.5.7.48.2");
			m_Collection.put(accessMethodInfo.getAccessMethod(), accessMethodInfo);

			accessMethodInfo = new AccessMethodInfo(AccessMethod.Ocsp,
				"OCSP", "OCSP", "1.3.6.1.5.5.7.48.1");
			m_Collection.put(accessMethodInfo.getAccessMethod(), accessMethodInfo);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Built after the try, so the list always exists. Its order follows HashMap iteration, not
		// the order of the puts above.
		m_List = new ArrayList<AccessMethodInfo>(m_Collection.values());
	}
	
	/**
	 * Возвращает список методов доступа.
	 *
	 * @return Список методов доступа.
	 */
	public static ArrayList<AccessMethodInfo> list() {
		// Returns the shared list itself, so a change made by one caller is seen by all.
		return m_List;
	}
		
	/**
	 * Поиск в коллекции метода доступа с заданным значением перечисления.
	 * 
	 * @param accessMethod необходимое значение перечисления.
	 * @return найденный метод доступа, или null в случае неудачи.
	 */
	public static AccessMethodInfo find(AccessMethod accessMethod) {
		return m_Collection.get(accessMethod);
	}
	
	/**
	 * Поиск в коллекции метода доступа с заданным OID.
	 * 
	 * @param oid OID, которому должен соответствовать искомый метод доступа.
	 * @return найденный метод доступа, или null в случае неудачи.
	 */
	public static AccessMethodInfo find(byte[] oid) {
		// Linear scan that compares OID bytes against each known method.
		for(Iterator<AccessMethodInfo> it = m_Collection.values().iterator(); it.hasNext(); ) {
			AccessMethodInfo accessMethodinfo = it.next();
			
			if (accessMethodinfo.getOid() != null) {
				if (Convert.isArraysEquals(oid, accessMethodinfo.getOid()))
					return accessMethodinfo;
			}
		}
		
		return null;
	}

	/**
	 * Возвращает метод доступа из коллекции, соответствующий заданному OID, или создаёт
	 * новый, если в коллекции такого нет.
	 *  
	 * @param oid OID метода доступа.
	 * @return информация о методе доступа.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public static AccessMethodInfo getInfo(byte[] oid) throws Asn1Exception {
		AccessMethodInfo accessMethodInfo = find(oid);
		if (accessMethodInfo == null) {
			// Never returns null. An unknown OID gets a new instance each time, so two calls with
			// the same unknown OID return different objects.
			accessMethodInfo = new AccessMethodInfo(oid);
		}
		
		return accessMethodInfo;
	}
}
