package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Класс атрибута сертификата RSA 
 */
public class RsaAttribute 
{
	/**
	 * The OID is kept in byte form and in string form. Either may be null, and each getter fills
	 * in its missing form from the other on first use.
	 */
	private byte[] m_TypeOid;

	private String m_TypeOidString;

	private RsaAttributeTypeInfo m_TypeInfo;


	private ArrayList<RsaAttributeValue> m_Values;

	/**
	 * Получить oid типа аттрибута сертификата
	 * 
	 * @return oid типа аттрибута сертификата
	 */
	public byte[] getTypeOid() throws Asn1Exception 
	{
		// An empty string counts as no OID, so this returns null when neither form is set.
		if (m_TypeOid == null && m_TypeOidString != null && !m_TypeOidString.isEmpty())
		{
			m_TypeOid = Asn1pars.convertStringToOid(m_TypeOidString);
		}
		return m_TypeOid;
	}

	/**
	 * Задать oid типа аттрибута сертификата
	 * 
	 * @param oidString oid типа аттрибута сертификата
	 * @throws Asn1Exception
	 */
	public void setTypeOid(String oidString) throws Asn1Exception 
	{
		// Conversion runs first, so a malformed string throws before either field changes.
		m_TypeOid = Asn1pars.convertStringToOid(oidString);
		m_TypeOidString = oidString;
	}

	public String getTypeOidString() throws Asn1Exception 
	{
		if (m_TypeOidString == null && m_TypeOid != null && m_TypeOid.length > 0)
		{
			m_TypeOidString = Asn1pars.convertOidToString(m_TypeOid);
		}

		return m_TypeOidString;
	}

	public RsaAttributeTypeInfo getTypeInfo() 
	{
		return m_TypeInfo;
	}

	public ArrayList<RsaAttributeValue> getValues() 
	{
		return m_Values;
	}

	public void setValues(ArrayList<RsaAttributeValue> values) 
	{
		// Appends to the existing values rather than replacing them. A null list throws
		// NullPointerException.
		if (m_Values == null)
		{
			m_Values = new ArrayList<RsaAttributeValue>(values.size());
		}

		m_Values.addAll(values);
	}

	/**
	 *  Получить тип аттрибута сертификата
	 * @return тип аттрибута сертификата
	 */
	public RsaAttributeType getAttributeType()
	{
		if (m_TypeInfo == null)
		{
			return RsaAttributeType.Unknown;
		}

		return m_TypeInfo.getAttributeType();
	}

	public String description()
	{
		// Without type info this is the OID text, derived from the bytes if needed.
		if (m_TypeInfo == null)
		{
			try { return getTypeOidString(); }
			catch (Asn1Exception e) { return m_TypeOidString; }
		}

		return m_TypeInfo.description();
	}

	public RsaAttribute(byte[] typeOid)  
	{
		m_TypeOid = typeOid;
		m_TypeOidString = null;
		// Null for an OID not in the registry. getAttributeType then reports Unknown.
		m_TypeInfo = RsaAttributeTypeInfoCollection.findInfoByOid(typeOid);
	    m_Values = new ArrayList<RsaAttributeValue>(); 
	}
	
	/**
	 * Конструктор по типу аттрибута
	 * 
	 * @param attributeType
	 * @throws Asn1Exception
	 */
	public RsaAttribute(RsaAttributeType attributeType) throws Asn1Exception 
	{
		m_TypeInfo = RsaAttributeTypeInfoCollection.findInfo(attributeType);
		
		// Only types registered in RsaAttributeTypeInfoCollection can be built this way.
		if (m_TypeInfo == null)
				throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Нет информации об атрибуте " + attributeType.toString());
		
		m_TypeOid = m_TypeInfo.getOid();
		m_TypeOidString = m_TypeInfo.getOidString();
	    m_Values = new ArrayList<RsaAttributeValue>(); 
	}
	
	/**
	 * Конструктор по типу аттрибута и одному значению
	 * 
	 * @param attributeType
	 * @param attributeValue 
	 * @throws Asn1Exception 
	 */
	public RsaAttribute(RsaAttributeType attributeType, Object attributeValue) throws Asn1Exception 
	{
		this(attributeType);

		RsaAttributeValue _attributeValue = new RsaAttributeValue(attributeType, attributeValue);
		this.getValues().add(_attributeValue);
	}
	
	/**
	 * Конструктор по структуре аттрубутов
	 * 
	 * @param attributes
	 * @throws Asn1Exception 
	 */
	public RsaAttribute(long attributes, int attributeIndex) throws Asn1Exception 
	{
		loadFromAttributes(attributes, attributeIndex);
	}
	
	/**
	 * Конструктор по oid и значениям
	 * 
	 * @param oidString oid (необходимо указать m_TypeInfo отдельно)
	 * @param values значения
	 * @throws Asn1Exception
	 */
	public RsaAttribute(String oidString, ArrayList<RsaAttributeValue> values) throws Asn1Exception 
	{
		// Type info is never looked up here, so the attribute reports Unknown and its description
		// is the OID string.
		this.setTypeOid(oidString);
		this.setValues(values);
	}
	
	@Override
	public String toString() 
	{
		return this.description();
	}

	
	/**
	 * Получение аттрибута из структуры аттрибутов
	 * 
	 * @param attributes
	 * @param attributeIndex
	 * @throws Asn1Exception 
	 */
	public void loadFromAttributes(long attributes, int attributeIndex) throws Asn1Exception  
	{
	    if (attributes == 0) 
	    {
	        // A zero handle is rejected before any native parsing is attempted.
	        throw new IllegalArgumentException("attributes = null");
	    }

	    m_TypeOid = Asn1pars.getRsaAttributesAttributeOid(attributes, attributeIndex);
	    m_TypeOidString = null;
	    // Must come before reading values, because each value is built with getAttributeType().
	    m_TypeInfo = RsaAttributeTypeInfoCollection.findInfoByOid(m_TypeOid);

	    int valuesCount = Asn1pars.getRsaAttributesAttributeValuesCount(attributes, attributeIndex);
	    // Any previously held values are discarded.
	    m_Values = new ArrayList<RsaAttributeValue>();

	    for (int valueIndex = 0; valueIndex < valuesCount; valueIndex++) {
	        byte[] encodedValue = Asn1pars.getRsaAttributesAttributeValue(attributes, attributeIndex, valueIndex);

	        this.getValues().add(new RsaAttributeValue(this.getAttributeType(), encodedValue));
	    }
	}

	/**
	 * Добавление аттрибута со всеми значениями в структуру аттрибутов
	 * 
	 * @param attributes
	 * @return индекс добавленного аттрибута
	 * @throws Asn1Exception
	 */
	public int addToAttributes(long attributes) throws Asn1Exception 
	{
	    if (attributes == 0) throw new IllegalArgumentException("attributes");

	    // The attribute is added first to get its index, and values are then attached to that
	    // index in list order.
	    int attributeIndex = Asn1pars.addRsaAttributesAttribute(attributes, this.getTypeOid());

	    for (int valueIndex = 0; valueIndex < this.getValues().size(); valueIndex++) {
	        this.getValues().get(valueIndex).addToAttribute(attributes, attributeIndex);
	    }

	    return attributeIndex;
	}
}
