/*
 * EditText that lets the soft keyboard show its action key even where the platform would otherwise
 * hide it.
 */
package com.zensavel.mobile.operator.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ActionEditText extends EditText {

    public ActionEditText(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection conn = super.onCreateInputConnection(editorInfo);
        // Cleared only after super has filled editorInfo; done before the call, the flag that
        // super sets for multi-line fields would still stand.
        editorInfo.imeOptions &= ~ EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return conn;
    }


}
