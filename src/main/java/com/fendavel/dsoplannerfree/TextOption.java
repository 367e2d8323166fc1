/*
 * String field whose setLabel only stores pending text, which isEnabled then commits to the
 * field's text unless it is empty.
 */
package com.fendavel.dsoplannerfree;

class TextOption extends StringField {
    private String pendingText;
    final ObjectInfoActivity activity;

    public TextOption(ObjectInfoActivity objectInfoActivity, String current, String hint, int x) {
        super(objectInfoActivity, current, hint, x);
        activity = objectInfoActivity;
    }

    @Override
    public void setLabel(String text) {
        this.pendingText = text;
    }

    @Override
    public boolean isEnabled() {
        // An empty string is rejected and leaves the text unchanged; null does not equal "" and is
        // copied in.
        if ("".equals(pendingText)) {
            return false;
        }
        text = pendingText;
        return true;
    }
}
