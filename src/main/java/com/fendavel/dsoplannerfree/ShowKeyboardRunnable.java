/*
 * Asks the input method manager, fetched through the InputDialog's context, to show the soft
 * keyboard for the dialog's inputView.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable
{
    
    final InputDialog owner;
    
    ShowKeyboardRunnable(InputDialog dialog)
    {
        owner = dialog;
    }
    
    @Override
    public  void run()
    {
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        imm.showSoftInput(owner.inputView, 0);
    }
    
}
