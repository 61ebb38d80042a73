/*
 * Runs the home screen that lists saved places in a draggable, swipeable, selectable RecyclerView
 * and serves as the AddressListView an AddressListPresenter drives. onCreate builds the empty
 * adapter and keeps the arguments, which bindViews passes to a new presenter before attaching this
 * view; onDestroyView detaches it. The presenter pushes lists, highlights, clock ticks and error
 * flags back through the view methods, while pull-to-refresh, drags and drops hand it the
 * adapter's current items. Header buttons open search or settings, and the gift icon shows a
 * loaded interstitial ad.
 */
package com.zentevel.app.ui.weatherinfo.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentevel.app.R;
import com.zentevel.app.models.AddressItem;
import com.zentevel.app.ui.main.MainActivity;
import com.zentevel.app.ui.search.SearchLocationActivity;
import com.zentevel.app.ui.setting.SettingsActivity;
import com.zentevel.app.ui.weatherinfo.homedetail.HomeDetailFragment;
import com.zentevel.weathersdk.models.Address;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressAdapter;
import unnamed.AddressListPresenter;
import unnamed.AddressListView;
import unnamed.AdHolder;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.ErrorLogger;
import unnamed.FragmentUtils;
import eu.davidea.flexibleadapter.common.FlexibleItemAnimator;
import unnamed.WeatherFormatter;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AddressListView,
        AddressAdapter.ItemClickListener, AddressAdapter.ItemMoveListener, AddressAdapter.ItemSwipeListener {

    @BindView(R.id.iv_background_home)
    ImageView ivBackgroundHome;

    @BindView(R.id.iv_gift)
    ImageView ivGift;

    @BindView(R.id.rv_my_places)
    RecyclerView rvMyPlaces;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    //scroll to the last item on the next resume
    private boolean pendingScroll;

    private AddressAdapter<AddressItem> adapter;
    private AddressListPresenter presenter;
    private Bundle arguments;


    /**
     * The intent's extras become the fragment arguments; with a null intent or no extras none are
     * set, and getArguments later returns null.
     */
    public static HomeFragment newInstance(Intent intent) {
        Bundle args;

        HomeFragment fragment = new HomeFragment();
        if (intent != null && intent.getExtras() != null) {
            args = intent.getExtras();
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AddressAdapter<>(new ArrayList<>(), this);
        arguments = getArguments();
    }

    @Override
    public void bindViews(View view) {
        presenter = new AddressListPresenter(getContext(), arguments);
        // Dropped after handing off, so a later bindViews would build its presenter with null
        // arguments.
        arguments = null;
        presenter.attachView(this);
    }

    @Override
    public void initViews() {

        ivBackgroundHome.setImageResource(WeatherFormatter.getBackgroundResource());

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);

        rvMyPlaces.setLayoutManager(new SmoothScrollLinearLayoutManager(getBaseActivity()));
        rvMyPlaces.setHasFixedSize(true);
        rvMyPlaces.setAdapter(adapter);
        rvMyPlaces.setItemAnimator(new FlexibleItemAnimator());

        // Drag callbacks below report moves to the presenter, while onItemSwiped does nothing.
        adapter.setDraggable(true)
                .setSwipeable(true)
                .setSelectable(true);
    }

    public void setGiftVisibility(boolean visible) {
        // ivGift is null before views are bound and after unbinding, so calls from the host at
        // those times are ignored.
        if (ivGift == null) {
            return;
        }

        if (visible) {
            ivGift.setVisibility(View.VISIBLE);
        } else {
            ivGift.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @OnClick(R.id.btn_add_location)
    public void addLocation() {
        // With location off, MainActivity is asked to refresh location instead of opening search;
        // the cast requires the host to be a MainActivity.
        if (AppUtils.isLocationEnabled(getBaseActivity())) {
            startActivity(new Intent(getBaseActivity(), SearchLocationActivity.class));
        } else {
            ((MainActivity) getBaseActivity()).refreshLocation();
        }
    }

    @OnClick(R.id.btn_setting)
    public void onClickSetting() {
        startActivity(new Intent(getBaseActivity(), SettingsActivity.class));
    }

    @OnClick(R.id.iv_gift)
    public void onClickGift() {
        // Shows the ad only when one exists and has finished loading; otherwise the tap does
        // nothing.
        if (AdHolder.interstitialAd != null && AdHolder.interstitialAd.isLoaded()) {
            AdHolder.interstitialAd.show();
        }
    }

    @Override
    public boolean onItemClick(View view, int position) {
        //click open detail
        if (adapter != null && adapter.getItem(position) != null && adapter.getItem(position).getAddress() != null) {
            showAddressDetail(adapter.getItem(position).getAddress().getId());
            return true;
        }
        return false;
    }

    @Override
    public void showAddressDetail(long addressId) {
        HomeDetailFragment fragment = HomeDetailFragment.newInstance(addressId);
        FragmentUtils.replaceFragment(fragment, true, getBaseActivity().getSupportFragmentManager(), R.id.fl_base_content);
    }

    @Override
    public void highlightItem(int position) {
        if (adapter != null) {
            adapter.toggleSelection(position);
        }
    }

    @Override
    public void showCurrentLocationPrompt() {
        Intent intent = new Intent(getBaseActivity(), SettingsActivity.class);
        // Request code 777 is matched in onActivityResult, which refreshes the list when settings
        // return OK with current location on.
        startActivityForResult(intent, 777);
    }

    @Override
    public void showAddressLoaded(long addressLoaded) {
        AddressItem item;
        // Does not stop at the first match, so each item carrying that address id gets the flag.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            item = adapter.getItem(i);
            if (item != null && item.getAddress() != null) {
                if (addressLoaded == item.getAddress().getId()) {
                    item.setGetWeatherDataError(true);
                    adapter.updateItem(item);
                }
            }
        }
    }

    @Override
    public void refreshList() {
        adapter.refresh();
    }

    @Override
    public void updateClock(int position) {
        if (adapter != null) {
            // -1 refreshes the whole list. Any other value redraws every item except that
            // position so their clocks update.
            if (position == -1) {
                adapter.refresh();
            } else {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (i != position) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void showAddressMenu(Address fullAddress, int position) {
        AddressItem oldItem;
        AddressItem item;

        if (adapter == null || fullAddress == null) {
            return;
        }

        //find old item
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i != position) {
                oldItem = adapter.getItem(i);
                // Compares with longValue because getId returns boxed Long values, where == would
                // compare object identity.
                if (oldItem != null && oldItem.getAddress() != null &&
                        fullAddress.getId().longValue() == oldItem.getAddress().getId().longValue()) {
                    //set old background first
                    fullAddress.setBackground(oldItem.getAddress().getBackground());
                    //create new item with full address
                    item = new AddressItem(fullAddress, getBaseActivity());
                    item.setGetWeatherDataError(false);
                    adapter.insertItem(i, item, null);
                    break;
                }
            }
        }
    }

    @Override
    public void showAddressList(List<AddressItem> addressItems) {
        if (adapter != null) {
            adapter.addItems(addressItems);
        }
    }

    @Override
    public void scrollToLastItem() {
        pendingScroll = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingScroll && rvMyPlaces != null) {
            // Posting defers the scroll to the view's message queue, after the resume work; if no
            // adapter is attached by then, pendingScroll stays true and the next resume tries
            // again.
            rvMyPlaces.post(new Runnable() {
                @Override
                public void run() {
                    if (rvMyPlaces.getAdapter() != null) {
                        rvMyPlaces.scrollToPosition(rvMyPlaces.getAdapter().getItemCount() - 1);
                        pendingScroll = false;
                    }
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // The spinner stops at once; the presenter then gets the adapter's current items to
        // reload.
        swipeRefreshLayout.setRefreshing(false);
        presenter.onAddressItemsChanged(adapter.getItems());
    }

    //if refreshAll then refresh now, else only when the presenter allows a refresh
    public void loadPlaces(boolean refreshAll) {
        if (presenter == null) {
            return;
        }

        if (presenter.isRefreshAllowed() || refreshAll) {
            presenter.openPendingAddress();
            List<AddressItem> addresses = presenter.getAddressItems();
            // With no saved places and the current-location setting on, the presenter clears its
            // stored addresses instead of the adapter receiving an empty list.
            if (WeatherFormatter.isListEmpty(addresses) && getSettings().isSettingCurrentLocation()) {
                presenter.clearAddresses();
            } else {
                adapter.addItems(addresses);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // 777 is the code sent by showCurrentLocationPrompt.
            if (requestCode == 777 && getSettings().isSettingCurrentLocation()) {
                adapter.refresh();
            }
        }
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Every drag target is accepted.
        return true;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        adapter.setMoveDelay(100L);
        // Reports the adapter's item order after the move together with both positions.
        presenter.onItemsRefreshed(adapter.getItems(), fromPosition, toPosition);

        // When the move touches the last row, both affected rows recompute their bottom margin
        // from the count and their position. findViewHolderForAdapterPosition returns null for a
        // row that has no view holder, and the resulting exception is logged, not thrown.
        if (fromPosition == adapter.getItemCount() - 1 || toPosition == adapter.getItemCount() - 1) {

            try {
                ((AddressItem.ViewHolder)rvMyPlaces.findViewHolderForAdapterPosition(fromPosition)).setMarginBottom(adapter.getItemCount(), fromPosition);
                ((AddressItem.ViewHolder)rvMyPlaces.findViewHolderForAdapterPosition(toPosition)).setMarginBottom(adapter.getItemCount(), toPosition);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public void onItemDropped(int fromPosition, int toPosition) {
        // Nothing happens without an adapter or when no item sits at fromPosition.
        if (adapter == null || adapter.getItem(fromPosition) == null) {
            return;
        }

        adapter.setNotifyOnChange(true);
        // The presenter gets the address now at fromPosition and the current item count.
        presenter.onAddressClicked(fromPosition, adapter.getItem(fromPosition).getAddress(), adapter.getItemCount());
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position) {

    }
}
