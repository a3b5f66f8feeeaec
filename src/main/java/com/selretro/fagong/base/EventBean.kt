package com.selretro.fagong.base

/**
 * EventBus message. eventType selects the handler; position carries its data (an order code, or
 * the WeChat pay result code for type 33) and may be null.
 */
class EventBean(var eventType: Int, var position: String?)
