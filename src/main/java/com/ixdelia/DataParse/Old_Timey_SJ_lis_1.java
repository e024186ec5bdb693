/*
 * Serializable type with no fields or methods of its own.
 */
package com.ixdelia.DataParse;

import java.io.Serializable;

public class Old_Timey_SJ_lis_1 implements Serializable {
}
