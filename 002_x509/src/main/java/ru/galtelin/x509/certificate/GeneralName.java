package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.nio.charset.Charset;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.GeneralNameInfo;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.GeneralNameTypeAndContent;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * @brief Общее имя.
 */
public class GeneralName implements java.io.Serializable {

	private static final long serialVersionUID = 9189008699751938291L;
	/**
	 * The type decides how the encoded bytes convert to and from strings and values, so every
	 * getter and setter switches on it.
	 */
	private GeneralNameType m_Type;
	// Строковое представление значения (если представление возможно)
	private String m_StringValue;
	// Закодированное значение
	private byte[] m_EncodedValue;
	/**
	 * @brief Свойство, доступное через метод getValue().
	 */
	private Object m_Value = null;
	/**
	 * Cached type info taken from GeneralNameTypeInfoCollection. It is null when the type is not
	 * registered there.
	 */
	private GeneralNameTypeInfo m_Info;
	
	/**
	 * @brief Тип значения.
	 */
	public GeneralNameType getType() {return m_Type;}
	/**
	 * @brief Информация о типе значения.
	 */
	public GeneralNameTypeInfo getInfo() {
		return m_Info;
	}
	
	/**
	 * @brief Возвращает описание.
	 */
	public String description() throws Exception {
		// Looks up the info lazily when none is cached. With no type at all, the string value
		// serves as the description.
		if (m_Info == null)
		{
			if (getType() != null)
			{
				m_Info = GeneralNameTypeInfoCollection.find(getType());
				return m_Info.getRussianName();
			}
			else
				return getStringValue();
		}
		
		return m_Info.getRussianName();
	}
	
	/**
	 * @brief Тип значения.
	 */
	public void setType(GeneralNameType value) {
		m_Type = value;
		// The info is looked up again on every type change so it always matches m_Type.
		m_Info = GeneralNameTypeInfoCollection.find(value);
	}
	
	/**
	 * @brief Строковое представление значения общего имени.
	 * 
	 * @exception Exception В случае если строковое не поддерживается или невозможно отобразить в строке.*/
	public String getStringValue() throws Exception {
		// The string form is built once from the bytes and cached. The setters clear it whenever
		// the bytes change.
		if (m_StringValue == null && m_EncodedValue != null){
			switch (m_Type) {
			
			case Rfc822Name:
			case DnsName:
			case UniformResourceIdentifier:
				// Text types are read as Cp1251, the same charset the setters use for encoding, so
				// a string that fits that charset round-trips unchanged.
				m_StringValue = new String(getEncodedValue(), Charset.forName("Cp1251"));
				break;

			case IpAddress:
				m_StringValue = Convert.convertBytesToHexString(getEncodedValue(), true, false);
				break;
			case RegisteredId:
				m_StringValue = Asn1pars.convertOidToString(getEncodedValue());
				break;
			case DirectoryName:
				// The directory name is not cached here; it is rendered from the X509Name value on
				// each call.
				return ((X509Name)getValue()).toString();
			case OtherName:
			case X400Address:
			case EdiPartyName:
				m_StringValue = Convert.convertBytesToHexString(getEncodedValue(), true, false);
				break;
	        default:
                throw new Exception("Не поддерживаемый тип обобщенного имени " + m_Type.toString());
			}
		}
		return m_StringValue;
	}
	public void setStringValue(String value) throws Exception {
		if (value == null)
			throw new Exception("StringValue");
		// Clears the cached value so getValue rebuilds it from the new input. DirectoryName sets
		// it again below.
		m_Value = null;
		m_Info = GeneralNameTypeInfoCollection.find(m_Type);
		switch (m_Type) {
		case Rfc822Name:
		case DnsName:
		case UniformResourceIdentifier:
			m_EncodedValue = value.getBytes(Charset.forName("Cp1251"));
			break;

		case IpAddress:
			m_EncodedValue = Convert.convertHexStringToByteArray(value);
			break;
		case RegisteredId:
			m_EncodedValue = Asn1pars.convertStringToOid(value);
			break;
		case DirectoryName:
			// A directory name is kept as the parsed X509Name object.
			m_Value = new X509Name(value);
			m_EncodedValue = ((X509Name)m_Value).asn1Encode();
			break;
		case OtherName:
		case X400Address:
		case EdiPartyName:
			m_EncodedValue = Convert.convertHexStringToByteArray(value);
			break;
        default:
            throw new Exception("Не поддерживаемый тип обобщенного имени " + m_Type.toString());
		}
		// The string is stored only after the conversion succeeds, so a conversion exception
		// leaves the previous string in place.
		m_StringValue = value;
	}
	/**
	 * @brief Закодированное значение общего значения.
	 */
	public byte[] getEncodedValue(){return m_EncodedValue;}
	public void setEncodedValue(byte[] value) throws Asn1Exception{
		if (value == null)
			throw new Asn1Exception(32);
		// Both derived forms are dropped here so the next read rebuilds them from the new bytes.
		m_StringValue = null;
		m_EncodedValue = value;
		m_Value = null;
	}
	/**
	 * @brief Значение свойства общего имени.
	 * 
	 * @exception Exception В случае если тип обобщенного имени не поддерживается.
	 */
	public Object getValue() throws Exception {
		if (m_Value == null)
		{
			// Text types return a fresh String on each call; the other types store the result in
			// m_Value.
			switch(m_Type)
			{
			case Rfc822Name:
			case DnsName:
			case UniformResourceIdentifier:
				// строковые значения возвращаем в строковом представлении
				return new String(m_EncodedValue, Charset.forName("Cp1251"));
				
			case IpAddress:
			case OtherName:
			case X400Address:
			case EdiPartyName:
				// в строковом виде в виде шестнадцатеричной строки
				m_Value = m_StringValue = Convert.convertBytesToHexString(m_EncodedValue, true, false);
				break;
			case RegisteredId:
				// в строковом виде возвращаем OID
				m_Value = m_StringValue = Asn1pars.convertOidToString(m_EncodedValue);
				break;
			case DirectoryName:
				// в качестве значения возвращаем X509Name 
				m_Value = new X509Name(m_EncodedValue);
				break;
	        default:
	            throw new Exception("Тип Общего имени " + m_Type.toString() + " не поддерживается.");
			}
		}
		
		return m_Value;
	}
	public void setValue(Object value) throws Asn1Exception
	{
		// The value must be a String for every type except DirectoryName, which needs an X509Name.
		// Any other object fails with ClassCastException.
		m_StringValue = null;
		m_Info = GeneralNameTypeInfoCollection.find(m_Type);
		switch(m_Type)
		{
		case Rfc822Name:
		case DnsName:
		case UniformResourceIdentifier:
			// строковые значения храним в кодированном виде
			m_EncodedValue = ((String)value).getBytes(Charset.forName("Cp1251"));
			break;
			
		case IpAddress:
		case OtherName:
		case X400Address:
		case EdiPartyName:
			// в строковом виде хранится в виде шестнадцатеричной строки
			m_EncodedValue = Convert.convertHexStringToByteArray((String)value);
			break;
		case RegisteredId:
			// в строковом виде хранится OID
			m_EncodedValue = Asn1pars.convertStringToOid((String)value);
			break;
		case DirectoryName:
			// в качестве значения используется X509Name 
			m_EncodedValue = ((X509Name)value).asn1Encode();
			break;
		default:
			throw new IllegalArgumentException("Тип Общего имени " + m_Type.toString() + " не поддерживается.");
		}
		// The object is stored only after encoding succeeds, so getValue can return it without
		// parsing again.
		m_Value = value;
	}
	
