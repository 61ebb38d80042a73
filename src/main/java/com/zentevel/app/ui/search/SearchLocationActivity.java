/*
 * Activity for searching locations and saving one. Each text change sends the trimmed query to the
 * presenter, and the keyboard's search action or a tap on the hint asks the presenter for a full
 * search. The presenter answers through the AddressSearchView methods: results, progress, hint
 * visibility, and onAddressSaved, which closes the screen. A global layout listener infers from
 * view heights whether the keyboard is open and hides the bottom banner while it is. The presenter
 * is attached in initData and detached in onDestroy.
 */
package com.zentevel.app.ui.search;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zentevel.app.R;
import com.zentevel.app.ui.base.BaseActivity;
import com.zentevel.app.ui.search.adapter.AddressSearchAdapter;
import com.zentevel.weathersdk.models.search.AddressComponent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdHelper;
import unnamed.AdHolder;
import unnamed.AddressSearchPresenter;
import unnamed.AddressSearchView;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.ItemAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class SearchLocationActivity extends BaseActivity implements ItemAdapter.OnItemClickListener, AddressSearchView {

    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rlBannerBottom)
    RelativeLayout rlBannerBottom;
    @BindView(R.id.rootContainer)
    LinearLayout rootContainer;
    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;
    @BindView(R.id.tvRecentAddressSearched)
    TextView tvRecentAddressSearched;

    // Presenters
    private AddressSearchPresenter presenter;

    // Adapters
    private AddressSearchAdapter addressAdapter;

    /**
     * Holds the latest text from the search field; it is trimmed only when non-empty, and it
     * serves both as the search term and as the keyword handed to the adapter.
     */
    private String query;
    /**
     * Pixel value read from resources in initView and compared against the height difference in
     * the layout listener.
     */
    private int keyboardThreshold;
    /**
     * Written by the layout listener and read by the delayed banner runnable and the cancel
     * button.
     */
    private boolean keyboardVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    public void initData() {
        presenter = new AddressSearchPresenter(this);
        presenter.attachView(this);

        // The soft keyboard is requested 250 ms after initData instead of immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showSoftKeyboard(getActivityContext(), etSearch);
            }
        }, 250);
    }

    @Override
    public void initView() {
        setupRecycler();
        setupSearchInput();
        setupLayoutListener();

        keyboardThreshold = getResources().getInteger(R.integer.search_keyboard_threshold);
    }

    private void setupRecycler() {
        // The adapter starts with an empty list and the query as it stands; query only gets a
        // value once text changes.
        addressAdapter = new AddressSearchAdapter(this, new ArrayList<AddressComponent>(), this, query);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator addressAnimator = new DefaultItemAnimator();
        rvAddress.setItemAnimator(addressAnimator);
        rvAddress.setAdapter(addressAdapter);

        tvRecentAddressSearched.setVisibility(View.GONE);
    }

    private void setupSearchInput() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the field, not from s; empty text hides the hint and
                // clears the list without calling the presenter, while whitespace-only text such
                // as "  " is not empty, so it is trimmed to "" and still sent.
                query = etSearch.getText().toString();

                if (TextUtils.isEmpty(query)) {
                    tvRecentAddressSearched.setVisibility(View.GONE);
                    addressAdapter.clear();
                } else {
                    query = query.trim();

                    presenter.onQueryChanged(query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the search action is consumed by returning true; every other action
                    // returns false so the field's default handling runs.
                    case EditorInfo.IME_ACTION_SEARCH: {
                        tvRecentAddressSearched.setVisibility(View.GONE);
                        AppUtils.hideSoftKeyboard(getActivityContext(), etSearch);
                        // Uses query as the last text change left it, trimmed when it was
                        // non-empty.
                        presenter.searchPlace(query, true);
                        return true;
                    }
                    default: {
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void showAddresses(List<AddressComponent> addressComponents) {
        // The keyword is set before the items are replaced, so the new rows are built against the
        // current query.
        addressAdapter.setKeyword(query);
        addressAdapter.replaceItems(addressComponents);
    }

    @Override
    public void setSearchOnlineHintVisibility(int visibility) {
        tvRecentAddressSearched.setVisibility(visibility);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void setupLayoutListener() {
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootContainer != null && rootContainer.getRootView() != null) {
                    // The root view's height minus the container's height; for example 1920 − 1100
                    // = 820 px, and if that is above keyboardThreshold the keyboard is taken as
                    // open.
                    int heightDiff = rootContainer.getRootView().getHeight() - rootContainer.getHeight();
                    if (heightDiff > keyboardThreshold) { // if more than x pixels, its probably a keyboard...
                        keyboardVisible = true;
                        rlBannerBottom.setVisibility(View.GONE);
                    } else {
                        keyboardVisible = false;
                        // The banner is restored 250 ms later, and only if no layout pass marked
                        // the keyboard open in the meantime, so a quick reopen does not show it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!keyboardVisible && rlBannerBottom != null) {
                                    rlBannerBottom.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 250);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner ad is attached only when FeatureFlags.TEST is true.
        if (FeatureFlags.TEST) {
            AdHelper.attachAdView(rlBannerBottom, AdHolder.bannerAd);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the base class tears the activity down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Bounds are checked and the item is fetched now; it is saved 100 ms later, after the
        // keyboard hide is requested.
        if (addressAdapter != null && position >= 0 && position < addressAdapter.getSize()) {
            AppUtils.hideSoftKeyboard(this, etSearch);
            // The item is captured now, so the delayed save uses the tapped address even if the
            // adapter's items are replaced within the 100 ms.
            final AddressComponent addressComponent = addressAdapter.getItems().get(position);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.saveAddress(addressComponent);
                    }
                }
            }, 100);
        }
    }

    @OnClick(R.id.tvRecentAddressSearched)
    public void onClickLoadAddressOnServer() {
        tvRecentAddressSearched.setVisibility(View.GONE);
        AppUtils.hideSoftKeyboard(this, etSearch);
        // Unlike the editor action, this reads the field afresh and trims it instead of relying on
        // the stored query.
        query = etSearch.getText().toString().trim();
        presenter.searchPlace(query, true);
    }

    @OnClick(R.id.ivCancel)
    public void onClickCancelSearch() {
        // Cancel works in steps: first it clears any text and reopens the keyboard, then on a
        // later tap it hides an open keyboard, and only after that does it go back.
        if (!etSearch.getText().toString().isEmpty()) {
            etSearch.setText("");
            AppUtils.showSoftKeyboard(getActivityContext(), etSearch);
        } else if (keyboardVisible) {
            AppUtils.hideSoftKeyboard(getActivityContext(), etSearch);
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onAddressSaved() {
        // Called once the presenter reports the address saved; the screen closes.
        finish();
    }
}
