/*
 * Holds a CMS ContentInfo as a content type descriptor plus the encoded content, and moves it to
 * and from native ASN.1 handles managed by Asn1pars. Decoding goes from a buffer to a handle and
 * then into the fields through loadFromBuffer and loadFromPtr. Encoding goes from the fields to a
 * fresh handle and then to bytes through createAsn1CmsContentInfoObject and asn1Encode. The
 * unwrapped content and the header length are cached lazily, and both caches are cleared whenever
 * the encoded content is replaced.
 */
package ru.galtelin.x509.Cms;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class CmsContentInfo implements Serializable {

    private static final long serialVersionUID = 4415382921570285905L;

    /**
     * Defaults to the Data content type with no content, so getContent returns null and the
     * header-length methods throw until content is set.
     */
    public CmsContentInfo()
    {
        m_ContentTypeInfo = ContentTypeInfoCollection.findInfo(ContentType.Data);
        m_Content = null;
        m_HeaderLength = null;
    }

    public CmsContentInfo(byte[] encodedContentInfo) throws Exception
    {
        loadFromBuffer(encodedContentInfo);
    }

    public CmsContentInfo(long contentInfoPtr) throws Exception
    {
        loadFromPtr(contentInfoPtr);
    }

    public CmsContentInfo(ContentType contentType, byte[] encodedContent) throws Exception
    {
        this(ContentTypeInfoCollection.findInfo(contentType), encodedContent);
    }

    public CmsContentInfo(ContentTypeInfo contentTypeInfo, byte[] encodedContent) throws Exception
    {
        // Also catches a null lookup result passed in by the ContentType overload.
        if (contentTypeInfo == null)
            throw new Exception("contentTypeInfo = null");
        setContentTypeInfo(contentTypeInfo);
        setEncodedContent(encodedContent);
    }


    public ContentTypeInfo getContentTypeInfo()
    {
        return m_ContentTypeInfo;
    }

    public void setContentTypeInfo(ContentTypeInfo value)
    {
        m_ContentTypeInfo = value;
    }

    public ContentType getContentType()
    {
        return m_ContentTypeInfo.getContentType();
    }

    public void setContentType(ContentType value)
    {
        m_ContentTypeInfo = ContentTypeInfoCollection.findInfo(value);
    }

    public byte[] getEncodedContent()
    {
        return m_EncodedContent;
    }

    /**
     * Clears both caches so getContent and getContentAsn1HeaderLength recompute from the new
     * bytes.
     */
    public void setEncodedContent(byte[] value)
    {
        m_EncodedContent = value;
        m_Content = null;
        m_HeaderLength = null;
    }

    /**
     * Strips the ASN.1 tag and length header from the encoded content and caches the rest; for
     * example, a 5-byte encoding with a 2-byte header yields its last 3 bytes. Returns null when
     * no encoded content is set.
     */
    public byte[] getContent() throws Exception
    {
        if (m_Content == null && m_EncodedContent != null)
        {
            int lengthTmp;
            byte[] contentTmp;

            if (m_EncodedContent.length < getContentAsn1HeaderLength())
                throw new Exception("Длина ASN.1 заголовка превышает размер буфера данных.");

            lengthTmp = (m_EncodedContent.length - getContentAsn1HeaderLength());
            contentTmp = new byte[lengthTmp];

            System.arraycopy(m_EncodedContent, getContentAsn1HeaderLength(), contentTmp, 0, m_EncodedContent.length - getContentAsn1HeaderLength());
            m_Content = contentTmp;
        }

        return m_Content;
    }

    public byte getContentTag() throws Exception
    {
        if (m_EncodedContent == null || m_EncodedContent.length < 1)
            throw new Exception("Данные не заданы.");
        return m_EncodedContent[0];
    }

    public int getContentAsn1HeaderLength() throws Exception
    {
        if (m_HeaderLength == null)
        {
            byte[] tagClass = { 0 };
            byte[] constructed = { 0 };
            int[] tagNumber = { 0 };
            int[] undefinedLength = new int[1];
            int[] contentLength = new int[1];
            int[] headerLength = new int[1];

            // At least two bytes are required, one for the tag and one for the length.
            if (m_EncodedContent == null || m_EncodedContent.length < 2)
                throw new Exception("Данные не заданы");

            // Only headerLength is used; the other output arrays are filled by the parser and
            // discarded.
            Asn1pars.getAsn1ObjectInfo(m_EncodedContent, tagClass, constructed, tagNumber, contentLength, undefinedLength, headerLength);
            m_HeaderLength = headerLength[0];
        }
        return m_HeaderLength;
    }

    public void loadFromBuffer(byte[] encodedContentInfo) throws Exception
    {
        // The native handle is freed in the finally block even if loading throws; a zero handle is
        // not freed.
        long contentInfo = Asn1pars.decodeCmsContentInfo(encodedContentInfo);
        try
        {
            loadFromPtr(contentInfo);
        }
        finally
        {
            if (contentInfo != 0)
                Asn1pars.freeCmsContentInfo(contentInfo);
        }
    }

    /**
     * Reads the type OID and the content from a handle the caller owns, and does not free it.
     */
    public void loadFromPtr(long contentInfo) throws Exception
    {
        byte[] contentTypeOid;

        contentTypeOid = Asn1pars.getCmsContentInfoTypeOid(contentInfo);
        setContentTypeInfo(ContentTypeInfoCollection.getInfo(contentTypeOid));

        setEncodedContent(Asn1pars.getCmsContentInfoContent(contentInfo));
    }

    /**
     * Requires a non-null content type info; the content is written only when encoded content is
     * set, and is skipped otherwise.
     */
    public void setAsn1Object(long contentInfo) throws Exception
    {
        Asn1pars.setCmsContentInfoTypeOid(contentInfo, getContentTypeInfo().getOid());
        if (getEncodedContent() != null)
            Asn1pars.setCmsContentInfoContent(contentInfo, getEncodedContent());
    }

    /**
     * Returns a native handle that the caller must release with freeCmsContentInfo. On
     * any exception the handle is freed before rethrowing.
     */
    public long createAsn1CmsContentInfoObject() throws Exception
    {
        long contentInfo = 0;

        try
        {
            contentInfo = Asn1pars.createCmsContentInfo();

            // Checked after the handle is created, so the catch block frees it on this failure
            // too.
            if (getContentTypeInfo() == null)
                throw new Exception("Не задан OID типа данных");


            setAsn1Object(contentInfo);

            Asn1pars.setCmsContentInfoTypeOid(contentInfo, getContentTypeInfo().getOid());
            if (getEncodedContent() != null)
                Asn1pars.setCmsContentInfoContent(contentInfo, getEncodedContent());

            return contentInfo;
        }
        catch (Exception e)
        {
            if (contentInfo != 0)
                Asn1pars.freeCmsContentInfo(contentInfo);
            throw e;
        }
    }

    public byte[] asn1Encode() throws Exception
    {
        long contentInfo = 0;

        try
        {
            contentInfo = createAsn1CmsContentInfoObject();
            // The handle from createAsn1CmsContentInfoObject is freed in finally whether encoding
            // succeeds or throws.
            return Asn1pars.encodeCmsContentInfo(contentInfo);
        }
        finally
        {
            if (contentInfo != 0)
                Asn1pars.freeCmsContentInfo(contentInfo);
        }
    }

    public void setOctetStringContent(byte[] content) throws Exception
    {
        if (content == null)
            throw new Exception("content");
        setEncodedContent(Asn1pars.encodeCmsContentInfoContent(content));
        // Assigned after setEncodedContent, which clears m_Content, so the raw bytes stay cached
        // and getContent need not parse the header again.
        m_Content = content;
    }

    private ContentTypeInfo m_ContentTypeInfo;
    private byte[] m_EncodedContent;
    private byte[] m_Content;
    private Integer m_HeaderLength = null;
};
