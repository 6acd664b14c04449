package com.branoro.commonui.event;

/**
 * The result a wallet page reports for a payment made through another channel.
 */
public class WalletPayResultEvent {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
