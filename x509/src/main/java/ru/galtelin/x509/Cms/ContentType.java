package ru.galtelin.x509.Cms;

import java.util.TreeMap;

/**
 * Типы данных в формате CMS.
 */
public enum ContentType {
    //неизвестный тип.
    Unknown(0),
    //данные.
    Data(1),
    //подписанные данные.
    SignedData(2),
    //обернутые данные.
    EnvelopedData(3),
    //данные с хэшем.
    DigestedData(4),
    //зашифрованные данные.
    EncryptedData(5),
    //аутентификационные данные.
    AuthData(6),
    //штамп времени.
    TimeStamp(7);

    private int _value;
    /**
     * The map is filled in the static block after all constants exist. A duplicate value would
     * replace the earlier constant.
     */
    private static TreeMap<Integer, ContentType> _map = new TreeMap<Integer, ContentType>();

    static{
        for(ContentType ct : values()){
            _map.put(ct.value(), ct);
        }
    }

    ContentType(int value){
        _value = value;
    }

    /**
     * Получить числовое значение типа данных CMS.
     */
    public int value(){
        return _value;
    }

    /**
     * Получить тип данных CMS.
     * @param value Числовое значение типа данных CMS.
     * @return Тип данных CMS или null, если такое значение не найдено.
     */
    public static ContentType lookup(int value){
        // A value with no constant, such as 8 or -1, gives null.
        return _map.get(new Integer(value));
    }
}
