/*
 * Shows radar types as a two-column grid menu and keeps the chosen type in the stored preferences.
 * The constructor builds the view at once: loadTypes fills the list and settles the selected type,
 * then bindData hands both to the adapter, so that order matters. A tap arrives through
 * onRadarTypeSelected, which saves the type, updates the adapter's highlight and tells the
 * listener, but only while a network connection is available.
 */
package com.zentevel.app.ui.radar.subviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevel.app.R;
import com.zentevel.app.models.radar.RadarType;
import com.zentevel.app.ui.base.subview.BaseSubView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressRepository;
import unnamed.AppUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.RadarTypeAdapter;
import unnamed.RadarTypeListener;
import unnamed.RadarTypeListener2;
import unnamed.RadarTypeProvider;

public class DropMenuSubView extends BaseSubView implements RadarTypeListener2 {
    private View contentView;

    private RecyclerView menuList;
    private RadarTypeAdapter menuAdapter;

    private List<RadarType> types;
    private RadarTypeListener listener;

    private Context context;

    /**
     * Empty until loadTypes reads the stored preference; the adapter gets this value when it is
     * created.
     */
    private String selectedType = "";

    public DropMenuSubView(Context context, RadarTypeListener listener) {
        super(context);
        this.types = new ArrayList<>();
        this.listener = listener;
        this.context = context;
        createView();
    }

    @Override
    public void createView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.drop_menu_view, null);
        addView(contentView);
        loadTypes();
        bindData();
    }

    private void loadTypes() {
        types.clear();
        types.addAll(RadarTypeProvider.getRadarTypes(context));

        selectedType = AddressRepository.getInstance().getPreferences().getRadarType();
        // With no stored type, the first provided type is chosen and saved at once; this needs the
        // provider to return at least one type, or get(0) throws IndexOutOfBoundsException.
        if (selectedType.isEmpty()) {
            selectedType = types.get(0).type;
            AddressRepository.getInstance().getPreferences().setRadarType(selectedType);
        }
    }

    @Override
    public void bindData() {
        menuAdapter = new RadarTypeAdapter(context, types, this, selectedType);

        menuList = (RecyclerView) contentView.findViewById(R.id.menu_list);

        // A span count of 2 lays the types out two per row.
        menuList.setLayoutManager(new GridLayoutManager(context, 2));

        DefaultItemAnimator animator = new DefaultItemAnimator();
        menuList.setItemAnimator(animator);

        menuList.setAdapter(menuAdapter);
    }

    @Override
    public void onRadarTypeSelected(RadarType radarType) {
        // When offline, the selection, the stored preference and the listener are all left
        // unchanged, and only a toast appears.
        if (AppUtils.isNetworkAvailable(context)) {
            selectedType = radarType.type;
            AddressRepository.getInstance().getPreferences().setRadarType(selectedType);

            // The preference is saved and the adapter updated before the listener is notified, so
            // the listener runs with the new type already stored.
            menuAdapter.setSelectedType(selectedType);

            listener.onRadarTypeChanged(radarType);
        } else {
            AppUtils.showToast(context, context.getString(R.string.text_have_no_connection));
        }
    }
}
