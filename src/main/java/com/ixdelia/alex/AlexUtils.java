/*
 * Shows a short toast with the given text on the given context.
 */
package com.ixdelia.alex;

import android.content.Context;
import android.widget.Toast;

public class AlexUtils {
    public static void T(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
