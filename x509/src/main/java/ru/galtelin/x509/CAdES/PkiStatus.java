package ru.galtelin.x509.CAdES;

import java.util.TreeMap;

/**
 * Статусы PKI запроса
 */
public enum PkiStatus {
    /**
     * Запрос подтвержден, действителен.
     */
    Granted(0, "Granted"),
    /**
     * Запрос подтвержден, имеет недекларированные параметры
     */
    GrantedWithMods(1, "GrantedWithMods"),
    /**
     * Запрос отклонен. Статус PKIFailureInfo
     */
    Rejection(2, "Rejection"),
    /**
     * Запрос ожидает выполнения
     */
    Waiting(3, "Waiting"),
    /**
     * Уведомление
     */
    RevocationWarning(4, "RevocationWarning"),
    /**
     * Уведомление об отзыве запроса
     */
    RevocationNotification(5, "RevocationNotification");

    private int _value;
    /**
     * Every constant passes its own description, so this default is always overwritten.
     */
    private String _description = "Неизвестный статус";

    PkiStatus(int value, String description) {
        _value = value;
        _description = description;
    }

    /**
     * Получить значение статуса в формате целочисленного перечисления
     *
     * @return Значение статуса в формате целочисленного перечисления
     */
    public int value() {
        return _value;
    }

    /**
     * Получить описание статуса
     *
     * @return Строковое описание статуса
     */
    public String description() {
        return _description;
    }

    /**
     * Преобразовать числовое значение к соответствующему статусу PKI запроса
     *
     * @param value Числовое значение статуса
     * @return Соответствующий предложенному числовому значению статус
     */
    public static PkiStatus lookup(int value) {
        // Returns null for a value with no constant, for example 6.
        return _map.get(value);
    }

    /**
     * Must be declared before the static block: enum constants are built first, then static fields
     * in order, so the map exists when the loop fills it.
     */
    private static TreeMap<Integer, PkiStatus> _map = new TreeMap<Integer, PkiStatus>();

    static {
        for (PkiStatus num : PkiStatus.values())
            _map.put(num.value(), num);
    }
}
