package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;

public class RsaAttributes extends ArrayList<RsaAttribute>
{
	private boolean _sorted = true;
		
	/**
	 * Сортировка, согласно правилам DER
	 */
	public boolean getSorted()
	{
		return _sorted;
	}
	
	/**
	 * Сортировка, согласно правилам DER
	 * @param value
	 */
	public void setSorted(boolean value)
	{
		_sorted = value;
	}
	
	/**
	 * Конструктор пустого списка
	 */
	
	public RsaAttributes() {
	}
	
	/**
	 * Формирует список из закодированных данных
	 * @param attributes
	 * @throws Asn1Exception
	 */
	
	public RsaAttributes(long attributes) throws Asn1Exception {
		loadFromPtr(attributes);
	}
		
	/**
	 * Формирует список из одного атрибута
	 * @param attribute
	 */
	
	public RsaAttributes(RsaAttribute attribute) {
		add(attribute);
	}
	
	/**
	 * Загружает атрибуты из закодированной формы
	 * @param attributes
	 * @throws Asn1Exception
	 */

	public void loadFromPtr(long attributes) throws Asn1Exception 
	{
	    if (attributes == 0)
			throw new IllegalArgumentException("attributes");

		// The count is read before clearing, so a failure here leaves the list as it was. A
		// failure while building an attribute below leaves the list partly filled.
		int nnn = Asn1pars.getRsaAttributesAttributesCount(attributes);
		this.clear();
		for (int i = 0; i < nnn; i++)
			add (new RsaAttribute(attributes, i));
	}

	/**
	 * Помещает атрибуты из данного списка в закодированные данные
	 * @param attributes
	 * @param dropEmpty
	 * @throws Asn1Exception 
	 */
	
	public void putToPtr(long attributes, boolean dropEmpty) throws Asn1Exception
	{
		if (attributes == 0)
			throw new IllegalArgumentException("attributes = null");

		// dropEmpty selects which Asn1pars call resets the target. This list's attributes are then
		// appended in list order.
		if (dropEmpty)
			Asn1pars.removeRsaAttributes(attributes);
		else
			Asn1pars.clearRsaAttributes(attributes);	
		
		for (int i = 0; i < size (); i++)
			get(i).addToAttributes(attributes);
	}
	
	/**
	 * Поиск атрибута по типу
	 * @param t
	 */
	public RsaAttribute getAttribute(RsaAttributeType t)
	{		
		// Returns the first match only; add() does not prevent several attributes of one type.
		for (RsaAttribute ra : this)
		{
			if (ra.getAttributeType() == t)
				return ra;
		}
		return null;
	}
	
	/**
	 * Поиск расширения по типу в атрибуте - запросе расширений сертификата
	 * @param t
	 * @throws Asn1Exception 
	 */
	
    public X509Extension findExtension(ExtensionType t) throws Asn1Exception
    {
    	// Only the standard extension request is searched, not MicrosoftExtensionRequest, and only
    	// its first value is used.
    	RsaAttribute ra = getAttribute(RsaAttributeType.ExtensionRequest);
    	if (ra == null || ra.getValues().size() <= 0)
    		return null;

    	X509Extensions exts = (X509Extensions)((RsaAttributeValue) ra.getValues().get(0)).getValue();    	
    	return exts.findExtension(t);
    }
    
	/**
	 * Проверяет наличие атрибута заданного типа
	 * @param t
	 */
	public boolean contains(RsaAttributeType t)
	{
		// Overloads ArrayList.contains(Object). An argument whose static type is Object goes to
		// the inherited method instead, even if it holds an RsaAttributeType.
		for (RsaAttribute ra : this)
		{
			if (ra.getAttributeType() == t)
				return true;
		}
		
		return false;
	}

	/**
	 * Удаляет из списка атрибуты заданного типа
	 * @param t
	 */
	public void removeRsaAttribute(RsaAttributeType t)
	{		
		// Walks backwards so that removing an element does not shift the indexes still to be
		// visited.
		for (int i = size () - 1; i>= 0; i--)
		{
			if (get(i).getAttributeType() == t)
				remove(i);
		}
	}
	
	/**
	 * Запись готового атрибута в список. Если такого типа атрибут уже есть в списке,
	 * он заменяется
	 * @param attr
	 */
	public void setRsaAttribute(RsaAttribute attr)
	{
		removeRsaAttribute(attr.getAttributeType());
		// The replacement is appended, so it moves to the end of the list.
		add(attr);
	}
	
	/**
	 * Возвращает значение первого атрибута с заданным типом
	 * @param t
	 * @throws Asn1Exception 
	 */
	
	public Object getAttributeValue(RsaAttributeType t) throws Asn1Exception
	{
		RsaAttribute at = getAttribute(t);
		if (at == null || at.getValues().size() == 0)
			return null;
		return ((RsaAttributeValue) at.getValues().get(0)).getValue();
	}
	
	/**
	 * Изменяет значение единственного атрибута с заданным типом
	 * @param t
	 */
	public void setRsaAttribute(RsaAttributeType t, Object value) throws Asn1Exception
	{
		RsaAttribute a = new RsaAttribute(t, value);
		setRsaAttribute(a);
	}
	
	/**
	 * Закодирование списка
	 * @throws Asn1Exception 
	 */
	
	public byte[] asn1Encode() throws Asn1Exception
	{
		long atributes = 0;
		try {
			atributes = Asn1pars.createRsaAttributes ();
			putToPtr(atributes, false);
			byte[] result = Asn1pars.encodeRsaAttributes (atributes);
			return result;
		}
		finally {
			// Zero means the structure was never created, including when createRsaAttributes
			// throws. Otherwise it is freed even when filling or encoding throws.
			if (atributes != 0)
				Asn1pars.freeRsaAttributes(atributes);
		}
	}
}
