package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/**
 * Статус на ответ от OCSP клиента
 */
public enum OcspResponseStatus {
    /**
     * Успешно
     */
    Successful(0, ""),
    /**
     * Получен искаженный запрос
     */
    MalformedRequest(1, "Получен искаженный запрос"),
    /**
     * Произошла внутренняя ошибка сервера
     */
    InternalError(2, "Произшла внутренняя ошибка сервера"),
    /**
     * Сервер не может обработать запрос в настоящий момент. Попробуйте позже
     */
    TryLater(3, "Сервер не может обработать запрос в настоящий момент. Попробуйте позже"),
    /**
     * Требуется ЭП запроса
     */
    SignatureRequired(5, "Требуется ЭП запроса"),
    /**
     * Запрос не может пройти авторизацию
     */
    Unauthorized(6, "Запрос не может пройти авторизацию");

    /**
     * Значение
     */
    private int _value;
    /**
     * Описание
     */
    private String _description;

    /**
     * Словарь возможных значений
     */
    private static TreeMap<Integer, OcspResponseStatus> _map;

    static {
        // Codes are 0, 1, 2, 3, 5 and 6. There is no constant for 4, so lookup(4) returns null, as
        // does any other unlisted value.
        _map = new TreeMap<Integer, OcspResponseStatus>();

        for (OcspResponseStatus currentEnum : OcspResponseStatus.values()) {
            _map.put(currentEnum.value(), currentEnum);
        }
    }

    OcspResponseStatus(int value, String description) {
        _value = value;
        _description = description;
    }

    /**
     * Значение в enum
     */
    public int value() {
        return _value;
    }

    /**
     * Описание значения
     *
     * @return описание значения
     */
    public String description() {
        // For Successful this is the empty string. Every other status carries a message.
        return _description;
    }

    /**
     * Получение enum по значению
     *
     * @param value значение
     * @return enum
     */
    public static OcspResponseStatus lookup(int value) {
        // The result is null for an unlisted code, not a default status.
        return _map.get(value);
    }
}
