/*
 * Declares an empty model type with no fields or behavior.
 */
package net.velvarex.hr.models;

public class WalletItem {
}
