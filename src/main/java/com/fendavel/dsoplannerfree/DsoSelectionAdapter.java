/*
 * Supplies the rows of a QueryListActivity's object list, reading the entries, the highlighted
 * position and the checkbox mode from the activity on every call. getView picks one of four
 * layouts from the object's subtype and the activity's checkbox flag. It reinflates a recycled row
 * whenever the row's tag shows a different layout, then fills the name, constellation, type,
 * magnitude and size cells. The four private tag objects mark each layout, and checkbox rows store
 * their position on the checkbox for the click listener.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Locale;

/**
 * Binds each SelectableEntry in activity.items to one of four row layouts: single or double column,
 * each with or without a checkbox.
 */
class DsoSelectionAdapter extends BaseAdapter {
    final QueryListActivity activity;
    /**
     * Plain Object markers compared by equals, which for Object is identity, so a view tagged by
     * anything else never matches and is always reinflated.
     */
    private final Object tagDouble = new Object();
    private final Object tagDoubleChecked = new Object();
    private final Object tagSingle = new Object();
    private final Object tagSingleChecked = new Object();
    /**
     * Obtained once in the constructor from the activity's layout inflater service.
     */
    private LayoutInflater inflater;

    /**
     * Returns the SkyObject held in the entry's first slot, not the SelectableEntry itself.
     */
    @Override
    public Object getItem(int position) {
        return getObject(position);
    }

    public DsoSelectionAdapter(QueryListActivity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
    }

    @Override
    public View getView(int position, View view, ViewGroup parentVg) {
        // A row at the activity's selectedPosition gets bold text in its name, constellation,
        // type, magnitude and size cells.
        boolean highlighted = position == this.activity.selectedPosition;
        SelectableEntry entry = (SelectableEntry) this.activity.items.get(position);
        SkyObject item = (SkyObject) entry.first;
        // Object types 71 and 31 use the layout with the extra double column
        boolean isDouble = item.getSubtype() == 71 || item.getSubtype() == 31;
        Object viewType = view == null ? null : view.getTag();
        // A recycled view is reused only if its layout matches the item type and checkbox mode
        boolean needsInflate = view == null;
        // Example: a recycled view tagged tagDouble or tagDoubleChecked is rejected for a
        // single-column item, and a single-column view is rejected for a subtype 71 or 31 item.
        if (!isDouble && (tagDouble.equals(viewType) || tagDoubleChecked.equals(viewType))) {
            needsInflate = true;
        }
        if (isDouble && !tagDouble.equals(viewType) && !tagDoubleChecked.equals(viewType)) {
            needsInflate = true;
        }
        // A checkbox layout is discarded when checkboxes are off and a plain layout when they are
        // on, so the row's layout always matches checkboxesEnabled.
        if (tagDoubleChecked.equals(viewType) || tagSingleChecked.equals(viewType)) {
            if (!this.activity.checkboxesEnabled) {
                needsInflate = true;
            }
        }
        if (tagDouble.equals(viewType) || tagSingle.equals(viewType)) {
            if (this.activity.checkboxesEnabled) {
                needsInflate = true;
            }
        }
        if (needsInflate) {
            if (isDouble) {
                // Inflating with a null parent means the layout root's params are not resolved
                // against the list.
                view = this.inflater.inflate(this.activity.checkboxesEnabled ? R.layout.dsoselection_item_double_ch : R.layout.dsoselection_item_double, null);
                // The tag records which of the four layouts was inflated, so later calls can
                // decide whether this view can be reused.
                view.setTag(this.activity.checkboxesEnabled ? tagDoubleChecked : tagDouble);
            } else {
                view = this.inflater.inflate(this.activity.checkboxesEnabled ? R.layout.dsoselection_item_ch : R.layout.dsoselection_item, null);
                view.setTag(this.activity.checkboxesEnabled ? tagSingleChecked : tagSingle);
            }
        }
        TextView textView = (TextView) view.findViewById(R.id.dsosel_ngcnum);
        textView.setText(item.getName());
        if (highlighted) {
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
        }
        TextView tCon = (TextView) view.findViewById(R.id.dsosel_con);
        tCon.setText(item.getConstellation());
        tCon.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        TextView tType = (TextView) view.findViewById(R.id.dsosel_type);
        tType.setText(item.getTypeLabel());
        tType.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        TextView tMag = (TextView) view.findViewById(R.id.dsosel_mag);
        // A NaN magnitude shows the activity's placeholder; otherwise there is one decimal in
        // Locale.US, so 7.25 displays as 7.3 and the decimal separator is always a point.
        tMag.setText(Double.isNaN(item.getMagnitude())
                ? QueryListActivity.emptyValue
                : String.format(Locale.US, "%.1f", item.getMagnitude()));
        tMag.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        TextView tDim = (TextView) view.findViewById(R.id.dsosel_dim);
        // The larger known dimension is shown; only when both are NaN the placeholder is.
        double size = item.getLargerAxisArcmin();
        // Objects without dimensions show the placeholder whatever getLargerAxisArcmin returns.
        tDim.setText(item.hasDimensions()
                ? (Double.isNaN(size) ? QueryListActivity.emptyValue : String.format(Locale.US, "%.1f", size))
                : QueryListActivity.emptyValue);
        tDim.setTypeface(null, highlighted ? Typeface.BOLD : Typeface.NORMAL);
        if (isDouble) {
            TextView tDouble = (TextView) view.findViewById(R.id.dsosel_double);
            // The detail line is written only for NamedDsoObject items and only if the inflated
            // layout has the extra field; otherwise that field is left untouched.
            if (tDouble != null && (item instanceof NamedDsoObject)) {
                tDouble.setText(((NamedDsoObject) item).getDetailLine());
            }
        }
        // The checkbox step runs only when the inflated layout contains a dsosel_ch view.
        ChB checkbox = (ChB) view.findViewById(R.id.dsosel_ch);
        if (checkbox != null) {
            // Unboxes entry.second, so a null there throws. The row position is stored on the
            // checkbox so the click listener can find the entry.
            checkbox.setChecked((Boolean) entry.second);
            // A new listener is attached on every bind; it reaches the activity through this
            // adapter.
            checkbox.setOnClickListener(new DsoSelectionClickListener(this));
            checkbox.value = position;
        }
        // In other modes the background is not changed here.
        if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
            view.setBackgroundColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public int getCount() {
        return this.activity.items.size();
    }

    public SkyObject getObject(int position) {
        SelectableEntry entry = (SelectableEntry) this.activity.items.get(position);
        return (SkyObject) entry.first;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they follow the order of items rather than the objects.
        return position;
    }
}
