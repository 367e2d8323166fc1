package com.fendavel.dsoplannerfree;

import java.util.Locale;

class SessionFilter implements FilterPredicate
{
    final SessionController owner;

    /**
     * Instantiates a new session filter.
     *
     * @param querySession
     *            the query session
     */
    SessionFilter(SessionController querySession)
    {
        owner = querySession;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.fendavel.dsoplannerfree.FilterPredicate#matches(java.lang.Object,
     * java.lang.String)
     */
    @Override
    public boolean matches(Object input, String constraint)
    {
        // Inputs that are not SelectableEntry, and an empty constraint, never match. A null
        // constraint throws NullPointerException.
        if (input instanceof SelectableEntry)
        {
            SkyObject skyObj = (SkyObject)((SelectableEntry)input).first;

            if (!"".equals(constraint))
            {
                // Case-insensitive substring match. Locale.US makes the upper-casing the same on
                // every device. Example: "m3" matches "M31".
                String upperCase = constraint.toUpperCase(Locale.US);
                String name = skyObj.getName().toUpperCase(Locale.US);

                if (name.contains(upperCase))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
