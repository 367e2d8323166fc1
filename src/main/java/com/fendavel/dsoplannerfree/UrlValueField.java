/*
 * Keeps a text field's value only when it reads as a URL. setLabel stores the trimmed input, and
 * isEnabled validates it and copies it into text. getExtra then hands text out wrapped in a
 * StringHolder.
 */
package com.fendavel.dsoplannerfree;

import java.net.URL;

class UrlValueField extends StringField {
    private String text2;
    final ObjectInfoActivity activity;

    public UrlValueField(ObjectInfoActivity activity, String metaString,
                         String label, int id) {
        super(activity, metaString, label, id);
        this.activity = activity;
    }

    @Override
    public void setLabel(String cachedLabel) {
        text2 = cachedLabel.trim();
    }

    @Override
    public boolean isEnabled() {
        if ("".equals(text2)) {
            text = ""; // allow resetting it to blank.
        } else {
            try {
                new URL(text2);
            } catch (Exception e) {
                try {
                    new URL("http://" + text2);
                } catch (Exception e2) {
                    return false;
                }
            }
            text = text2;
        }
        return true;
    }

    @Override
    public String getDescription() {
        return DefaultOptions.FLAG_NAMES[5];
    }

    @Override
    public Object getExtra() {
        return new StringHolder(text);
    }
}
