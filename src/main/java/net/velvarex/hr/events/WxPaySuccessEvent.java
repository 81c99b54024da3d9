/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package net.velvarex.hr.events;

public class WxPaySuccessEvent {
}
