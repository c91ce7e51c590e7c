package ru.galtelin.x509.Cms;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/** Сообщение CMS
 */
public class CmsContentInfo implements Serializable {
    /**
     * This is fixed so serialized forms stay compatible; changing it makes previously serialized
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 4415382921570285905L;

    /** информация о типе данных
     */
    private ContentTypeInfo m_ContentTypeInfo;
    /** кодированное содержимое сообщения CMS включая заголовок
     */
    private byte[] m_EncodedContent;
    /** содержимое сообщения CMS
     */
    private byte[] m_Content;
    /** длина ASN.1 заголовка
     * специально использован тип Integer, что б можно было пометить поле
     * как не инициализированное
     */
    private Integer m_HeaderLength = null;

    /** Создает пустое сообщение.
     * Тип контента Data, содержание отсутствует.
     */
    public CmsContentInfo() {
        // A new empty message has no encoded content, so getContent returns null, and
        // getContentTag and getContentAsn1HeaderLength throw.
        m_ContentTypeInfo = ContentTypeInfoCollection.findInfo(ContentType.Data);
        m_Content = null;
        m_HeaderLength = null;
    }

    /** Создание объекта осуществляется распаковкой сообщения из результата операции с CMS.
     * @param encodedContentInfo - кодированное сообщение CMS
     */
    public CmsContentInfo(byte[] encodedContentInfo) throws Asn1Exception {
        loadFromBuffer(encodedContentInfo);
    }

    /** Создание объекта осуществляется распаковкой сообщения из результата операции с CMS.
     * @param contentInfoPtr - сообщение CMS
     */
    public CmsContentInfo(long contentInfoPtr) throws Asn1Exception {
        // The pointer is only read during construction and is neither stored nor freed, so the
        // caller keeps ownership and may free it right after.
        loadFromPtr(contentInfoPtr);
    }

    /** Создание объекта с указанием содержимого
     * @param contentType тип содержимого
     * @param encodedContent содержимое
     */
    public CmsContentInfo(ContentType contentType, byte[] encodedContent) throws Asn1Exception {
        this(ContentTypeInfoCollection.findInfo(contentType), encodedContent);
    }

    /** Создание объекта с указанием содержимого
     * @param contentTypeInfo тип содержимого
     * @param encodedContent кодированное содержимое, заносится в m_EncodedContent. Может быть null.
     */
    public CmsContentInfo(ContentTypeInfo contentTypeInfo, byte[] encodedContent) throws Asn1Exception {
        if(contentTypeInfo == null) throw new IllegalArgumentException("contentTypeInfo");
        this.setContentTypeInfo(contentTypeInfo);
        this.setEncodedContent(encodedContent);
    }

    /** Контектная информация о типе данных.
     */
    public ContentTypeInfo getContentTypeInfo() { return m_ContentTypeInfo; }

    public void setContentTypeInfo(ContentTypeInfo value) { m_ContentTypeInfo = value; }

    /** Тип данных.
     */
    public ContentType getContentType() { return m_ContentTypeInfo.getContentType(); }

    public void setContentType(ContentType value) { m_ContentTypeInfo = ContentTypeInfoCollection.findInfo(value); }

    /** Кодированное содержимое сообщения CMS включая заголовок
     * Если null, то не определено.
     */
    public byte[] getEncodedContent() { return m_EncodedContent; }

    /**
     * m_EncodedContent is the source of truth. m_Content and m_HeaderLength are caches derived
     * from it and must be cleared whenever it changes.
     */
    public void setEncodedContent(byte[] value) {
        m_EncodedContent = value;
        m_Content = null;
        m_HeaderLength = null;
    }

    /** Чистое содержимое сообщения CMS
     * Если null, то не определено.
     */
    public byte[] getContent() throws Asn1Exception {
        // The content is the encoded bytes minus the ASN.1 header. For example, 04 03 41 42 43 has
        // a 2-byte header and yields the 3 bytes 41 42 43. The result is cached, and the cached
        // array itself is returned.
        if(m_Content == null && m_EncodedContent != null) {  //вычисляем содержимое
            //если размер кодированного контента меньше длины заголовка, ошибка
            if(m_EncodedContent.length < getContentAsn1HeaderLength())
                throw new IllegalArgumentException("Длина ASN.1 заголовка превышает размер буфера данных.");
            //получаем данные
            m_Content = new byte[m_EncodedContent.length - getContentAsn1HeaderLength()];
            System.arraycopy(m_EncodedContent, getContentAsn1HeaderLength(), m_Content, 0, m_EncodedContent.length - getContentAsn1HeaderLength());
        }
        return m_Content;
    }
    /** Тег контента
     */
    public byte getContentTag() throws Asn1Exception {
        // The first byte is the ASN.1 identifier octet, which holds the class, the constructed
        // flag and the tag number.
        if(m_EncodedContent == null || m_EncodedContent.length < 1) throw new IllegalArgumentException("Данные не заданы.");
        return m_EncodedContent[0];
    }

