/*
 * Error codes whose message text MediationManager passes to a listener's onError when a request
 * can't be dispatched.
 */
package com.alberia.mediation.constant;

public enum ErrorCode {
    /**
     * Reported whenever no config has been parsed, including after a failed fetch.
     */
    ERR0("Load Config Error"),
    ERR1("SlotID Not In Config"),
    ERR2("SlotID Type Not Match Interface"),
    ERR3("Fetch Ad Timeout"),
    ERR4("No Available Source For SlotID"),
    ;

    /**
     * 错误信息
     */
    public String message;

    ErrorCode(String message) {
        this.message = message;
    }

    private String getMessage() {
        return message;
    }

}
