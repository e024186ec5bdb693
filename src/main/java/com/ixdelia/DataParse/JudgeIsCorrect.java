/*
 * Empty serializable class with no fields or methods.
 */
package com.ixdelia.DataParse;

import java.io.Serializable;

public class JudgeIsCorrect implements Serializable {
}
