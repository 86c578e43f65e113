package com.zenvafen.app.mailbox;

/**
 * Hands a mail body that may be too large for an Intent extra from one mail screen to the next.
 */
public class MailBigStringTransmit {
    /**
     * One holder for the whole process. It keeps one body at a time, replaced by setTemp and
     * dropped by clearTemp.
     */
    private static final MailBigStringTransmit instance = new MailBigStringTransmit();
    private String temp;

    public static MailBigStringTransmit getInstance() {
        return instance;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void clearTemp() {
        temp = null;
    }
}
