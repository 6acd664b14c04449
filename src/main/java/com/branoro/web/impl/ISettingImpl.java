/*
 * Answers settings queries from another process with fixed values. Every boolean getter returns
 * false, getLockPattern returns an empty string, and every setter ignores its argument. As a
 * result, nothing set here is seen by a later get.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.web.ISetting;

/**
 * 设置包含功能接口
 */
public class ISettingImpl extends ISetting.Stub {

    @Override
    public void setLockPatternSet(boolean set) throws RemoteException {

    }

    @Override
    public boolean isLockPatternSet() throws RemoteException {
        // Returning false here agrees with getLockPattern returning an empty string, so a caller
        // checking either one sees no pattern.
        return false;
    }

    @Override
    public void setLockPatternEnable(boolean enable) throws RemoteException {

    }

    @Override
    public boolean isLockPatternEnable() throws RemoteException {
        return false;
    }

    @Override
    public String getLockPattern() throws RemoteException {
        return "";
    }

    @Override
    public void setLockPattern(String lockPattern) throws RemoteException {

    }

    @Override
    public void setSkipLockPattern(boolean skip) throws RemoteException {

    }

    @Override
    public boolean isSkipLockPattern() throws RemoteException {
        return false;
    }

    @Override
    public boolean isNotifyMessageEnable() throws RemoteException {
        return false;
    }

    @Override
    public void setMessageNotify(boolean enable) throws RemoteException {

    }

    @Override
    public boolean isMessageVoiceEnable() throws RemoteException {
        return false;
    }

    @Override
    public void setMessageVoice(boolean enable) throws RemoteException {

    }

    @Override
    public boolean isMessageVibrateEnable() throws RemoteException {

        return false;
    }

    @Override
    public void setMessageVibrate(boolean enable) throws RemoteException {

    }

    @Override
    public boolean isVerifyPwdPattern5Times() throws RemoteException {
        // Returns false whatever setVerifyPwdPattern was given.
        return false;
    }

    @Override
    public void setVerifyPwdPattern(boolean enable) throws RemoteException {

    }
}
