/*
 * Adapter that renders each entry of the activity's visibleItems as a list row: object name and
 * type, a line with constellation, magnitude and size, a position line and, for visible objects, a
 * score line, plus a checkbox bound to the entry's Boolean. Whether pictures are loaded and
 * whether the row is the search position together pick one of four layouts. Inflated views are
 * tagged 1 for normal and 2 for bold, so recycled views can be checked. Position data is computed
 * once per object and kept in the activity's chartCache.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

class ObservationListAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    final ObservationListActivity activity;

    public ObservationListAdapter2(ObservationListActivity observationListActivity) {
        super();
        this.activity = observationListActivity;
        this.inflater = (LayoutInflater) observationListActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.activity.visibleItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.activity.visibleItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids move when the visible list changes.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View thisView;
        boolean isHighlighted = i == this.activity.searchPosition;
        boolean needsRebuild = false;
        // A recycled view is reused only if the presence of its image view matches picturesLoaded;
        // when pictures are on, the old bitmap is cleared so the previous row's picture is not
        // left showing.
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.obs_image);
            if (this.activity.picturesLoaded) {
                needsRebuild = imageView == null;
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            } else {
                needsRebuild = imageView != null;
            }
        }
        // Tag 2 marks the bold layout for the search position and tag 1 the normal one.
        if (view == null || needsRebuild) {
            if (isHighlighted) {
                int layoutId = this.activity.picturesLoaded ? R.layout.obslist_item_bold : R.layout.obslist_item_no_pic_bold;
                thisView = this.inflater.inflate(layoutId, null);
                thisView.setTag(2);
            } else {
                int layoutId = this.activity.picturesLoaded ? R.layout.obslist_item : R.layout.obslist_item_no_pic;
                thisView = this.inflater.inflate(layoutId, null);
                thisView.setTag(1);
            }
        } else {
            thisView = view;
        }
        // A missing or non-Integer tag leaves 0, which matches neither state and forces a fresh
        // inflate below.
        int currentTag = 0;
        Object tag = thisView.getTag();
        if (tag != null) {
            try {
                currentTag = ((Integer) tag).intValue();
            } catch (Exception exception) {
                // ignore
            }
        }
        // Example: the highlighted row recycling a view tagged 1 gets a newly inflated bold view
        // tagged 2; a view inflated just above already carries the right tag, so it is not
        // inflated twice.
        boolean needsHighlightChange = (!isHighlighted && currentTag != 1) || (isHighlighted && currentTag != 2);
        if (needsHighlightChange) {
            if (isHighlighted) {
                int layoutId = this.activity.picturesLoaded ? R.layout.obslist_item_bold : R.layout.obslist_item_no_pic_bold;
                thisView = this.inflater.inflate(layoutId, null);
                thisView.setTag(2);
            } else {
                int layoutId = this.activity.picturesLoaded ? R.layout.obslist_item : R.layout.obslist_item_no_pic;
                thisView = this.inflater.inflate(layoutId, null);
                thisView.setTag(1);
            }
        }
        // The entry holds the sky object first and its checked state as a Boolean second.
        SelectableEntry objectEntry = (SelectableEntry) this.activity.visibleItems.get(i);
        SkyObject dsoObject = (SkyObject) objectEntry.first;
        // Object name followed by its type
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(ObservationListActivity.formatObjectName(this.activity, dsoObject));
        nameBuilder.append(" ");
        nameBuilder.append(dsoObject.getTypeLabel());
        ((TextView) thisView.findViewById(R.id.obslistitem_dso)).setText(nameBuilder.toString());
        if (this.activity.picturesLoaded) {
            ObservationListActivity.loadThumbnail(this.activity.getApplicationContext(), thisView, dsoObject, this.activity.mainHandler, R.id.obs_image, this.activity.imageHandler, false);
        }
        String magnitudeText;
        // A NaN magnitude is shown as noValueText.
        if (Double.isNaN(dsoObject.getMagnitude())) {
            magnitudeText = ObservationListActivity.noValueText;
        } else {
            magnitudeText = String.format(Locale.US, "%.1f", Double.valueOf(dsoObject.getMagnitude()));
        }
        String constraintsText;
        // Size is shown as major x minor followed by a quote mark. Each missing axis shows
        // noValueText, and when both are missing a single noValueText replaces the pair: major
        // 12.3 with a NaN minor gives 12.3, an x, then noValueText and the quote mark.
        if (dsoObject.hasDimensions()) {
            String majorStr = Double.isNaN(dsoObject.getMajorArcmin()) ? ObservationListActivity.noValueText : String.format(Locale.US, "%.1f", new Object[]{Double.valueOf(dsoObject.getMajorArcmin())});
            String minorStr = Double.isNaN(dsoObject.getMinorArcmin()) ? ObservationListActivity.noValueText : String.format(Locale.US, "%.1f", new Object[]{Double.valueOf(dsoObject.getMinorArcmin())});
            StringBuilder dimTextBuilder = new StringBuilder();
            dimTextBuilder.append(dsoObject.getConstellation());
            dimTextBuilder.append(" ");
            dimTextBuilder.append(magnitudeText);
            dimTextBuilder.append("m  ");
            dimTextBuilder.append(Double.isNaN(dsoObject.getMajorArcmin()) && Double.isNaN(dsoObject.getMinorArcmin()) ? ObservationListActivity.noValueText : majorStr + "x" + minorStr + "'");
            constraintsText = dimTextBuilder.toString();
        } else {
            StringBuilder constraintsBuilder = new StringBuilder();
            constraintsBuilder.append(dsoObject.getConstellation());
            constraintsBuilder.append(" ");
            constraintsBuilder.append(magnitudeText);
            constraintsBuilder.append("m");
            constraintsText = constraintsBuilder.toString();
        }
        // For subtypes 31 and 71 on a NamedDsoObject, the whole line becomes constellation plus
        // display name, and magnitude and size are dropped.
        if (dsoObject.getSubtype() == 31 || dsoObject.getSubtype() == 71) {
            if (dsoObject instanceof NamedDsoObject) {
                StringBuilder customLabelBuilder = new StringBuilder();
                customLabelBuilder.append(dsoObject.getConstellation());
                customLabelBuilder.append(" ");
                customLabelBuilder.append(((NamedDsoObject) dsoObject).getDisplayName());
                constraintsText = customLabelBuilder.toString();
            }
        }
        // On a cache miss, a PositionScorer is created, updated once and stored. Later rows for
        // the same object reuse it, so its texts and score stay as first computed while the entry
        // remains in chartCache.
        PositionScorer positionInfo = (PositionScorer) this.activity.chartCache.get(dsoObject);
        if (positionInfo == null) {
            positionInfo = new PositionScorer(this.activity, dsoObject);
            positionInfo.updatePosition();
            this.activity.chartCache.put(dsoObject, positionInfo);
        }
        String str = positionInfo.altitudeText;
        String str2 = positionInfo.azimuthText;
        // Object position line
        StringBuilder positionTimeBuilder = new StringBuilder();
        positionTimeBuilder.append(ObservationListActivity.keyDefaultSort);
        positionTimeBuilder.append(str);
        positionTimeBuilder.append(ObservationListActivity.keyValueSeparator);
        positionTimeBuilder.append(str2);
        String string = positionTimeBuilder.toString();
        // Score line
        String scoreText = "";
        if (dsoObject.isVisible()) {
            StringBuilder scoreTextBuilder = new StringBuilder();
            scoreTextBuilder.append(this.activity.bestVisText);
            scoreTextBuilder.append("=");
            scoreTextBuilder.append(String.format(Locale.US, "%.1f", new Object[]{Double.valueOf(positionInfo.bestScore)}));
            scoreText = scoreTextBuilder.toString();
        }
        // This runs even for objects that are not visible, but the branch below discards the text
        // in that case.
        if (positionInfo.bestScore > 1.0E-4d) {
            StringBuilder updatedScoreTextBuilder = new StringBuilder();
            updatedScoreTextBuilder.append(scoreText);
            updatedScoreTextBuilder.append(this.activity.atLabel);
            // The distance is cast to int, so 9.7 shows as 9.
            updatedScoreTextBuilder.append((int) AppSettings.getPlanetDistance(positionInfo.bestIndex));
            updatedScoreTextBuilder.append(this.activity.mmEyepieceLabel);
            scoreText = updatedScoreTextBuilder.toString();
        }
        // Concatenate the item description
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(constraintsText);
        infoBuilder.append("\n");
        infoBuilder.append(string);
        // The score line is added on its own line only for visible objects.
        if (dsoObject.isVisible()) {
            StringBuilder detailBuilder = new StringBuilder();
            detailBuilder.append("\n");
            detailBuilder.append(scoreText);
            scoreText = detailBuilder.toString();
        } else {
            scoreText = "";
        }
        infoBuilder.append(scoreText);
        TextView infoView = (TextView) thisView.findViewById(R.id.obslistitem_info);
        infoView.setText(infoBuilder.toString());
        ChB checkBox = (ChB) thisView.findViewById(R.id.obslistitem_ch);
        checkBox.setChecked((Boolean) objectEntry.second);
        checkBox.setOnClickListener(new CheckboxChangeListener(this));
        // The checkbox carries its row position so the shared listener type can tell which entry
        // was toggled.
        checkBox.value = i;
        // A black background is set only in AMOLED or night mode; otherwise the layout's own
        // background stays.
        if (AppSettings.isAmoledMode() || AppSettings.isNightMode()) {
            thisView.setBackgroundColor(0xff000000);
        }
        return thisView;
    }
}
