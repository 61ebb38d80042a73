/*
 * Caches place-search results under a normalized query key and rebuilds suggestion lists from that
 * cache, merged with matches from the repository's famous-city and local-city tables. Both public
 * methods return cold Observables, so nothing touches the repository until someone subscribes.
 * cacheSearchResults turns each result into a SearchAddressEntity. loadCachedResults goes through
 * buildAddressMap, which reads the cached search and then calls addCityCandidates. One map keyed
 * by formatted address removes duplicates across all three sources. The first source to supply a
 * name keeps it.
 */
package unnamed;

import com.zentevel.weathersdk.models.FamousCity;
import com.zentevel.weathersdk.models.LocalCity;
import com.zentevel.weathersdk.models.location.SearchAddress;
import com.zentevel.weathersdk.models.location.SearchAddressEntity;
import com.zentevel.weathersdk.models.search.AddressComponent;
import com.zentevel.weathersdk.models.search.ResultSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class AddressRepository2 {
    public static Observable cacheSearchResults(final String locations, final ResultSearch results) {
        // Invalid input yields null instead of an Observable, so callers must null-check before
        // subscribing.
        if (locations == null || locations.isEmpty() || results == null || results.results == null) return null;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    WeatherRepository db = WeatherManager.getInstance().getRepository();
                    // The stored key is the cleaned query in lower case, so queries differing only
                    // in case share one cache entry.
                    String key = AppUtils.cleanQuery(locations).toLowerCase();
                    // An existing entry for the key is never replaced. A repeated search keeps its
                    // first stored results but still emits true.
                    if (!db.hasSearchAddress(key)) {
                        SearchAddress searchAddress = new SearchAddress();
                        searchAddress.setKey(key);
                        List<SearchAddressEntity> entityList = new ArrayList<>();
                        for (int i = 0; i < results.results.size(); i++) {
                            // A failure while converting one result drops only that result, for
                            // example when a result lacks geometry. The rest are still saved.
                            try {
                                AddressComponent component = results.results.get(i);
                                SearchAddressEntity entity = new SearchAddressEntity();
                                entity.setAddress_name(component.formatted_address);
                                entity.setCountry_name(LocaleUtils.countryNameOf(component));
                                entity.setLatitude(component.geometry.location.lat);
                                entity.setLongitude(component.geometry.location.lng);
                                entityList.add(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The entity list is saved even when every conversion failed, which leaves
                        // the key mapped to an empty list.
                        db.saveSearchAddress(searchAddress, entityList);
                    }
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits one list of suggestions for the query, and emits it even when empty. The list comes
     * from a HashMap, so its order is not the order in which sources were merged.
     */
    public static Observable loadCachedResults(final String locations) {
        return Observable.create(new ObservableOnSubscribe<List<AddressComponent>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AddressComponent>> emitter) {
                List<AddressComponent> result = new ArrayList<>();
                Map<String, AddressComponent> addressMap = AddressRepository2.buildAddressMap(locations);
                if (!addressMap.isEmpty()) {
                    for (Map.Entry<String, AddressComponent> entry : addressMap.entrySet()) result.add(entry.getValue());
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    /**
     * Builds the merged address map. Cached search entries go in first, then famous cities, then
     * local cities. If "Paris, France" is both cached and a famous city, the cached entry's
     * coordinates win.
     */
    private static Map<String, AddressComponent> buildAddressMap(String arg) {
        Map<String, AddressComponent> hashMap = new HashMap<>();
        WeatherRepository dataManager = WeatherManager.getInstance().getRepository();
        // A null or empty query returns an empty map without querying the repository, so
        // loadCachedResults emits an empty list.
        if (arg == null || arg.isEmpty()) return hashMap;
        SearchAddress searchAddress = dataManager.getSearchAddressByKey(AppUtils.cleanQuery(arg));
        if (searchAddress != null && searchAddress.getResults() != null) {
            for (int i = 0; i < searchAddress.getResults().size(); i++) {
                String addrName = searchAddress.getResults().get(i).getAddress_name();
                AddressComponent addressComponent = new AddressComponent();
                addressComponent.formatted_address = addrName;
                addressComponent.insertLocation(searchAddress.getResults().get(i).getLatitude(), searchAddress.getResults().get(i).getLongitude());
                addressComponent.insertComponents(searchAddress.getResults().get(i).getCountry_name());
                // Entries with a null name are skipped because the name is the map key, and a
                // duplicate name keeps the earlier entry.
                if (addrName != null && !hashMap.containsKey(addrName)) {
                    hashMap.put(searchAddress.getResults().get(i).getAddress_name(), addressComponent);
                }
            }
        }
        // City candidates are added even when no cached search exists for the query.
        addCityCandidates(arg, hashMap);
        return hashMap;
    }

    /**
     * Adds famous and local city matches to the map without overwriting existing names. Any
     * exception is logged and leaves the map with whatever was added before the failure.
     */
    private static void addCityCandidates(String arg, Map<String, AddressComponent> map) {
        try {
            WeatherRepository dataManager = WeatherManager.getInstance().getRepository();

            // Both lists are fetched before either is merged, so a failure in the second lookup
            // means neither list is merged.
            List<FamousCity> famousCities = dataManager.searchFamousCities(AppUtils.cleanQuery(arg));
            List<LocalCity> listLocalAddressEntity = dataManager.searchLocalCities(AppUtils.cleanQuery(arg));

            if (famousCities != null) {
                for (int i = 0; i < famousCities.size(); i++) {
                    AddressComponent addressComponent = new AddressComponent();
                    addressComponent.formatted_address = famousCities.get(i).getAddress_name();
                    addressComponent.insertLocation(famousCities.get(i).getLatitude(), famousCities.get(i).getLongitude());
                    addressComponent.insertComponents(famousCities.get(i).getCountry_name());
                    if (addressComponent.formatted_address != null && !map.containsKey(addressComponent.formatted_address))
                        map.put(addressComponent.formatted_address, addressComponent);
                }
            }
            if (listLocalAddressEntity != null) {
                for (int i = 0; i < listLocalAddressEntity.size(); i++) {
                    AddressComponent addressComponent = new AddressComponent();
                    addressComponent.formatted_address = listLocalAddressEntity.get(i).getAddress_name();
                    addressComponent.insertLocation(listLocalAddressEntity.get(i).getLatitude(), listLocalAddressEntity.get(i).getLongitude());
                    addressComponent.insertComponents(listLocalAddressEntity.get(i).getCountry_name());
                    if (addressComponent.formatted_address != null && !map.containsKey(addressComponent.formatted_address))
                        map.put(addressComponent.formatted_address, addressComponent);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