    /** Получает размер ASN.1 заголовка кодированного содержимого сообщения CMS
     */
    public int getContentAsn1HeaderLength() throws Asn1Exception {
        if(m_HeaderLength == null) { //кэшируем размер ASN.1 заголовка
            // At least two bytes are needed: an identifier octet and a length octet. Of everything
            // the parser reports, only the header size is kept.
            if(m_EncodedContent == null || m_EncodedContent.length < 2)
                throw new IllegalArgumentException("Данные не заданы");
            //получаем информацию о объекте
            byte[] classType = new byte[] { 0 };
            byte[] constructed = new byte[] { 0 };
            int[] tag = new int[] { 0 };
            int[] length = new int[] { 0 };
            int[] undefinedLength = new int[] { 0 };
            int[] headerSize = new int[] { 0 };
            Asn1pars.getAsn1ObjectInfo(m_EncodedContent, classType, constructed, tag, length, undefinedLength, headerSize);
            m_HeaderLength = headerSize[0];
        }
        return m_HeaderLength.intValue();
    }

    /** Разбирает данные буфера и загружает их в структуру CmsContentInfo
     */
    public void loadFromBuffer(byte[] encodedContentInfo) throws Asn1Exception {
        //загружает сообщение из буфера
        long contentInfo = 0;
        // The native structure is freed whether or not unpacking succeeds; loadFromPtr keeps no
        // pointer to it.
        try {
            //декодирует
            contentInfo = Asn1pars.decodeCmsContentInfo(encodedContentInfo);
            //управляет распаковкой
            loadFromPtr(contentInfo);
        } finally {
            if(contentInfo != 0) Asn1pars.freeCmsContentInfo(contentInfo);
        }
    }

    /** Разбирает данные из структуры CMS_ContentInfo
     */
    public void loadFromPtr(long contentInfo) throws Asn1Exception {
        //выясняет тип содержимого
        byte[] contentTypeOid = Asn1pars.getCmsContentInfoTypeOid(contentInfo);
        //помещает данные
        this.setContentTypeInfo(ContentTypeInfoCollection.getInfo(contentTypeOid));
        //помещает данные
        this.setEncodedContent(Asn1pars.getCmsContentInfoContent(contentInfo));
    }

    /** Заполнить asn1 структуру данными текущего объекта
     */
    public void setAsn1Object(long contentInfo) throws Asn1Exception {
        //помещает oid типа данных
        Asn1pars.setCmsContentInfoTypeOid(contentInfo, this.getContentTypeInfo().getOid());
        //помещает данные, если они есть
        if(this.getEncodedContent() != null)
            Asn1pars.setCmsContentInfoContent(contentInfo, this.getEncodedContent());
    }

    /** Создаёт asn1 структуру данными текущего объекта
     * @return указатель на ASN.1 структуру CMS_ContentInfo
     */
    public long createAsn1CmsContentInfoObject() throws Asn1Exception {
        //кодировать
        long contentInfo = 0;
        // On success the caller owns the returned structure and must free it with
        // freeCmsContentInfo. The catch frees it when an Asn1Exception or a runtime exception escapes.
        try {
            //создаёт структуру данных
            contentInfo = Asn1pars.createCmsContentInfo();
            //если это пустое сообщение, то ошибка
            if(this.getContentTypeInfo() == null)
                throw new IllegalArgumentException("Не задан OID типа данных");
            //заполняет данными
            this.setAsn1Object(contentInfo);
            //присваивает
            Asn1pars.setCmsContentInfoTypeOid(contentInfo, this.getContentTypeInfo().getOid());
            //присваивает
            Asn1pars.setCmsContentInfoContent(contentInfo, this.getEncodedContent());
            //возвращает
            return contentInfo;
        } catch (Asn1Exception | RuntimeException ex) { //если возникли ошибки освобождаем память
            if(contentInfo != 0) Asn1pars.freeCmsContentInfo(contentInfo);
            throw ex;
        }
    }

    /** Формирует сообщение в виде ASN1 структуры.
     */
    public byte[] asn1Encode() throws Asn1Exception {
        //указатель на ASN.1 структуру CMS_ContentInfo
        long contentInfo = 0;
        // The structure lives only for this call and is freed in the finally block, whether
        // encoding succeeds or fails.
        try {
            //создаёт структуру данных
            contentInfo = this.createAsn1CmsContentInfoObject();
            //кодировать
            return Asn1pars.encodeCmsContentInfo(contentInfo);
        } finally {
            if(contentInfo != 0) Asn1pars.freeCmsContentInfo(contentInfo);
        }
    }

    /** Задает содержимое сообщения CMS.
     * Устанавливаемое содержимое будет завернуто в Octet-String и кодировано.
     */
    public void setOctetStringContent(byte[] content) throws Asn1Exception {
        if(content == null) throw new IllegalArgumentException("content");
        setEncodedContent(Asn1pars.encodeCmsContentInfoContent(content));
        // This must come after setEncodedContent, which clears m_Content. Keeping the unwrapped
        // bytes means getContent need not parse the header.
        m_Content = content;
    }


}
