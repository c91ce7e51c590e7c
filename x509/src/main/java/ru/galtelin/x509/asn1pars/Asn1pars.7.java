/*
 * Wraps a set of dll_ calls that encode and decode ASN.1 pieces (ENUMERATED values,
 * GeneralizedTime, DER length octets), convert strings to and from UTF-8 and UTF-32BE, handle
 * Base64, and build or read CMS SignedData and ContentInfo objects. Every dll_ call returns an int
 * status that is compared with ERR_OK, and any other value is thrown as an Asn1Exception carrying
 * that code. Results come back through one-element arrays used as out-parameters. Library objects
 * are passed around as long handles, where 0 means no object. A handle comes from a create or
 * decode method, is read or changed through get and set methods, is serialised by encode, and must
 * finally be released with the matching free method. Times cross between Java and the library as
 * handles built from Calendar fields, and an all-zero library time is mapped to the
 * Date(Long.MIN_VALUE) sentinel that isNull tests for.
 */
package ru.galtelin.x509.asn1pars;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.convert.Convert;

/**
 * Holds no state; every member is static, so the methods can be called in any order as long as
 * each handle is created before use and freed once afterwards.
 */
public class Asn1pars {

    /**
     * Starts with a 6-byte buffer. If the call answers ERR_MORE_DATA, it is retried once with a
     * buffer of the size it reported in encodedNumberLength[0]. The buffer and the final reported
     * length then go to shrinkArray, because the encoding can be shorter than the buffer.
     */
    public static byte[] encodeAsn1Enumerated(int number) throws Asn1Exception {
        // The array carries the buffer capacity into the call and the length actually used back
        // out of it.
        int[] encodedNumberLength = {6};
        byte[] encodedNumber = new byte[encodedNumberLength[0]];

        int result = dll_EncodeAsn1Enumerated(number, encodedNumber, encodedNumberLength);

        // Only one retry is made; a second ERR_MORE_DATA reaches the ERR_OK check below and is
        // thrown.
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedNumber = new byte[encodedNumberLength[0]];

            result = dll_EncodeAsn1Enumerated(number, encodedNumber, encodedNumberLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return shrinkArray(encodedNumber, encodedNumberLength);
    }

    /**
     * Decodes the bytes into a fresh library time handle and converts that handle to a GMT
     * Calendar through getLibraryTime. The finally block frees the handle whether decoding
     * succeeds or throws.
     */
    public static Calendar decodeAsn1GeneralizedTime(byte[] encodedTime) throws Asn1Exception {
        if (encodedTime == null) {
            throw new IllegalArgumentException("encodedTime == null");
        }

        // The handle is created outside the try, so a failed creation throws without reaching
        // freeLibraryTime.
        long ptime = createLibraryTime();

        try {
            int result = dll_DecodeAsn1GeneralizedTime(encodedTime, encodedTime.length, ptime);

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }
            // A decoded time whose six fields are all zero comes back as the Long.MIN_VALUE
            // sentinel rather than as a real date.
            return getLibraryTime(ptime);
        } finally {
            freeLibraryTime(ptime);
        }
    }

