package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.type.PayChannelType;
import com.branoro.web.IWallet;

/**
 * 钱包包含功能接口
 */
public class IWalletImpl extends IWallet.Stub {

    @Override
    public String getPayEcardUrl() throws RemoteException {
        // Always returns an empty string.
        return "";
    }

    @Override
    public PayChannelType getPayChannel() throws RemoteException {
        // Always OTHER; setPayChannel does not change it.
        return PayChannelType.OTHER;
    }

    @Override
    public void setPayChannel(PayChannelType payChannel) throws RemoteException {

    }

    @Override
    public void postPayEvent(String message) throws RemoteException {
    }
}
