/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixdelia.dom;

public class SQLSJ {
}