    /**
     * Turns the Calendar into a library handle, then encodes it with the same pattern as
     * encodeAsn1Enumerated: a 17-byte first guess, one retry on ERR_MORE_DATA, and trimming
     * through shrinkArray. The handle is freed in finally on every path.
     */
    public static byte[] encodeAsn1GeneralizedTime(Calendar time) throws Asn1Exception {
        int[] encodedTimeLength = {17};
        byte[] encodedTime = new byte[encodedTimeLength[0]];

        // setLibraryTime frees its own handle when it fails, so this call can sit outside the try
        // without leaving a handle behind.
        long ptime = setLibraryTime(time);

        try {
            int result = dll_EncodeAsn1GeneralizedTime(ptime, encodedTime, encodedTimeLength);

            if (result
                    == Asn1ParserError
                    .ERR_MORE_DATA
                    .value()) {
                encodedTime = new byte[encodedTimeLength[0]];

                result = dll_EncodeAsn1GeneralizedTime(ptime, encodedTime, encodedTimeLength);
            }

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }
            return shrinkArray(encodedTime, encodedTimeLength);
        } finally {
            freeLibraryTime(ptime);
        }
    }

    /**
     * String(byte[], Charset) replaces malformed sequences with U+FFFD instead of throwing, and a
     * null array causes a NullPointerException.
     */
    public static String convertFromUTF8ToString(byte[] utf8String) {
        return new String(utf8String, Charset.forName("UTF-8"));
    }

    public static byte[] convertFromStringToUTF8(String str) {
        return str.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * For example, the bytes 00 00 00 41 decode to "A". A trailing group shorter than four bytes
     * is malformed and is replaced with U+FFFD.
     */
    public static String convertFromUniversalToString(byte[] universalString) {
        // Reads four bytes per character, big-endian.
        return new String(universalString, Charset.forName("UTF-32BE"));
    }

    /**
     * For example, "A" becomes 00 00 00 41. A supplementary character is two Java chars but still
     * yields a single four-byte unit.
     */
    public static byte[] convertFromStringToUniversal(String str) {
        // Writes four bytes per character, big-endian, with no byte-order mark.
        return str.getBytes(Charset.forName("UTF-32BE"));
    }

    /**
     * Returns how many bytes asn1EncodeLength writes for this length: one byte in short form (up
     * to 127), otherwise one header byte plus one byte per significant byte. For example, 0x80
     * gives 2, 0x1234 gives 3 and 0x01000000 gives 5. Negative values take the first branch and
     * give 1.
     */
    public static int getEncodedLengthSize(int length) {
        if (length <= 0x7F) {
            return 1;
        } else {
            int retValue = 1;
            // Shifts right by 8 until nothing is left, counting one byte each time; length is
            // above 0x7F here, so the loop ends.
            for (; length > 0; length >>= 8) {
                retValue++;
            }

            return retValue;
        }
    }

    /**
     * Writes DER length octets starting at offset. The buffer needs getEncodedLengthSize(length)
     * bytes free from offset, or the writes run past its end. Example: 0x1234 first writes 34 12
     * after the header slot, then sets the header to 0x82, and the reversal leaves 82 12 34.
     */
    public static void asn1EncodeLength(int length, byte[] buffer, int offset) {
        // Short form: a single byte holds the length itself, so 5 is written as 05.
        if (length <= 0x7F) {
            buffer[offset] = (byte) length;
        } else {
            int lengthSize = 0;

            // length bytes are written least significant first, then reversed to big-endian
            for (int index = offset + 1; length > 0; length >>= 8) {
                buffer[index] = (byte) (length & 0xFF);
                index++;
                lengthSize++;
            }

            // The high bit marks long form and the low seven bits give the number of bytes that
            // follow; this is written after the loop because that count is only known then.
            buffer[offset] = (byte) (0x80 | lengthSize);
            Convert.reverse(buffer, offset + 1, lengthSize);
        }
    }

    /**
     * Gets a new time handle through the out-array and returns it. The caller owns the handle and
     * must release it with freeLibraryTime.
     */
    public static long createLibraryTime() throws Asn1Exception {
        long[] hTime = {0};

        int result = dll_CreateLibraryTime(hTime);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return hTime[0];
    }

    /**
     * Works like createLibraryTime but for precise-time handles, which are released with
     * freeLibraryPreciseTime.
     */
    public static long createLibraryPreciseTime() throws Asn1Exception {
        long[] hTime = {0};

        int result = dll_CreateLibraryPreciseTime(hTime);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return hTime[0];
    }

    /**
     * Reads day, month, year, hour, minute and second from the handle into out-arrays and builds a
     * GMT Calendar from them. A zero handle is rejected before any call is made.
     */
    public static Calendar getLibraryTime(long time) throws Asn1Exception {
        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        int[] day = {0};
        int[] month = {0};
        int[] year = {0};
        int[] hour = {0};
        int[] minute = {0};
        int[] second = {0};

        int result = dll_GetLibraryTime(time, day, month, year, hour, minute, second);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // GMT is used so the library fields are taken as UTC wall-clock values, with no
        // daylight-saving shift.
        Calendar returnDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // getInstance starts at the current moment, and set(year, ...) below leaves MILLISECOND
        // unchanged. Clearing it here keeps two reads of the same handle equal.
        returnDate.set(Calendar.MILLISECOND, 0);
        // A time with all six fields zero is treated as empty and becomes the earliest possible
        // instant, which is the sentinel the isNull methods compare against.
        if (year[0] == 0
                && month[0] == 0
                && day[0] == 0
                && hour[0] == 0
                && minute[0] == 0
                && second[0] == 0) {
            returnDate.setTime(new Date(Long.MIN_VALUE));
        } else {
            // For example, library month 3 becomes Calendar index 2, which is MARCH.
            returnDate.set(
                    year[0],
                    month[0] - 1, // GregorianCalendar разница индекса
                    day[0],
                    hour[0],
                    minute[0],
                    second[0]);
        }
        return returnDate;
    }

    /**
     * Follows getLibraryTime but also reads sub-second fields. The milliseconds go into the
     * Calendar's MILLISECOND field, and Calendar has no field finer than that.
     */
    public static Calendar getLibraryPreciseTime(long time) throws Asn1Exception {
        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        int[] day = {0};
        int[] month = {0};
        int[] year = {0};
        int[] hour = {0};
        int[] minute = {0};
        int[] second = {0};
        int[] mills = {0};
        int[] micros = {0};

        int result =
                dll_GetLibraryPreciseTime(time, day, month, year, hour, minute, second, mills, micros);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        Calendar returnDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // This is set before the branch: set(...) below keeps it because that overload does not
        // touch MILLISECOND, while the sentinel branch overwrites it through setTime.
        returnDate.set(Calendar.MILLISECOND, mills[0]);
        if (year[0] == 0
                && month[0] == 0
                && day[0] == 0
                && hour[0] == 0
                && minute[0] == 0
                && second[0] == 0) {
            returnDate.setTime(new Date(Long.MIN_VALUE));
        } else {
            returnDate.set(
                    year[0],
                    month[0] - 1, // GregorianCalendar разница индекса
                    day[0],
                    hour[0],
                    minute[0],
                    second[0]);
        }
        return returnDate;
    }

    /**
     * Copies only day, month, year and hour from the Calendar into a new handle, passing minute
     * and second as 0. The caller owns the returned handle.
     */
    public static long setLibraryTimeTest(Calendar time) throws Asn1Exception {
        long hTime = createLibraryTime();

        int result =
                dll_SetLibraryTime(
                        hTime,
                        time.get(Calendar.DAY_OF_MONTH),
                        time.get(Calendar.MONTH) + 1, // GregorianCalendar разница индекса
                        time.get(Calendar.YEAR),
                        time.get(Calendar.HOUR_OF_DAY),
                        0,
                        0);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return hTime;
    }

    /**
     * Creates a handle and stores the Calendar's six date and time fields in it. The fields are
     * read in whatever zone the Calendar carries, with no conversion, and milliseconds are not
     * passed on. On success the caller owns the handle and must pass it to freeLibraryTime.
     */
    public static long setLibraryTime(Calendar time) throws Asn1Exception {
        long hTime = createLibraryTime();

        int result =
                dll_SetLibraryTime(
                        hTime,
                        time.get(Calendar.DAY_OF_MONTH),
                        time.get(Calendar.MONTH) + 1, // GregorianCalendar разница индекса
                        time.get(Calendar.YEAR),
                        time.get(Calendar.HOUR_OF_DAY),
                        time.get(Calendar.MINUTE),
                        time.get(Calendar.SECOND));

        if (result != Asn1ParserError.ERR_OK.value()) {
            // The handle is freed before throwing, so a failure leaves the caller nothing to
            // release.
            freeLibraryTime(hTime);
            throw new Asn1Exception(result);
        }
        return hTime;
    }

    /**
     * Like setLibraryTime but uses a precise handle that also takes the Calendar's milliseconds;
     * the last field is always passed as 0. On failure the handle is released with
     * freeLibraryPreciseTime.
     */
    public static long setLibraryPreciseTime(Calendar time) throws Asn1Exception {
        long hTime = createLibraryPreciseTime();

        int result =
                dll_SetLibraryPreciseTime(
                        hTime,
                        time.get(Calendar.DAY_OF_MONTH),
                        time.get(Calendar.MONTH) + 1, // GregorianCalendar разница индекса
                        time.get(Calendar.YEAR),
                        time.get(Calendar.HOUR_OF_DAY),
                        time.get(Calendar.MINUTE),
                        time.get(Calendar.SECOND),
                        time.get(Calendar.MILLISECOND),
                        0);

        if (result != Asn1ParserError.ERR_OK.value()) {
            freeLibraryPreciseTime(hTime);
            throw new Asn1Exception(result);
        }

        return hTime;
    }

    /**
     * A zero handle is ignored, so finally blocks can call this without first checking the handle.
     */
    public static void freeLibraryTime(long time) throws Asn1Exception {
        if (time == 0) {
            return;
        }

        int result = dll_FreeLibraryTime(time);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Counterpart of freeLibraryTime for handles from createLibraryPreciseTime, and it also treats
     * 0 as a no-op.
     */
    public static void freeLibraryPreciseTime(long time) throws Asn1Exception {
        if (time == 0) {
            return;
        }

        int result = dll_FreeLibraryPreciseTime(time);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the handle through getLibraryTime and tests it against the Long.MIN_VALUE sentinel.
     * Because the comparison uses epoch milliseconds, the default zone that minDate carries does
     * not matter.
     */
    public static boolean isNull(long time) throws Asn1Exception {
        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        Calendar date = getLibraryTime(time);
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date(Long.MIN_VALUE));
        return date.getTimeInMillis() == minDate.getTimeInMillis();
    }

    /**
     * Makes the same sentinel test through getLibraryPreciseTime. Since the sentinel branch
     * replaces the whole instant, the milliseconds read from the library cannot affect the result.
     */
    public static boolean isPreciseNull(long time) throws Asn1Exception {
        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        Calendar date = getLibraryPreciseTime(time);
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date(Long.MIN_VALUE));
        return date.getTimeInMillis() == minDate.getTimeInMillis();
    }

    /**
     * Applies the sentinel test to any Calendar, such as one returned by getLibraryTime; a null
     * date throws NullPointerException.
     */
    public static boolean isNull(Calendar date) throws Asn1Exception {
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date(Long.MIN_VALUE));
        return date.getTimeInMillis() == minDate.getTimeInMillis();
    }

    /**
     * Two passes: the first call has no output array and only reports the size needed, and the
     * second fills an array of exactly that size. The returned array keeps the size from the first
     * pass.
     */
    public static byte[] encodeToBase64(byte[] buffer) throws Asn1Exception {
        int[] encodedBufferLength = {0};

        int result = dll_EncodeToBase64(buffer, buffer.length, null, encodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedBuffer = new byte[encodedBufferLength[0]];

        result = dll_EncodeToBase64(buffer, buffer.length, encodedBuffer, encodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedBuffer;
    }

    /**
     * Uses the same two-pass sizing as encodeToBase64, with the first pass reporting the size of
     * the decoded bytes.
     */
    public static byte[] decodeFromBase64(byte[] encodedBuffer) throws Asn1Exception {
        int[] decodedBufferLength = {0};

        int result =
                dll_DecodeFromBase64(encodedBuffer, encodedBuffer.length, null, decodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] decodedBuffer = new byte[decodedBufferLength[0]];

        result =
                dll_DecodeFromBase64(encodedBuffer, encodedBuffer.length, decodedBuffer, decodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return decodedBuffer;
    }

    /**
     * Returns a new SignedData handle that the caller must later release with freeCmsSignedData.
     */
    public static long createCmsSignedData() throws Asn1Exception {
        long[] signedData = {0};

        int result = dll_CreateCmsSignedData(signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return signedData[0];
    }

    /**
     * Hands the handle to dll_FreeCmsSignedData without a zero check.
     */
    public static void freeCmsSignedData(long signedData) throws Asn1Exception {
        dll_FreeCmsSignedData(signedData);
    }

    /**
     * Parses the encoded bytes into a new SignedData handle, which the caller must release with
     * freeCmsSignedData.
     */
    public static long decodeCmsSignedData(byte[] buffer) throws Asn1Exception {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer");
        }

        long[] signedData = {0};

        int result = dll_DecodeCmsSignedData(buffer, buffer.length, signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signedData[0];
    }

    /**
     * Serialises the handle with two passes: a size query with no output array, then a fill of an
     * array of the reported size.
     */
    public static byte[] encodeCmsSignedData(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int[] bufferLength = {0};

        int result = dll_EncodeCmsSignedData(signedData, null, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] buffer = new byte[bufferLength[0]];

        result = dll_EncodeCmsSignedData(signedData, buffer, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return buffer;
    }

    /**
     * Builds the bytes to be signed from a digest and a signing time. The time becomes a library
     * handle, the size is queried first, the output is then filled, and the handle is freed in
     * finally. A null signingTime throws NullPointerException inside setLibraryTime.
     */
    public static byte[] getCmsSignedDataToBeSignedPart(byte[] fileDigest, Calendar signingTime)
            throws Asn1Exception {
        if (fileDigest == null) {
            throw new IllegalArgumentException("fileDigest = null");
        }

        // This stays outside the try because setLibraryTime releases its own handle on failure, so
        // the finally only ever frees a handle that was created.
        long libraryTime = setLibraryTime(signingTime);

        try {
            int[] toBeSignedPartLength = {0};

            int result =
                    dll_GetCmsSignedDataToBeSignedPart(
                            fileDigest, fileDigest.length, libraryTime, null, toBeSignedPartLength);

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }

            byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];

            result =
                    dll_GetCmsSignedDataToBeSignedPart(
                            fileDigest, fileDigest.length, libraryTime, toBeSignedPart, toBeSignedPartLength);

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }

            return toBeSignedPart;

        } finally {
            freeLibraryTime(libraryTime);
        }
    }

    /**
     * Returns a new ContentInfo handle owned by the caller, to be released with
     * freeCmsContentInfo.
     */
    public static long createCmsContentInfo() throws Asn1Exception {
        long[] contentInfo = {0};

        int result = dll_CreateCmsContentInfo(contentInfo);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return contentInfo[0];
    }

    /**
     * Unlike freeCmsSignedData, a zero handle is rejected with IllegalArgumentException here.
     */
    public static void freeCmsContentInfo(long contentInfo) throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo = null");
        }

        dll_FreeCmsContentInfo(contentInfo);
    }

    /**
     * Parses the encoded bytes into a new ContentInfo handle, which the caller must release with
     * freeCmsContentInfo.
     */
    public static long decodeCmsContentInfo(byte[] buffer) throws Asn1Exception {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer");
        }

        long[] contentInfo = {0};

        int result = dll_DecodeCmsContentInfo(buffer, buffer.length, contentInfo);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return contentInfo[0];
    }

    /**
     * Serialises a ContentInfo with the two-pass size-then-fill pattern.
     */
    public static byte[] encodeCmsContentInfo(long contentInfo) throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        int[] bufferLength = {0};

        int result = dll_EncodeCmsContentInfo(contentInfo, null, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] buffer = new byte[bufferLength[0]];

        result = dll_EncodeCmsContentInfo(contentInfo, buffer, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return buffer;
    }

    /**
     * Uses two passes to copy out the content-type OID exactly as the call writes it; no OID
     * parsing is done here.
     */
    public static byte[] getCmsContentInfoTypeOid(long contentInfo) throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        int[] dataTypeOidLength = {0};

        int result = dll_GetCmsContentInfoTypeOid(contentInfo, null, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] dataTypeOid = new byte[dataTypeOidLength[0]];

        result = dll_GetCmsContentInfoTypeOid(contentInfo, dataTypeOid, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return dataTypeOid;
    }

    /**
     * The OID array is passed without a separate length, and both arguments are checked for zero
     * or null before the call.
     */
    public static void setCmsContentInfoTypeOid(long contentInfo, byte[] dataTypeOid)
            throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        if (dataTypeOid == null) {
            throw new IllegalArgumentException("dataTypeOid");
        }

        int result = dll_SetCmsContentInfoTypeOid(contentInfo, dataTypeOid);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Uses two passes to copy out the ContentInfo's content bytes.
     */
    public static byte[] getCmsContentInfoContent(long contentInfo) throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo = null");
        }

        int[] contentLength = {0};

        int result = dll_GetCmsContentInfoContent(contentInfo, null, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] content = new byte[contentLength[0]];

        result = dll_GetCmsContentInfoContent(contentInfo, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return content;
    }

    /**
     * A null content is allowed and is passed as (null, 0), while an empty array is passed as
     * (array, 0).
     */
    public static void setCmsContentInfoContent(long contentInfo, byte[] content)
            throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        int contentLength = (content == null ? 0 : content.length);

        int result = dll_SetCmsContentInfoContent(contentInfo, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Works on raw bytes rather than a handle, using two passes to produce the encoded form of the
     * content.
     */
    public static byte[] encodeCmsContentInfoContent(byte[] content) throws Asn1Exception {
        if (content == null) {
            throw new IllegalArgumentException("content");
        }

        int[] encodedContentLength = {0};

        int result = dll_EncodeCmsContentInfoContent(content, content.length, null, encodedContentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedContent = new byte[encodedContentLength[0]];

        result =
                dll_EncodeCmsContentInfoContent(
                        content, content.length, encodedContent, encodedContentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedContent;
    }

    /**
     * Reverses encodeCmsContentInfoContent, using the same two-pass sizing.
     */
    public static byte[] decodeCmsContentInfoContent(byte[] encodedContent) throws Asn1Exception {
        if (encodedContent == null) {
            throw new IllegalArgumentException("encodedContent = null");
        }

        int[] contentLength = {0};

        int result =
                dll_DecodeCmsContentInfoContent(encodedContent, encodedContent.length, null, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] content = new byte[contentLength[0]];

        result =
                dll_DecodeCmsContentInfoContent(encodedContent, encodedContent.length, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return content;
    }

    /**
     * Reads the version through an out-array; unlike the setter, this method makes no zero check
     * on the handle.
     */
    public static int getCmsSignedDataVersion(long signedData) throws Asn1Exception {
        int[] version = {0};

        int result = dll_GetCmsSignedDataVersion(signedData, version);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return version[0];
    }

    public static void setCmsSignedDataVersion(long signedData, int version) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int result = dll_SetCmsSignedDataVersion(signedData, version);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the number of digest algorithms in the SignedData, which is the range of indexes for
     * getCmsSignedDataDigestAlgorithmOidAndParameters.
     */
    public static int getCmsSignedDataDigestAlgorithmsCount(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int[] algorithmsCount = {0};

        int result = dll_GetCmsSignedDataDigestAlgorithmsCount(signedData, algorithmsCount);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return algorithmsCount[0];
    }

    /**
     * A single first pass reports both lengths at once. Both arrays are then allocated and filled
     * by a second pass and returned as a pair. A parameters length of zero gives an empty array,
     * not null.
     */
    public static AlgorithmOidAndParametersInfo getCmsSignedDataDigestAlgorithmOidAndParameters(
            long signedData, int algorithmIndex) throws Asn1Exception {
        int[] algorithmOidLength = {0};
        int[] encodedAlgorithmParametersLength = {0};

        int result =
                dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(
                        signedData, algorithmIndex, null, algorithmOidLength, null, encodedAlgorithmParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] algorithmOid = new byte[algorithmOidLength[0]];
        byte[] encodedAlgorithmParameters = new byte[encodedAlgorithmParametersLength[0]];

        result =
                dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(
                        signedData,
                        algorithmIndex,
                        algorithmOid,
                        algorithmOidLength,
                        encodedAlgorithmParameters,
                        encodedAlgorithmParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(algorithmOid, encodedAlgorithmParameters);
    }

    /**
     * encodedParameters must not be null because its length is read here, while algorithmOid is
     * passed without a length.
     */
    public static void addCmsSignedDataDigestAlgorithmOidAndParameters(
            long signedData, byte[] algorithmOid, byte[] encodedParameters) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int result =
                dll_AddCmsSignedDataDigestAlgorithmOidAndParameters(
                        signedData, algorithmOid, encodedParameters, encodedParameters.length);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Empties the SignedData's digest-algorithm list after rejecting a zero handle.
     */
    public static void clearCmsSignedDataDigestAlgorithms(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int result = dll_ClearCmsSignedDataDigestAlgorithms(signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Uses two passes to copy out the SignedData content-type OID as raw bytes.
     */
    public static byte[] getCmsSignedDataContentTypeOid(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int[] dataTypeOidLength = {0};

        int result = dll_GetCmsSignedDataContentTypeOid(signedData, null, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] dataTypeOid = new byte[dataTypeOidLength[0]];

        result = dll_GetCmsSignedDataContentTypeOid(signedData, dataTypeOid, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return dataTypeOid;
    }

}
