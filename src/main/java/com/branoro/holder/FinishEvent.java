package com.branoro.holder;

/**
 * FinishEvent
 * 关闭Activity通知
 */

public class FinishEvent extends ValueHolder{
}
