/*
 * Opens the app's store page for the current package name, and falls back to the web address for
 * the same package when no activity can handle the market link; the value passed in is ignored.
 */
package com.fendavel.dsoplannerfree;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlHandler implements ValueListener
{
    OpenUrlHandler(Context ctx)
    {
        context = ctx;
    }

    /* (non-Javadoc)
     * @see com.fendavel.dsoplannerfree.ValueListener#onChoice(java.lang.String)
     */
    @Override
    public void onValue(String a)
    {
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                      Uri.parse(AppConstants.MARKET_URL_PREFIX + AppState.packageName)));
        }
        catch (ActivityNotFoundException anf)
        {
            // If no activity handles the web link either, this second ActivityNotFoundException is
            // not caught and reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                      Uri.parse(AppConstants.WEB_URL_PREFIX + AppState.packageName)));
        }
    }

    final Context context;
}
