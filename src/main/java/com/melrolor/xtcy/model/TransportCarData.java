/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.melrolor.xtcy.model;

public class TransportCarData {
}
