package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

/**
 * Тип документа.
 */
public enum DocType {
    /**
     * паспорт гражданина Российской Федерации
     */
    ruPassport (0),
    /**
     * другой документ, выданный государственной структурой Российской Федерации (и ее предшественниками на
     * территории РСФСР) и удостоверяющий личность гражданина Российской Федерации на территории Российской Федерации
     */
    otherNoRusDoc(1),
    /**
     * паспорт гражданина СССР
     */
    USSRPassport(3),
    /**
     * заграничный паспорт гражданина СССР
     */
    ForeignUSSRPassport(4),
    /**
     * свидетельство о рождении
     */
    BirthCertificate(5),
    /**
     * удостоверение личности офицера
     */
    OfficerIdentification(6),
    /**
     * справка об освобождении из места лишения свободы
     */
    CertificateReleaseFromPrison(7),
    /**
     * паспорт моряка
     */
    PassportMerchantMarine(8),
    /**
     * военный билет
     */
    MilitaryID(9),
    /**
     * дипломатический паспорт
     */
    DiplomaticPassport(10),
    /**
     * иностранный паспорт
     */
    ForeignCountryPassport(11),
    /**
     * свидетельство о регистрации ходатайства иммигранта о признании его беженцем
     */
    ImmigrantCertificateOfRegistration(12),
    /**
     * вид на жительство
     */
    ResidencePermit(13),
    /**
     * удостоверение беженца
     */
    RefugeeCertificate(14),
    /**
     * временное удостоверение, выданное взамен военного билета
     */
    TemporaryID(15),
    /**
     * паспорт иностранного гражданина
     */
    ForeignPassport(16),
    /**
     * свидетельство о рождении, выданное уполномоченным органом иностранного государства
     */
    ForeignBirthCertificate(17),
    /**
     * удостоверение личности моряка
     */
    SeamanPassport(18),
    /**
     * военный билет офицера запаса
     */
    MilitaryIDReserveOfficer(19),
    /**
     * иной документ
     */
    OtherCertificate(20),
    /**
     * неизвестно
     */
    Unknown(21),
    /**
     * доверенность
     */
    PowerOfAttorney(22),
    /**
     * надлежаще заверенный реестр
     */
    Register(23),
    /**
     * протокол
     */
    Protokol(24),
    /**
     * договор, соглашение
     */
    Agreement(25),
    /**
     * приказ
     */
    Prikaz(26),
    /**
     * судебное решение
     */
    Judgment(27),
    /**
     * устав
     */
    Charter(28),
    /**
     * другой документ, регламентируемый нормативными документами соответствующих государственных органов
     */
    OtherOfficeDoc(29);

    /**
     * Codes are fixed numbers, not ordinals. From USSRPassport on they differ, because code 2 is
     * unused: USSRPassport has ordinal 2 but code 3. Give every new constant its own explicit
     * code.
     */
    private int _value;
    private static TreeMap<Integer, DocType> _map;

    static {
        DocType[] values = DocType.values();
        _map = new TreeMap<Integer, DocType>();
        for ( DocType num : values ) {
            _map.put(num.value(), num);
        }
    }

    DocType( int value ) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Returns null for 2, for negative codes and for codes above 29. Note that 0 is ruPassport,
     * not Unknown, which is 21.
     */
    public static DocType lookup( int value ) {
        return _map.get(new Integer(value));
    }
}
