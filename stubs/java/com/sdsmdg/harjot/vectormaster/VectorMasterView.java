// Stand-in for the VectorMaster library (not served here): the app calls nothing on it,
// so this is an empty View.
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VectorMasterView extends View {
    public VectorMasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
