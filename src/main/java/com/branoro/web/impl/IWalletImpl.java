package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.common.sdk.util.URL;
import com.branoro.type.PayChannelType;
import com.branoro.web.IWallet;

/**
 * 钱包包含功能接口
 */
public class IWalletImpl extends IWallet.Stub {
    /** Kept across the binders the pool hands out, one per query: a payment's result comes on another. */
    private static PayChannelType payChannel = PayChannelType.OTHER;

    @Override
    public String getPayEcardUrl() throws RemoteException {
        return URL.ROOT_URL + "files/ecard/pay.html";
    }

    @Override
    public PayChannelType getPayChannel() throws RemoteException {
        return payChannel;
    }

    @Override
    public void setPayChannel(PayChannelType payChannel) throws RemoteException {
        IWalletImpl.payChannel = payChannel;
    }

    @Override
    public void postPayEvent(String message) throws RemoteException {
    }
}
