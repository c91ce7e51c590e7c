package ru.galtelin.x509.rsaattributes;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;

/**
 * Коллекция типа Атрибут и предоставляет доступ к его внутренностям.
 * RdsaAttribute может содержать более одного <see cref="RsaAttributeValue"/> со одним типом.
 * Для получения значений с уже существующим типом, для начала необходимо использовать метод <see cref="getAttribute"/>
 * С целью получить коллекцию RsaAttribute, а уже потом перейти к занчениям.
 */
public class RsaAttributes extends ArrayList<RsaAttribute> implements Serializable
{

	/**
	 * unique number for object serialization
	 */
	private static final long serialVersionUID = 2501592761726210406L;

	/**
	 * Default constructor.
	 */
	public RsaAttributes()
	{

	}

	/**
	 * Конструктор класса
	 * 
	 * @param attributes указатель на объект ASN1
	 */
	public RsaAttributes(long attributes) throws Asn1Exception
	{
		// The list is filled from the ASN.1 structure; see loadFromPtr.
		loadFromPtr(attributes);
	}
	
	public RsaAttributes(RsaAttribute sign) {
		add(sign);
	}

	/**
	 * This is only a flag: nothing in this class sorts the list or reads the flag. It defaults to
	 * true.
	 */
	private boolean _sorted = true;

	/**
	 * Признак того, что коллекция отсортирована
	 */
	public boolean getSorted() {
		return _sorted;
	}
	public void setSorted(boolean value) {
		_sorted = value;
	}
	
	/**
	 * Загружает коллекцию RdsaAttribute из указаной  Asn1 структуры asn1 Cms SignerInfo , RsaSignerInfo или RdsaAttributes
	 * 
	 * @param attributes указатель на структуру
	 */
	public void loadFromPtr(long attributes) throws Asn1Exception
	{
		int attributesCount;

		// A zero handle is rejected before any Asn1pars call.
		if (attributes == 0)
			throw new IllegalArgumentException(
					"attributes");

		attributesCount = Asn1pars.getRsaAttributesAttributesCount(attributes);
		// Cleared only after the count is read, so a failing count leaves the old contents. A
		// failing RsaAttribute constructor leaves the list partly filled.
		clear();
		for (int i = 0; i < attributesCount; i++)
			add(new RsaAttribute(attributes, i));
	}
	
	/**
	 * Сохраняет коолекцию RdsaAttribute  в указанную Asn1 структуру  aasn1 Cms SignerInfo , RsaSignerInfo или RdsaAttributes
	 * 
	 * @param attributes Указатель структуру.
	 * @param removeIfEmpty Признак удаления в случае пустоты структуры .
	 * @throws Asn1Exception 
	 */
	
	public void putToPtr(long attributes, boolean removeIfEmpty) throws Asn1Exception
	{
		if (attributes == 0)
			throw new IllegalArgumentException("attributes = null");

		// The structure's existing attributes are dropped first, either removed or cleared
		// according to the flag. Writing is therefore a full replace in list order, not a merge.
		if (removeIfEmpty)
			Asn1pars.removeRsaAttributes(attributes);
		else
			Asn1pars.clearRsaAttributes(attributes);

		for (int i = 0; i < size(); i++)
			get(i).addToAttributes(attributes);
	}

	/**
	 * Ищет  первую запись типа Атрибута  по указанному типу. 
	 * 
	 * @param attributeType Тип искомого значения.
	 * @return Первое соответствующее значение , если не найден, возвращает null.
	 */
	public RsaAttribute getAttribute(RsaAttributeType attributeType)
	{
		// Several entries may share a type; the first in list order wins.
		for (RsaAttribute r : this)
		{
			if (r.getAttributeType() == attributeType)
			{
				return r;
			}
		}
		return null;
	}

	/**
	 * Returns an the first extension with specified extension type.
	 * 
	 * @param extensionType the special extension type
	 * @return the extension which satisfies to the specified extension type if exists, otherwise null.
	 * @throws Exception 
	 */
	public X509Extension findExtension(ExtensionType extensionType) throws Exception
	{
		RsaAttribute a;
		a = getAttribute(RsaAttributeType.ExtensionRequest);
		// Only the first value of the first ExtensionRequest attribute is searched.
		// MicrosoftExtensionRequest attributes are not consulted.
		if ((a == null) || (a.getValues().size() <= 0))
			return null;
		else
			return ((X509Extensions) a.getValues().get(0).getValue()).findExtension(extensionType);
	}

	/**
	 *  определяет, сущствует ли текущий тип RsaAttribute в локальной коллекции данного типа.
	 * @param attributeType текущий тип
	 * @return true если запись с указанным типом существует, иначе false.
	 */
	public boolean contains(RsaAttributeType attributeType)
	{
		for (RsaAttribute r : this)
		{
			if (r.getAttributeType() == attributeType)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Удаляет из коллекции все записи указанного типа атрибута.
	 *
	 */
	public void removeRsaAttribute(RsaAttributeType attributeType)
	{
		// Walking backwards keeps the indices of unvisited entries stable as items are removed.
		for (int i = this.size() - 1; i >= 0; i--)
			if (this.get(i).getAttributeType() == attributeType)
				this.remove(i);
	}

}
