/*
 * Serializable type with no fields or methods of its own.
 */
package com.ixdelia.DataParse;

import java.io.Serializable;

public class Banner_SJ implements Serializable {
}