	/**
	 * @brief Создает объект GeneralName на основе его типа и его строкового значения.
	 * 
	 * @param type Тип обобщенного имени.
	 * @param stringValue Строковое значение.
	 */
	public GeneralName(GeneralNameType type, String stringValue) throws Exception {
		// The type must be set first because setStringValue switches on it.
		setType(type);
		setStringValue(stringValue);
	}
	public GeneralName(GeneralNameType type, byte[] encodedValue) throws Exception {
		// The type must be set first so the type info and later conversions match the bytes.
		setType(type);
		setEncodedValue(encodedValue);
	}
	public GeneralName(X509Name x509Name) throws Asn1Exception {
		setType(GeneralNameType.DirectoryName);
		setValue(x509Name);
	}
	public GeneralName(long generalNames, int generalNameIndex) throws Asn1Exception {
		loadFromGeneralNames(generalNames, generalNameIndex);
	}
	
	public GeneralName(long generalName) throws Asn1Exception{
		loadFromPtr(generalName);
	}
	
	public void loadFromGeneralNames(long generalNames, int generalNameIndex) throws Asn1Exception {
		GeneralNameInfo gnInfo = Asn1pars.getX509GeneralName(generalNames, generalNameIndex);
		// Type before content, for the same reason as in the constructors.
		setType(gnInfo.getType());
		setEncodedValue(gnInfo.getContent());
	}

	public void loadFromPtr(long generalName) throws Asn1Exception{
		GeneralNameTypeAndContent tc = Asn1pars.getX509GeneralNameValue(generalName);
		setType(tc.getGeneralNameType());
		setEncodedValue(tc.getContent());
	}
	
	public void addToGeneralNames(long generalNames) throws Asn1Exception {
		// Only the type and the encoded bytes are passed on; the cached string and value are not
		// used.
		GeneralNameInfo gnInfo = new GeneralNameInfo(getType(), getEncodedValue());
		Asn1pars.addX509GeneralName(generalNames, gnInfo);
	}
}
