/*
 * Nine revocation-reason booleans with plain accessors, packed into and out of a single int by
 * convertFromInteger and convertToInteger. Both methods use the same bit table, so an int built
 * from the flags decodes back to the same flags.
 */
package ru.galtelin.x509.extensions;

import java.io.Serializable;

public class ReasonFlags implements Serializable{

    private static final long serialVersionUID = -1599395478970873407L;

    private boolean m_Unused;
    private boolean m_KeyCompromise;
    private boolean m_CaCompromise;
    private boolean m_AffiliationChanged;
    private boolean m_Superseded;
    private boolean m_CessationOfOperation;
    private boolean m_CertificateHold;
    private boolean m_PrivilegeWithdraw;
    private boolean m_AaCompromise;

    public boolean getUnused(){
        return m_Unused;
    }

    public void setUnused(boolean value){
        m_Unused = value;
    }

    public boolean getKeyCompromise(){
        return m_KeyCompromise;
    }

    public void setKeyCompromise(boolean value){
        m_KeyCompromise = value;
    }

    public boolean getCaCompromise(){
        return m_CaCompromise;
    }

    public void setCaCompromise(boolean value){
        m_CaCompromise = value;
    }

    public boolean getAffiliationChanged(){
        return m_AffiliationChanged;
    }

    public void setAffiliationChanged(boolean value){
        m_AffiliationChanged = value;
    }

    public boolean getSuperseded(){
        return m_Superseded;
    }

    public void setSuperseded(boolean value){
        m_Superseded = value;
    }

    public boolean getCessationOfOperation(){
        return m_CessationOfOperation;
    }

    public void setCessationOfOperation(boolean value){
        m_CessationOfOperation = value;
    }

    public boolean getCertificateHold(){
        return m_CertificateHold;
    }

    public void setCertificateHold(boolean value){
        m_CertificateHold = value;
    }

    public boolean getPrivilegeWithdraw(){
        return m_PrivilegeWithdraw;
    }

    public void setPrivilegeWithdraw(boolean value){
        m_PrivilegeWithdraw = value;
    }

    public boolean getAaCompromise(){
        return m_AaCompromise;
    }

    public void setAaCompromise(boolean value){
        m_AaCompromise = value;
    }

    /**
     * There is no no-argument constructor, so every instance starts by decoding an int.
     */
    public ReasonFlags(int value){
        convertFromInteger(value);
    }

    public void convertFromInteger(int value){
        // Every field is overwritten, so earlier setter calls are lost. The first eight flags take
        // bits 0x80 down to 0x01, and AaCompromise takes 0x8000. For example, 0x60 sets only
        // KeyCompromise and CaCompromise, and 0x8002 sets only CertificateHold and AaCompromise.
        // Bits outside these nine are ignored, so 0x100 yields all false.
        m_Unused = (value & 0x80) != 0;
        m_KeyCompromise = (value & 0x40) != 0;
        m_CaCompromise = (value & 0x20) != 0;
        m_AffiliationChanged = (value & 0x10) != 0;
        m_Superseded = (value & 0x08) != 0;
        m_CessationOfOperation = (value & 0x04) != 0;
        m_CertificateHold = (value & 0x02) != 0;
        m_PrivilegeWithdraw = (value & 0x01) != 0;
        m_AaCompromise = (value & 0x8000) != 0;
    }

    public int convertToInteger(){
        // Starts from zero and ORs in the bit of each set flag, the reverse of convertFromInteger.
        // KeyCompromise plus CaCompromise gives 0x40 | 0x20 = 0x60, and all nine set gives 0x80FF.
        int value = 0;
        if(m_Unused) value |= 0x80;
        if(m_KeyCompromise) value |= 0x40;
        if(m_CaCompromise) value |= 0x20;
        if(m_AffiliationChanged) value |= 0x10;
        if(m_Superseded) value |= 0x08;
        if(m_CessationOfOperation)value |= 0x04;
        if(m_CertificateHold) value |= 0x02;
        if(m_PrivilegeWithdraw) value |= 0x01;
        if(m_AaCompromise) value |= 0x8000;
        return value;
    }
}
