/*
 * Lists the outcomes of a file-signature check, each with an integer code and a Russian
 * description. A code is resolved back to its constant through a static sorted map built when the
 * class loads.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/// Результаты проверки подписи файла
public enum CheckFileResult 
{
    /**
     * Code -1 marks an unknown status; the other codes run from 0 to 19 without gaps.
     */
    Unknown(-1, "Неизвестный статус"),
    SignatureValid(0, "ЭП верна"),
    SignatureNotValid(1, "ЭП не верна"),
    CertNotFound(2, "Сертификат не найден"),
    CertNotCorrespondToSignature(3, "Сертификат не соответствует ЭП"),
    HashNotCorrespondToContent(4, "Хэш не соответствует данным"),
    HashNotCorrespondToSignature(5, "Хэш не соответствует подписи"),
    ContentNotCorrespondToSignature(6, "Данные не соответствуют содержащимся в ЭП"),
    IssuerNotFound(7, "Не удалось построить цепочку до корневого сертификата"),
    NotSignedDataType(8, "ЭП не содержит данных с типом ContentType.Data"),
    CertInCrl(9, "Сертификат содержится в СОС"),
    CmsNoSignerInfo(10, "Отсутствует информация о подписантах"),
    UnknownSigner(11, "Отсутствует информация, идентифицирующая подписанта"),
    CertTimeElapsed(12, "Срок действия сертификата истек"),
    CertTimeNotCome(13, "Срок действия сертификата еще не наступил"),
    BusinessProductNotExists(14, "Бизнес продукт отсутствует"),
    CertNotCorrespondToBusinessProduct(15, "Сертификат не связан с бизнес-продуктом"),
    BusinessProductDisabled(16, "Бизнес-продукт не в активном статусе"),
    SignTimeNotCome(17, "Время подписи еще не наступило"),
    NoDataOrHashForCheck(18, "Нет данных или хэша для проверки подписи"),
    CertNoRegistredInCryptoNetToBusinessProduct(19, "Сертификат не зарегистрирован в необходимых для данного бизнес продукта криптосетях"),;
    
    private int _value;    
    /**
     * The default text is replaced by the constructor argument for every constant.
     */
    private String _description = "Неизвестный статус";

    CheckFileResult(int value, String description) 
    {
        this._value = value;
        this._description = description;
    }

    public int value() 
    {
        return _value;
    }
    
    public String description() 
    {
        return _description;
    }

    private static TreeMap<Integer, CheckFileResult> _map = new TreeMap();

    static 
    {
        // Each constant is keyed by its code; the codes are unique, so no entry is overwritten.
        for (CheckFileResult num : CheckFileResult.values()) 
            _map.put(num.value(), num);
    }

    public static CheckFileResult lookup(int value) 
    {
        // Returns null for codes outside -1..19, e.g. 20; the int is boxed to an Integer for the
        // lookup.
        return _map.get(value);
    }
}
