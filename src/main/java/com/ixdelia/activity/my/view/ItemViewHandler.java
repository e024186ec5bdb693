/*
 * Lets a caller fill in one item's view from its data and position.
 */
package com.ixdelia.activity.my.view;

import android.view.View;

public interface ItemViewHandler {
     /**
      * 处理view
      */
     void handleView(View itemView, Object attr, int position);
}
