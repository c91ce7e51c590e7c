package ru.galtelin.x509.Cms;

/// <summary>
/// Предоставляет информацию о типе структуры RecipientInfo
/// </summary>
public class RecipientInfoTypeInfo
{
	/**
	 * Protected so subclasses can set the type directly.
	 */
	protected RecipientInfoType m_RecipientInfoType;

	/// <summary>
	/// Описание типа структуры
	/// </summary>
	private String m_Description;

	public RecipientInfoType getRecipientInfoType() { return m_RecipientInfoType; }
	public String getDescription() { return m_Description; }

	/// <summary>
	/// Инициализирует новый экземпляр класса RecipientInfoTypeInfo
	/// </summary>
	/// <param name="recipientInfoType">Тип структуры RecipientInfo</param>
	/// <param name="decription">Описание типа структуры RecipientInfo</param>
	public RecipientInfoTypeInfo(RecipientInfoType recipientInfoType, String decription)
	{
		// Neither argument is checked. A null description is returned as-is by toString and
		// getDescription.
		m_RecipientInfoType = recipientInfoType;
		m_Description = decription;
	}

	/// <summary>
	/// Возвращает описание типа структуры RecipientInfo.
	/// </summary>
	/// <returns>Описание типа структуры RecipientInfo</returns>
	@Override
	public String toString()
	{
		return m_Description;
	}
}
