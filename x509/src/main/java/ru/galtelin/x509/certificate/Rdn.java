/*
 * Represents one relative distinguished name as an ordered list of attribute entries, printed and
 * parsed with plus separators. Adding to a native RDN list passes a flag that is true only for the
 * first entry. Equality depends on order and on the exact Rdn class, while the hash is an
 * order-free XOR of entry hashes.
 */
package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * @brief Класс Rdn представляет собой список атрибутов относительного отличительного имени.
 */
public class Rdn extends ArrayList<AttributeTypeAndValue> implements Serializable {

	private static final long serialVersionUID = -931355769138597284L;

	/**
	 * @brief Конструктор, создает пустой объект.
	 */
	public Rdn() {
	}
	
	public Rdn(NameAttributeType attributeType, String value) throws Asn1Exception {
		add(new AttributeTypeAndValue(attributeType, value));
	}
	
	public Rdn(NameAttributeType attributeType, Asn1Type valueType, String value) throws Asn1Exception {
		add(new AttributeTypeAndValue(attributeType, valueType, value));
	}
	
	/**
	 * @brief Строковое значение объекта.
	 */
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		for (int i =0; i < size(); i++) {
			if (i > 0)
				sb.append(" + ");
			sb.append(get(i).toString());
		}
		return sb.toString();
	}
	
	/**
	 * @brief Парсинг строки.
	 * @param str парсируемая строка из атрибутов, которые разделены знаком "+".
	 */
	public static Rdn parse(String str) throws Asn1Exception{
		if (str == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "str = null");
		// Splits on every plus sign with no escape handling, so "CN=a+O=b" gives two pieces, each
		// passed to AttributeTypeAndValue.parse with any surrounding spaces kept; String.split
		// drops trailing empty pieces.
		String [] attributeStrings = str.split("\\+");
		Rdn rdn = new Rdn();
		for (int i = 0; i < attributeStrings.length; i++) {
			AttributeTypeAndValue attribute = AttributeTypeAndValue.parse(attributeStrings[i]);
			rdn.add(attribute);
		}
		return rdn;
	}
	
	public void addToRdnListPtr(long rdnList)throws Asn1Exception{
		// The flag is true on the first call and false on every later one; an empty Rdn makes no
		// calls.
		boolean createRdnFlag = true;
		for (int i = 0; i < size(); i++) {
			get(i).addToRdn(rdnList, createRdnFlag);
			createRdnFlag = false;
		}
	}
	
	public boolean equals(Object obj)
	{
		// Comparing getClass means an instance of a subclass never equals an Rdn.
		if (obj == null || obj.getClass() != Rdn.class)
			return false;

		Rdn rdn = (Rdn)obj;
		if (this.size() != rdn.size())
			return false;
		for (int i = 0; i < size(); i++)
		{
			if (!get(i).equals(rdn.get(i)))
				return false;
		}
		return true;
	}
	
	public int hashCode()
	{
		int hash = 0;
		for (int i = 0; i < size(); i++)
			hash = hash ^ get(i).hashCode();
		return hash;
	}
}
