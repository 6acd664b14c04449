package com.branoro.web.impl;

import com.branoro.web.IAttachment;

/**
 * 附件功能接口: nothing is called through it yet.
 */
public class IAttachmentImpl extends IAttachment.Stub {
}
