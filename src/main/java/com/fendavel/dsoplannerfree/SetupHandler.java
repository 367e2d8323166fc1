package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Builds the sky chart screen. SkyActivity.onCreate calls handleMessage directly: it sets the
 * layout, finds the views, builds the star size panel, the layer magnitude panel, the date fields,
 * the field-of-view selector and the orientation tracker, restores the saved view and wires the
 * buttons.
 */
class SetupHandler extends Handler {
    final SkyActivity owner;

    SetupHandler(SkyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        SkyActivity a = owner;
        a.setContentView(R.layout.graph);
        a.skyView = (SkyView) a.findViewById(R.id.sky_view);
        a.txtStatus = (Artv) a.findViewById(R.id.txtStatus);
        a.txtSel = (Artv) a.findViewById(R.id.txtSel);
        a.txtArc = (Artv) a.findViewById(R.id.txtArc);
        a.txtTime = (Artv) a.findViewById(R.id.txtTime);
        a.rlMain = (RelativeLayout) a.findViewById(R.id.rlMain);
        a.btnExtraMenu = a.findViewById(R.id.btnExtraMenu);

        // Both panels start hidden at the bottom of the screen; the menu actions starBold and
        // starMags show them.
        a.fovPanel = new FovSlider(a);
        a.fovPanel.setupSlider();
        a.rlMain.addView(a.fovPanel, bottomParams());
        a.magPanel = new FilterPanel(a);
        a.magPanel.init();
        a.rlMain.addView(a.magPanel, bottomParams());

        a.dtFields = new DateFields(a, StringDecoder.currentCalendar(a), new StartSetupRunner(this));
        a.fovSelector = new ChoiceButton(a, a.getString(R.string.field_of_view), a.fovLabels, SkyActivity.fovValues,
                new ItemSelectCallback(this), new FovChangeListener(a));
        ((ViewGroup) a.findViewById(R.id.fovHolder)).addView(a.fovSelector);
        a.skyBg = new OrientationTracker(a);

        a.scopeSettings = new ScopeSettings(a);
        a.skyView.restoreState(a.scopeSettings);
        a.setupRadialMenu(a);

        a.findViewById(R.id.zoomIn).setOnClickListener(new EnableClickListener(this));
        a.findViewById(R.id.zoomOut).setOnClickListener(new ZoomOutClickListener(a));
        ButtonClickListener3 paneListener = new ButtonClickListener3(this);
        a.findViewById(R.id.leftPane).setOnClickListener(paneListener);
        a.findViewById(R.id.rightPane).setOnClickListener(paneListener);
        a.btnExtraMenu.setOnClickListener(new MenuClickListener(a));
        a.btnExtraMenu.setOnLongClickListener(new LongClickListener(this));
        a.messageDialog = InputDialog.createTimedDialog(a, a.getString(R.string.menu_warning), 0);
        a.txtStatus.setOnClickListener(new MessageDialogClickListener(this));
        a.txtTime.setOnClickListener(new ToggleClickListener(this));

        a.updateCoordinates();
        a.updateObjectName();
        a.updateTimeText();
    }

    private static RelativeLayout.LayoutParams bottomParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    /** A new selector entry sets the field of view to its value. */
    static class FovChangeListener implements ValueListener {
        final SkyActivity owner;

        FovChangeListener(SkyActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onValue(String value) {
            owner.setFovFromText(value);
        }
    }

    /** The twin of EnableClickListener: one preset wider. */
    static class ZoomOutClickListener implements View.OnClickListener {
        final SkyActivity owner;

        ZoomOutClickListener(SkyActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.stepFov(false);
        }
    }
}
