/*
 * Empty class with no fields or methods, not marked serializable.
 */
package com.ixdelia.DataParse;

public class My_record_SJ {
}
