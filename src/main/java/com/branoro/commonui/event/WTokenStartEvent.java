package com.branoro.commonui.event;

/**
 * Posted when a page asks for the wallet user's token; a WTokenEvent answers it.
 */
public class WTokenStartEvent {
}
