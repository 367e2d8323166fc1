/*
 * Value accessor for a two-way choice on an object info screen: index 0 is labelled with the _2000
 * string and any other index with the current string. setLabel only records a name; isEnabled is
 * what moves the selected index to match it. getExtra then exposes that index, boxed as an
 * Integer.
 */
package com.fendavel.dsoplannerfree;

class OptionItem implements ValueAccessor {
    final ObjectInfoActivity activity;
    private String detail;
    private String summary;
    private int selectedIndex;
    private int defaultIndex;
    String valueName;

    /**
     * The priority argument becomes the selected index, and the index argument is what getPriority
     * returns.
     */
    public OptionItem(ObjectInfoActivity activity, int priority, int index, String summary) {
        this.activity = activity;
        this.detail = null;
        this.selectedIndex = priority;
        this.defaultIndex = index;
        this.summary = summary;
    }

    @Override
    public String getLabel() {
        return selectedIndex == 0 ?
                AppState.getContext().getString(R.string._2000) : activity.getString(R.string.current);
    }

    @Override
    public void setLabel(String displayName) {
        this.valueName = displayName;
    }

    @Override
    public String getValue() {
        return summary;
    }

    @Override
    public String getDescription() {
        return "";
    }

    /**
     * Side effect: a label equal to the _2000 string selects 0, and anything else, including null,
     * selects 1; the method always returns true.
     */
    @Override
    public boolean isEnabled() {
        if (AppState.getContext().getString(R.string._2000).equals(valueName)) {
            selectedIndex = 0;
        } else {
            selectedIndex = 1;
        }
        return true;
    }

    @Override
    public Object getExtra() {
        return selectedIndex;
    }

    @Override
    public int getPriority() {
        return defaultIndex;
    }

    /**
     * setValue fills what getSummary returns, while getValue returns the summary given to the
     * constructor.
     */
    @Override
    public void setValue(String value) {
        this.detail = value;
    }

    @Override
    public String getSummary() {
        return detail;
    }
}
