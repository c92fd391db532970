/*
 * Shows a focusable camera-settings popup with two grid pages held in a ViewSwitcher. The first
 * page lists the scene names passed in. The second is built from resource string arrays and
 * reflects stored preferences. The arrow views call switchPage, which animates between the pages.
 * Tapping any item closes the popup, and a tap on the first page stores that name and makes the
 * controller apply settings. An OrientationTracker runs between showAtLocation and dismiss, and
 * each orientation it reports is kept and pushed to both grids by refreshing their adapters.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import com.prisario.camera.controller.CameraPreviewController;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import photo.camera.hdcamera.R;

@SuppressLint("ClickableViewAccessibility")
public class MenuPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, PageChangeListener, OrientationListener {

    LayoutInflater inflater;

    private MenuRootView menuRootView;
    private ViewSwitcher switcher;

    private GridView preGrid;
    private GridView backGrid;
    private View leftArrow;
    private View rightArrow;

    /**
     * Raw list whose entries are cast to String; its order is both the first page's item order and
     * the index onItemClick reads, so the two must stay in step.
     */
    private List itemNames;
    /**
     * A quarter of the screen width in pixels, set in the constructor and used as the unit for the
     * popup's width and height.
     */
    private int itemSize;
    private SceneItemAdapter preAdapter;
    private SceneItemAdapter backAdapter;
    private OrientationTracker orientationSensor;
    /**
     * Latest value from onOrientation; it stays 0 until the tracker reports.
     */
    int orientation;
    private CameraPreviewController controller;

    @SuppressLint("InflateParams")
    public MenuPopupWindow(CameraPreviewController controller, List itemNames) {
        super(controller.activity);
        this.itemNames = itemNames;
        this.controller = controller;

        inflater = LayoutInflater.from(controller.activity);

        menuRootView = (MenuRootView) inflater.inflate(R.layout.menu_view, null);
        setContentView(menuRootView);
        itemSize = DensityUtil.getScreenWidth((Context) controller.activity) / 4;

        switcher = (ViewSwitcher) menuRootView.findViewById(R.id.menu_switcher);

        preGrid = (GridView) menuRootView.findViewById(R.id.menu_grid_pre);
        preAdapter = new SceneItemAdapter(this, buildPreItems());
        preGrid.setAdapter(preAdapter);
        preGrid.setOnItemClickListener(this);

        backGrid = (GridView) menuRootView.findViewById(R.id.menu_grid_back);
        backAdapter = new SceneItemAdapter(this, buildBackItems());
        backGrid.setAdapter(backAdapter);
        backGrid.setOnItemClickListener(this);

        leftArrow = menuRootView.findViewById(R.id.menu_raw_left);
        leftArrow.setOnClickListener(this);
        rightArrow = menuRootView.findViewById(R.id.menu_raw_right);
        rightArrow.setOnClickListener(this);
        rightArrow.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.INVISIBLE);

        updatePageState(false);

        menuRootView.setOnScollListener(this);

        // Height grows in tiers with the number of scene names while width stays at 3.6 units; for
        // example, on a 1080-pixel-wide screen itemSize is 270, so five names give 972 by 675
        // pixels and ten or more give 972 by 1296.
        if (itemNames.size() < 4) {
            setWidth((int) (itemSize * 3.6f));
            setHeight((int) (itemSize * 1.3f));
        } else if (itemNames.size() < 7) {
            setWidth((int) (itemSize * 3.6f));
            setHeight((int) (itemSize * 2.5f));
        } else if (itemNames.size() < 10) {
            setWidth((int) (itemSize * 3.6f));
            setHeight((int) (itemSize * 3.6f));
        } else {
            setWidth((int) (itemSize * 3.6f));
            setHeight((int) (itemSize * 4.8f));
        }
        setBackgroundDrawable(controller.activity.getResources().getDrawable(R.drawable.menu_bg));
        // With a background set, outside touches and focus let a tap outside or the back key close
        // the popup through the overridden dismiss.
        setOutsideTouchable(true);
        setFocusable(true);
        // Created here but enabled only in showAtLocation, so no orientation callbacks arrive
        // before the popup is shown.
        this.orientationSensor = new OrientationTracker(controller.activity, this);
    }

    private void updatePageState(boolean toBack) {
    }

    private ArrayList buildPreItems() {
        List itemNames = this.itemNames;

        ArrayList items = new ArrayList();

        for (int i = 0; i < itemNames.size(); i++) {
            SceneItem item = new SceneItem(this, (String) itemNames.get(i), 1);
            items.add(item);

            // An item is marked selected only when its name equals the stored scene mode, read
            // with "auto" as the argument; with unique names, at most one item on this page starts
            // selected.
            String defaultValue = CameraPreferences.getSceneMode("auto");
            if (item.name.equals(defaultValue)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        return items;
    }

    private ArrayList buildBackItems() {

        // names and iconNames are parallel arrays: iconNames needs at least as many entries as
        // names, or the loop throws ArrayIndexOutOfBoundsException.
        String[] names = controller.activity.getResources().getStringArray(R.array.menu_back_names);
        String[] iconNames = controller.activity.getResources().getStringArray(R.array.menu_back_icons);
        ArrayList items = new ArrayList();
        int iconIdx;
        for (int i = 0; i < names.length; i++) {
            // getIdentifier turns each icon name into a resource id in the app package and returns
            // 0 when nothing matches.
            iconIdx = controller.activity.getResources().getIdentifier(iconNames[i], null, controller.activity.getPackageName());
            SceneItem item = new SceneItem(this, names[i], iconIdx);
            items.add(item);

            // Positions 1 to 3 take their selected state from stored preferences (shutter sound,
            // timer mode, grid); any other position keeps whatever the SceneItem constructor set.
            switch (i) {
                case 1:
                    item.selected = !"0".equals(CameraPreferences.getShutterSound());
                    break;
                case 2:
                    item.selected = !"1".equals(CameraPreferences.getTimerMode());
                    break;
                case 3:
                    item.selected = CameraPreferences.isGridEnabled();
                    break;

                default:
                    break;
            }
        }

        return items;
    }


    public void switchPage(int direction) {
        // The id check stops showPrevious or showNext from wrapping around the two-child switcher,
        // so repeated taps on one arrow stay on the same page; a direction other than 0 or 1 does
        // nothing.
        int currentId = switcher.getCurrentView().getId();
        if (direction == 0 && currentId != R.id.menu_grid_pre) {
            updatePageState(false);
            switcher.setInAnimation(AnimationUtils.loadAnimation(controller.activity, R.anim.left_in));
            switcher.setOutAnimation(AnimationUtils.loadAnimation(controller.activity, R.anim.right_out));
            switcher.showPrevious();
        } else if (direction == 1 && currentId != R.id.menu_grid_back) {
            updatePageState(true);
            switcher.setInAnimation(AnimationUtils.loadAnimation(controller.activity, R.anim.right_in));
            switcher.setOutAnimation(AnimationUtils.loadAnimation(controller.activity, R.anim.left_out));
            switcher.showNext();
        }
    }

    @Override
    public void onOrientation(int orientation, boolean isUserInteracting) {
        this.orientation = orientation;
        // Both adapters are refreshed, not only the visible one, so the hidden page is already
        // current when the switcher shows it.
        preAdapter.notifyDataSetChanged();
        backAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void dismiss() {
        // Stopping the tracker before the window closes keeps it from calling back into a popup
        // that is no longer shown.
        orientationSensor.disable();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (R.id.menu_raw_left == v.getId()) {
            switchPage(0);
        } else if (R.id.menu_raw_right == v.getId()) {
            switchPage(1);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Closing first also stops the orientation tracker before settings are applied. Only the
        // pre grid lists itemNames, so a back-grid tap only closes the popup.
        dismiss();
        // dismiss leaves the switcher alone, so this still tells which grid was tapped; pos
        // indexes itemNames because the first grid was built from it in order, and the same name
        // is stored as both scene and HDR mode before the controller applies settings and briefly
        // blocks the shutter.
        if (switcher.getCurrentView().getId() == R.id.menu_grid_pre) {
            CameraPreferences.setSceneMode((String) itemNames.get(pos));
            CameraPreferences.setHdrMode((String) itemNames.get(pos));
            controller.engine.applySettings();
            controller.disableShutterTemporarily();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Enabling after the window is shown pairs with dismiss, which disables the tracker again.
        orientationSensor.enable();
    }
}
