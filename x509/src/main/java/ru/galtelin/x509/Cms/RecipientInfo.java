package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/// <summary>
/// Представляет информацию о получателе в виде, соответствующем структуре RecipientInfo PKCS#7
/// </summary>
public class RecipientInfo
{
    /// <summary>
    /// Возвращает информацию о типе структуры получателя
    /// </summary>
    public  RecipientInfoTypeInfo getTypeInfo()
	{
		return _typeInfo;
	}
    /**
     * Comes from RecipientInfoTypeInfoCollection. getType and the error messages assume it is
     * non-null.
     */
    private RecipientInfoTypeInfo _typeInfo;

    /// <summary>
    /// Возвращает тип структуры получателя
    /// </summary>
    public  RecipientInfoType getType()
	{
		return _typeInfo.getRecipientInfoType();
	}

    /**
	 * Возвращает структуру, определяющую получателя. 
	 * 
	 * В зависимости от типа получателя (RecipientInfoType) возвращаемый объект может быть экземпляром следующих классов:
		 * <list type="bullet">
			 * <item><description><see cref="KeyTransRecipientInfo" /></description></item>
		 * </list>
	 */ 
	public Object getValue()
	{
		return _value;
	}

    private Object _value;

    /// <summary>
    /// Инициализирует новый экземпляр класса <b>RecipientInfo</b> с заданым типом и PINFO  структуры получателя
    /// </summary>
    /// <param name="recipientInfoType">Тип структуры получателя</param>
    /// <param name="recipientInfo">PINFO структуры получателя</param>
	public RecipientInfo(RecipientInfoType recipientInfoType, long recipientInfo) throws Asn1Exception
	{
		// Looked up before the switch so the error for an unsupported type can include its
		// description.
		_typeInfo = RecipientInfoTypeInfoCollection.findInfo(recipientInfoType);
		switch (recipientInfoType){
			case KeyTrans:
				// Only KeyTrans is accepted. The recipientInfo handle is read, not freed, and
				// stays owned by the caller.
				_value = new KeyTransRecipientInfo(recipientInfo);
				break;
			default:
				throw new IllegalArgumentException("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e \u043f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u0435 \u0432 \u0432\u0438\u0434\u0435 \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b " + _typeInfo.getDescription() + " \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442\u0441\u044f.");
		}
	}

    /// <summary>
    /// Инициализирует новый экземпляр класса <b>RecipientInfo</b> с заданным типом и структурой получателя
    /// </summary>
	public RecipientInfo(RecipientInfoTypeInfo recipientInfoTypeInfo, Object recipientInfo)
	{
		// Nothing checks that the object's class matches the type. createAsn1Object casts it, so a
		// mismatch fails with ClassCastException there.
		_typeInfo = recipientInfoTypeInfo;
		_value = recipientInfo;
	}

    /// <summary>
    /// Создает структуру получателя
    /// </summary>
	public long createAsn1Object() throws Asn1Exception
	{
		// Returns a new native handle owned by the caller.
		switch (_typeInfo.getRecipientInfoType())
		{
			case KeyTrans:
					return ((KeyTransRecipientInfo)_value).createAsn1Object();
			default:
				throw new IllegalArgumentException("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e \u043f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u0435 \u0432 \u0432\u0438\u0434\u0435 \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b " + _typeInfo.getDescription() + " \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442\u0441\u044f.");
		}
	}
}
