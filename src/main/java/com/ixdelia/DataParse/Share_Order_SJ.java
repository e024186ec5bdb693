/*
 * Empty type: no fields, methods or interfaces of its own.
 */
package com.ixdelia.DataParse;

public class Share_Order_SJ {
}
