/*
 * Empty base type that request bodies extend; it adds no fields of its own.
 */
package net.velvarex.hr.api;

public class BaseReq {
}
