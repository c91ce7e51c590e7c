package ru.galtelin.x509.Cms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/// <summary>
/// Класс доступа к свойствам RecipientInfoTypeInfo
/// </summary>
public class RecipientInfoTypeInfoCollection implements Serializable 
{
    private static final long serialVersionUID = 1L;

	/// <summary>
	/// Словарь объектов RecipientInfoTypeInfo
	/// </summary>
	private static HashMap<RecipientInfoType,RecipientInfoTypeInfo> m_Collection=new HashMap<RecipientInfoType,RecipientInfoTypeInfo>();

	/// <summary>
	/// Список объектов RecipientInfoTypeInfo
	/// </summary>
	private static ArrayList<RecipientInfoTypeInfo> m_List;

	/// <summary>
	/// Возвращает коллекцию объектов RecipientInfoTypeInfo
	/// </summary>
	public static ArrayList<RecipientInfoTypeInfo> list() {return m_List; }

	/// <summary>
	/// Выполняет поиск в коллекции структуру получателя c типом recipientInfoType
	/// </summary>
	/// <param name="recipientInfoType">Тип структуры RecipientInfo</param>
	/// <returns>Информация о типе структуры RecipientInfo</returns>
	public static RecipientInfoTypeInfo findInfo(RecipientInfoType recipientInfoType)
	{
		return m_Collection.get(recipientInfoType);
	}

	/// <summary>
	/// Статическое создание коллекции объектов информации о структурах RecipientInfo
	/// </summary>
	static
	{
		RecipientInfoTypeInfo info = null;
		
		info = new RecipientInfoTypeInfo(RecipientInfoType.Unknown, "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e");
		m_Collection.put(info.getRecipientInfoType(), info);
		
		info = new RecipientInfoTypeInfo(RecipientInfoType.KeyTrans, "KeyTrans");
		m_Collection.put(info.getRecipientInfoType(), info);

		info = new RecipientInfoTypeInfo(RecipientInfoType.KeyAgree, "KeyAgree");
		m_Collection.put(info.getRecipientInfoType(), info);

		info = new RecipientInfoTypeInfo(RecipientInfoType.Kek, "Kek");
		m_Collection.put(info.getRecipientInfoType(), info);

		info = new RecipientInfoTypeInfo(RecipientInfoType.Password, "Password");
		m_Collection.put(info.getRecipientInfoType(), info);
		
		info = new RecipientInfoTypeInfo(RecipientInfoType.Other, "Other");
		m_Collection.put(info.getRecipientInfoType(), info);		

		// Built from HashMap values, so the list order is unspecified. list() hands out this
		// shared mutable instance.
		m_List = new ArrayList<RecipientInfoTypeInfo>(m_Collection.values());
	}
}
