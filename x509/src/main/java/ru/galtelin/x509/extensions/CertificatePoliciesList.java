package ru.galtelin.x509.extensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.CertificatePoliciesType;
import ru.galtelin.x509.certificate.CertificatePoliciesTypeInfo;
import ru.galtelin.x509.certificate.CertificatePoliciesTypeInfoCollection;

/**
 * Дополнение CertificatePolicies.
 *
 */
public class CertificatePoliciesList extends ArrayList<CertificatePoliciesTypeInfo> implements Serializable {
	/**
	 * Fixed so that serialized lists stay readable. Changing it breaks deserialization of lists
	 * stored earlier.
	 */
	private static final long serialVersionUID = 474738973590484205L;

	/**
	 * Конструктор класса.
	 */
	public CertificatePoliciesList() {
	}

	/**
	 * Конструтор класса.
	 * 
	 * @param certificatePoliciesInfo коллекция политик сертификата.
	 */
	public CertificatePoliciesList(List<CertificatePoliciesTypeInfo> certificatePoliciesInfo) {
		super(certificatePoliciesInfo);
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param encodedValue закодированное в соответствии с DER-кодировкой на основе ASN.1-структуры ExtKeyUsageSyntax
	 * расширение, содержащее последовательность OID'ов политик сертификата.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public CertificatePoliciesList(byte[] encodedValue) throws Asn1Exception {
		decodeValue(encodedValue);
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param certificatePolicies указатель на структуру ASN.1, соответствующую данному классу.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public CertificatePoliciesList(long certificatePolicies) throws Asn1Exception {
		loadFromPtr(certificatePolicies);
	}

	/**
	 * Декодирует закодированную в соответствии с DER-кодировкой на основе ASN.1-структуры ExtKeyUsageSyntax
	 * последовательность OID'ов в коллекцию экземпляров класса CertificatePoliciesTypeInfo.
	 * 
	 * @param encodedValue закодированное в соответствии с DER-кодировкой на основе ASN.1-структуры ExtKeyUsageSyntax
	 * расширение, содержащее последовательность OID'ов политик сертификата.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void decodeValue(byte[] encodedValue) throws Asn1Exception {
		// Decoding and freeing both use the extended key usage functions of Asn1pars. The free
		// call must match the call that made the structure.
		long certificatePolicies = Asn1pars.decodeExtensionExtendedKeyUsage(encodedValue);

		try {
			loadFromPtr(certificatePolicies);
		} finally {
			Asn1pars.freeExtensionExtendedKeyUsage(certificatePolicies);
		}
	}

	/**
	 * Метод, инициализирующий данный класс из соответствующей данному классу структуры ASN.1. 
	 *  
	 * @param certificatePolicies указатель на структуру ASN.1, соответствующую данному классу.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void loadFromPtr(long certificatePolicies) throws Asn1Exception {
		// A zero pointer is reported as Asn1Exception with ERR_BAD_PARAM, not as
		// IllegalArgumentException.
		if (certificatePolicies == 0) throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "certificatePolicies = null");
		
		// The list is cleared first, so loading replaces the contents instead of appending to
		// them.
		clear();
		
		int certificatePoliciesCount = Asn1pars.getExtensionExtendedKeyUsageCount(certificatePolicies);
		for (int certificatePoliciesIndex = 0; certificatePoliciesIndex < certificatePoliciesCount; ++certificatePoliciesIndex) {
			byte[] keyUsageOid = Asn1pars.getExtensionExtendedKeyUsage(certificatePolicies, certificatePoliciesIndex);
			// Each OID is resolved through CertificatePoliciesTypeInfoCollection.getInfo.
			add(CertificatePoliciesTypeInfoCollection.getInfo(keyUsageOid));
		}
	}

	/**
	 * Вызывает функции системы ASN.1, производящие кодирование последовательности OID'ов политик
	 * сертификата. 
	 * 
	 * @return последовательность OID'ов политик сертификата, закодированная в соответствии с
	 * DER-кодировкой на основе ASN.1-структуры ExtKeyUsageSyntax.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public byte[] getEncodedValue() throws Asn1Exception {
		// This method frees the structure right after encoding. A direct caller of
		// createAsn1Object must free it with freeExtensionExtendedKeyUsage.
		long certificatePolicies = createAsn1Object(); 

		byte[] encodedValue = Asn1pars.encodeExtensionExtendedKeyUsage(certificatePolicies);

		Asn1pars.freeExtensionExtendedKeyUsage(certificatePolicies);

		return encodedValue;
	}

	/**
	 * Создаёт структуру ASN.1, соответствующую данному классу.
	 * 
	 * @return ASN-структура, соответствующая данному классу.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public long createAsn1Object() throws Asn1Exception {
		// Создаём структуру ASN.1.
		long certificatePolicies = Asn1pars.createExtensionExtendedKeyUsage();

		// Добавляем все Certificate Policies в расширение CertificatePolicies.
		for (int certificatePoliciesIndex = 0; certificatePoliciesIndex < size(); ++certificatePoliciesIndex) {
			// OIDs are added in list order.
			Asn1pars.addExtensionExtendedKeyUsage(certificatePolicies, get(certificatePoliciesIndex).getOid());
		}

		return certificatePolicies;
	}

	/**
	 * Возвращает true, если текущая коллекция содержит CertificatePoliciesTypeInfo с значением certificatePoliciesType.
	 * 
	 * @param certificatePoliciesType необходимый тип расширения CertificatePolicies.
	 * @return true, если текущая коллекция содержит CertificatePoliciesTypeInfo с значением certificatePoliciesType,
	 * в противном случае false.
	 */
	public boolean contains(CertificatePoliciesType certificatePoliciesType) {
		for (CertificatePoliciesTypeInfo certificatePoliciesTypeInfo : this) {
			// The compiler picks this overload for a CertificatePoliciesType argument. Entries
			// match by enum identity.
			if (certificatePoliciesTypeInfo.getCertificatePoliciesType() == certificatePoliciesType) return true;
		}

		return false;
	}

	/**
	 * Удаляет из текущей коллекции все CertificatePoliciesTypeInfo, чьё значение certificatePoliciesType задано
	 * в качестве параметра метода.
	 * 
	 * @param certificatePoliciesType значение CertificatePoliciesTypeInfo.
	 */
	public void remove(CertificatePoliciesType certificatePoliciesType) {
		// The loop walks backwards, so removing an element does not shift the indices still to be
		// visited. remove(keyUsageIndex) takes an int and resolves to ArrayList.remove(int), not
		// to this overload.
		for (int keyUsageIndex = size() - 1; keyUsageIndex >= 0; --keyUsageIndex) {
			if (get(keyUsageIndex).getCertificatePoliciesType() == certificatePoliciesType) remove(keyUsageIndex);
		}
	}
}
