/*
 * Maps a packed integer of failure flags to eight booleans and back, with one fixed bit position
 * per flag. convertFromInteger, which the constructor also runs, overwrites every flag from the
 * given bits. convertToInteger rebuilds an integer from the current flags, so the setters change
 * only what the next conversion produces.
 */
package ru.galtelin.x509.CAdES;

public class PkiFailureInfo {
    private boolean m_BadAlg;
    private boolean m_BadRequest;
    private boolean m_BadDataFormat;
    private boolean m_TimeNotAvailable;
    private boolean m_UnacceptedPolicy;
    private boolean m_UnacceptedExtension;
    private boolean m_AddInfoNotAvailable;
    private boolean m_SystemFailure;

    public boolean getBadAlg() {
        return m_BadAlg;
    }
    public void setBadAlg(boolean value) {
        this.m_BadAlg = value;
    }

    public boolean getBadRequest() {
        return m_BadRequest;
    }
    public void setBadRequest(boolean value) {
        this.m_BadRequest = value;
    }

    public boolean getBadDateFormat() {
        return m_BadDataFormat;
    }
    public void setBadDateFormat(boolean value) {
        this.m_BadDataFormat = value;
    }

    public boolean getTimeNotAvailable() {
        return m_TimeNotAvailable;
    }
    public void setTimeNotAvailable(boolean value) {
        this.m_TimeNotAvailable = value;
    }

    public boolean getUnacceptedPolicy() {
        return m_UnacceptedPolicy;
    }
    public void setUnacceptedPolicy(boolean value) {
        this.m_UnacceptedPolicy = value;
    }

    public boolean getUnacceptedExtenstion() {
        return m_UnacceptedExtension;
    }
    public void setUnacceptedExtension(boolean value) {
        this.m_UnacceptedExtension = value;
    }

    public boolean getAddInfoNotAvailable() {
        return m_AddInfoNotAvailable;
    }
    public void setAddInfoNotAvailable(boolean value) {
        this.m_AddInfoNotAvailable = value;
    }

    public boolean getSystemFailure() {
        return m_SystemFailure;
    }
    public void setSystemFailure(boolean value) {
        this.m_SystemFailure = value;
    }

    public PkiFailureInfo(int value) {
        convertFromInteger(value);
    }

    /**
     * Each flag is tested against its own bit, and any bit not listed here is ignored. For
     * example, 0x84 has bits 7 and 2 set, so it sets BadAlg and BadDataFormat and clears the other
     * six flags.
     */
    public void convertFromInteger(int value) {
        m_BadAlg = (value & (1 << 7)) != 0;
        m_BadRequest = (value & (1 << 5)) != 0;
        m_BadDataFormat = (value & (1 << 2)) != 0;
        m_TimeNotAvailable = (value & (1 << 9)) != 0;
        m_UnacceptedPolicy = (value & (1 << 8)) != 0;
        m_UnacceptedExtension = (value & (1 << 23)) != 0;
        m_AddInfoNotAvailable = (value & (1 << 22)) != 0;
        m_SystemFailure = (value & (1 << 30)) != 0;
    }

    /**
     * Starts from zero and ORs in the bit of each flag that is set, using the same positions as
     * convertFromInteger. A round trip through both methods keeps bits 2, 5, 7, 8, 9, 22, 23 and
     * 30 and loses any other bit. The highest bit used is 30, so the result is never negative.
     */
    public int convertToInteger() {
        int value = 0;

        if (m_BadAlg) value |= 1 << 7;
        if (m_BadRequest) value |= 1 << 5;
        if (m_BadDataFormat) value |= 1 << 2;

        if (m_TimeNotAvailable) value |= 1 << 9;
        if (m_UnacceptedPolicy) value |= 1 << 8;
        if (m_UnacceptedExtension) value |= 1 << 23;
        if (m_AddInfoNotAvailable) value |= 1 << 22;
        if (m_SystemFailure)
            value |= 1 << 30;

        return value;
    }
}
