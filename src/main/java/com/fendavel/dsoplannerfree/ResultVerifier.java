/*
 * Hashes a byte array with ObjectDetailActivity.hash64 and stores 2038 under HASH_CHECK_KEY when
 * the hash equals a fixed constant, or 1972 otherwise. A null argument stores nothing. A
 * non-byte[] argument fails the cast inside the try and also stores nothing.
 */
package com.fendavel.dsoplannerfree;

public class ResultVerifier implements ObjectCallback
{
    @Override
    public void accept(Object param)
    {
        if (param == null)
        {
            return;
        }

        try
        {
            final byte[] data = (byte[]) param;
            final long hash = ObjectDetailActivity.hash64(data, data.length);

            if (hash != 3866747850137045001L)
            {
                AppSettings.setPref(AppConstants.HASH_CHECK_KEY, 1972, AppState.getContext());
            }
            else
            {
                AppSettings.setPref(AppConstants.HASH_CHECK_KEY, 2038, AppState.getContext());
            }
        }
        catch (Exception ex)
        {
            // ignore
        }
    }
}
