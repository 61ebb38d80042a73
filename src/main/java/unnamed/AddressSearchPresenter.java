/*
 * Drives an address search screen. Text from onQueryChanged passes through a debounced subject,
 * then searchAddresses tries locally cached results, and searchPlace runs an online search through
 * SearchFetcher when the cache gives nothing. resolvePlace writes online results to the cache and
 * loadAddressComponents reads them back, so every list shown after a network search comes from the
 * cache. lastQuery holds the latest debounced text, and cache callbacks compare their own query to
 * it so that answers for superseded text are dropped. saveAddress turns a picked result into a
 * stored Address.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zentevel.weathersdk.models.Address;
import com.zentevel.weathersdk.models.search.AddressComponent;
import com.zentevel.weathersdk.models.search.ResultSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import com.zentevel.app.R;

@SuppressLint("CheckResult")
public class AddressSearchPresenter extends BasePresenter<AddressSearchView> {
    /**
     * Latest query that passed the debounce. It is written on the main thread in handleQuery and
     * read by the cache callbacks to ignore results for older text.
     */
    private String lastQuery;
    /**
     * Created in attachView, which must run before the first onQueryChanged call.
     */
    private PublishSubject<String> querySubject;

    public AddressSearchPresenter(Context context) {
        super(context);
    }

    @Override
    public void attachView(AddressSearchView view) {
        super.attachView(view);
        subscribeToQueries();
    }

    private void subscribeToQueries() {
        this.querySubject = PublishSubject.create();
        // debounce emits a query only after 600 ms pass with no newer one. For example, typing
        // "par", "pari" and "paris" quickly yields only "paris". Delivery happens on the main
        // thread, which is where lastQuery is written.
        this.querySubject.debounce(600, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleQuery(String query) {
                AddressSearchPresenter.this.lastQuery = query;
                AddressSearchPresenter.this.searchAddresses(query);
            }

            @Override
            public void accept(Object o) throws Exception {
                handleQuery((String) o);
            }
        }, new Consumer() {
            // Errors from the query stream are ignored.
            public void handleError(Throwable throwable) {
            }

            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * Only feeds raw text into the debounced stream; nothing is searched until 600 ms pass without
     * another call.
     */
    public void onQueryChanged(String query) {
        this.querySubject.onNext(query);
    }

    /**
     * Cache-first search. A blank or whitespace-only query clears the list with no lookup.
     * Otherwise cached components for the query are shown with the search-online hint visible, or
     * an online search starts when the cache returns nothing.
     */
    private void searchAddresses(final String query) {
        if (query.trim().isEmpty()) {
            showAddressList(new ArrayList());
            return;
        }
        // Assumes an attached view here; the callbacks below check for null instead.
        getView().showProgress();
        AddressRepository2.loadCachedResults(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                // Results for a query that is no longer the latest debounced text are dropped
                // without touching the view or the progress indicator.
                if (query.equals(AddressSearchPresenter.this.lastQuery)) {
                    List<AddressComponent> addressComponents = (List) o;
                    // An empty cache hides the search-online hint and falls through to a network
                    // search, which shows no offline toast.
                    if (WeatherFormatter.isEmpty(addressComponents) || AddressSearchPresenter.this.getView() == null) {
                        if (AddressSearchPresenter.this.getView() != null) {
                            AddressSearchPresenter.this.getView().setSearchOnlineHintVisibility(View.GONE);
                        }
                        AddressSearchPresenter.this.searchPlace(query, false);
                        return;
                    }
                    // Cache hit: the hint stays visible so the user can still ask for an online
                    // search, and the progress started above is hidden.
                    AddressSearchPresenter.this.getView().setSearchOnlineHintVisibility(View.VISIBLE);
                    AddressSearchPresenter.this.getView().showAddresses(addressComponents);
                    AddressSearchPresenter.this.getView().hideProgress();
                }
            }
        }, new Consumer() {
            public void handleError(Throwable throwable) {
                ErrorLogger.logError(throwable);
                if (AddressSearchPresenter.this.getView() != null) {
                    AddressSearchPresenter.this.getView().hideProgress();
                }
                // After a failed cache read, the online search runs only if the query is still
                // current, and it passes false so no offline toast appears.
                if (query.equals(AddressSearchPresenter.this.lastQuery)) {
                    AddressSearchPresenter.this.searchPlace(query, false);
                }
            }

            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * Null-safe helper used for the blank-query case.
     */
    private void showAddressList(ArrayList<AddressComponent> addressList) {
        if (getView() != null) {
            getView().showAddresses(addressList);
        }
    }

    /**
     * Online search. Progress is shown, then SearchFetcher runs for the query. Success goes to
     * resolvePlace with the query the fetcher reports, and failure empties the list.
     */
    public void searchPlace(final String query, boolean shouldShowError) {
        // The offline toast appears only when the caller asked for errors; otherwise the search
        // still goes ahead.
        if (!AppUtils.isNetworkAvailable(this.context) && shouldShowError) {
            Toast.makeText(this.context, ResourceUtils.getString(this.context, R.string.error_no_network), Toast.LENGTH_LONG).show();
            return;
        }
        if (getView() != null) {
            getView().showProgress();
        }
        new SearchFetcher(this.context, new SearchCallback() {
            @Override
            public void onSearchResult(String originQuery, ResultSearch resultSearch) {
                AddressSearchPresenter.this.resolvePlace(originQuery, resultSearch);
            }

            @Override
            public void onSearchError(String query, String error) {
                // A failed search hides the hint and shows an empty list, so no stale entries
                // remain on screen.
                ErrorLogger.logErrorMessage(error);
                if (AddressSearchPresenter.this.getView() != null) {
                    AddressSearchPresenter.this.getView().hideProgress();
                    AddressSearchPresenter.this.getView().setSearchOnlineHintVisibility(View.GONE);
                    AddressSearchPresenter.this.getView().showAddresses(new ArrayList());
                }
            }
        }).search(query);
    }

    private void resolvePlace(final String query, ResultSearch resultSearch) {
        // A missing query, result or result list ends the flow with only the progress hidden; the
        // list on screen stays as it was.
        if (query == null || query.isEmpty() || resultSearch == null || resultSearch.results == null) {
            if (getView() != null) {
                getView().hideProgress();
                return;
            }
            return;
        }
        // Results are written to the cache first and then read back by loadAddressComponents, so
        // the cache decides what is finally shown.
        AddressRepository2.cacheSearchResults(query, resultSearch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                AddressSearchPresenter.this.loadAddressComponents(query);
            }
        }, new Consumer() {
            // A failed cache write is handled like a search error: the hint is hidden and the list
            // emptied.
            public void handleError(Throwable throwable) {
                ErrorLogger.logError(throwable);
                if (AddressSearchPresenter.this.getView() != null) {
                    AddressSearchPresenter.this.getView().hideProgress();
                    AddressSearchPresenter.this.getView().setSearchOnlineHintVisibility(View.GONE);
                    AddressSearchPresenter.this.getView().showAddresses(new ArrayList());
                }
            }

            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * Reads the just-cached components on a new thread. If the query is still current, they
     * replace the list with the hint hidden, and an empty result also shows a no-address toast.
     * Progress is hidden on success even when the query is stale.
     */
    private void loadAddressComponents(final String query) {
        AddressRepository2.loadCachedResults(query).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void handleComponents(List<AddressComponent> addressComponents) {
                if (query.equals(AddressSearchPresenter.this.lastQuery)) {
                    if (AddressSearchPresenter.this.getView() != null) {
                        AddressSearchPresenter.this.getView().setSearchOnlineHintVisibility(View.GONE);
                        AddressSearchPresenter.this.getView().showAddresses(addressComponents);
                    }
                    if (WeatherFormatter.isEmpty(addressComponents) && AddressSearchPresenter.this.context != null) {
                        AppUtils.showToast(AddressSearchPresenter.this.context, ResourceUtils.getString(AddressSearchPresenter.this.context, R.string.error_no_address));
                    }
                }
                if (AddressSearchPresenter.this.getView() != null) {
                    AddressSearchPresenter.this.getView().hideProgress();
                }
            }

            @Override
            public void accept(Object o) throws Exception {
                handleComponents((List) o);
            }
        }, new Consumer() {
            public void handleError(Throwable throwable) {
                // Read errors are only logged; the progress indicator is left as it was.
                ErrorLogger.logError(throwable);
            }

            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * Copies the component's coordinates and formatted address into a new Address marked as not
     * the current location. It stores the Address through WeatherManager's repository and then
     * tells the view. A null component does nothing.
     */
    public void saveAddress(AddressComponent component) {
        if (component != null) {
            Address address = new Address();
            address.setLongitude(component.geometry.location.lng);
            address.setLatitude(component.geometry.location.lat);
            address.setAddressName(component.formatted_address);
            address.setIsCurrentAddress(false);
            WeatherManager.getInstance().getRepository().addAddress(address);
            if (getView() != null) {
                getView().onAddressSaved();
            }
        }
    }
}
