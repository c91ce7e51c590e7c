/*
 * Holds a time-stamp authority response (status, status text, failure info and token) and converts
 * it to and from its ASN.1 encoding through the native Asn1pars layer. Decoding receives native
 * handles through one-element out arrays, wraps them in Java objects, then frees them. Encoding
 * builds temporary native structures for the text and token, passes them to the encoder and frees
 * them in finally.
 */
package ru.galtelin.x509.CAdES;

import ru.galtelin.x509.Cms.CmsContentInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

//** class TimeStampRes
/** Ответ центра выдачи тайм-штампов
 */
    public class TimeStampRes {
        private PkiStatus _status;
        private PkiFreeText _statusString;
        private PkiFailureInfo _failInfo;
        private CmsContentInfo _timeStampToken;
        
        /**
         * Leaves every field null; asn1Encode dereferences _status, so setStatus must be called
         * before encoding.
         */
        public TimeStampRes() {
        }
        
        /**
         * Decodes at once, so a malformed buffer surfaces as Asn1Exception from the constructor.
         */
        public TimeStampRes(byte[] encodedTimeStampResp) throws Asn1Exception { 
            loadFromBuffer(encodedTimeStampResp);
        }
        
        /** Статус ответа.
         */
        public PkiStatus getStatus() {
            return _status;
        }
        
        public void setStatus(PkiStatus value) {
            _status = value;
        }
        
        /** Текстовая строка, содержащая сообщение о причинах отказа.
         */
        public PkiFreeText getStatusString() {
            return _statusString;
        }
        
        public void setStatusString(PkiFreeText value) {
            _statusString = value;
        }
        
        /** Причина отказа.
         * Действительно, если тайм-штамп не выдан.
         */
        public PkiFailureInfo getFailInfo() {
            return _failInfo;
        }
        
        public void setFailInfo(PkiFailureInfo value) {
            _failInfo = value;
        }
        
        /** Тайм-штамп
         */
        public CmsContentInfo getTimeStampToken() {
            return _timeStampToken;
        }
        
        public void setTimeStampToken(CmsContentInfo value) {
            _timeStampToken = value;
        }
        
        /** Загружает объект из ASN1 структуры TimeStampResp.
         */
        private void loadFromBuffer(byte[] encodedTimeStampResp) throws Asn1Exception { 
            if (encodedTimeStampResp == null) throw new IllegalArgumentException("encodedTimeStampResp");
            //параметры процедуры декодирования
            int[] status = new int[] { 0 };
            // One-element arrays serve as out-parameters for the native decoder; a zero left in
            // them means the optional element was absent.
            long[] statusString = new long[] { 0 };
            int[] failInfo = new int[] { 0 };
            long[] timeStampToken = new long[] { 0 };
            //декодируем
            Asn1pars.decodeTimeStampResp(encodedTimeStampResp, status, statusString, failInfo, timeStampToken);
            // The finally block frees the native string and token handles whether or not wrapping
            // succeeds. CmsContentInfo(long) copies the OID and content out of its handle, so it
            // no longer needs it.
            try {
                //анализируем
                this._status = PkiStatus.lookup(status[0]);
                if (statusString[0] != 0) this._statusString = new PkiFreeText(statusString[0]); else this._statusString = null;
                // A zero failure value is stored as null rather than as an empty PkiFailureInfo.
                // It is a plain int, so nothing is freed for it.
                if (failInfo[0] != 0) this._failInfo = new PkiFailureInfo(failInfo[0]); else this._failInfo = null;
                if (timeStampToken[0] != 0) this._timeStampToken = new CmsContentInfo(timeStampToken[0]); else this._timeStampToken = null;
            } finally {
                //освобождаем память
                if (statusString[0] != 0) Asn1pars.freePKIFreeText(statusString[0]);
                if (timeStampToken[0] != 0) Asn1pars.freeCmsContentInfo(timeStampToken[0]);
            }
        }
        
        /** Кодирует объект в ASN1 структуру TimeStampResp,
         */
        public byte[] asn1Encode() throws Asn1Exception {
            //параметры процедуры кодирования
            long statusString = 0;
            // Zero marks that no native structure was created, which lets finally skip the
            // matching free.
            long timeStampToken = 0;
            //кодируем
            try {
                //подготавливаем строку с сообщением
                if (this._statusString != null && this._statusString.nonEmpty()) statusString = this._statusString.createAsn1Object();
                //подготавливаем тайм-штамп
                if (this._timeStampToken != null) timeStampToken = this._timeStampToken.createAsn1CmsContentInfoObject();
                //кодируем ответ
                return Asn1pars.encodeTimeStampResp(this._status.value(), 
                                                    statusString, 
                                                    this._failInfo == null ? 0 : this._failInfo.convertToInteger(),
                                                    timeStampToken);
            } finally {
                //освобождаем память
                if (statusString != 0) Asn1pars.freePKIFreeText(statusString);
                // createAsn1CmsContentInfoObject hands ownership of its structure to the caller,
                // so this method must free it after encoding.
                if (timeStampToken != 0) Asn1pars.freeCmsContentInfo(timeStampToken);
            }
        }
    }
