/*
 * Holds the filter, sort and selection state of the vehicle listing screens in one process-wide
 * object, so that what one caller stores is read back by any other caller. State is split into
 * new-car, used-car, new-bike and used-bike slots, plus a few shared values such as the location.
 * Every field is written and read only through plain setters and getters that store and return the
 * same reference, with no copying or checks. Fields start null or false, and the two clear methods
 * reset the car slots or the bike slots as a group. Callers reach the object through getInstance.
 */
package com.velvino.auto.newvehicles;

import com.velvino.auto.newvehicles.dto.FilterItemResponse;
import com.velvino.auto.newvehicles.dto.LocationResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterStateManager {

    /**
     * Created lazily by getInstance and then kept as long as the class stays loaded; nothing here
     * sets it back to null.
     */
    private static FilterStateManager sFilterStateManagerInstance;
    /**
     * Filter menu lists, all null until set, so getters return null until a setter runs. Each
     * stored list is the caller's own object, so later edits to it through any reference are seen
     * by every reader.
     */
    private ArrayList<FilterItemResponse.Response.FilterMenuData> filterSearchState = null;
    private ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuList = null;
    private ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuListUsedVehicle = null;
    private ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuListBike = null;
    private ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuListUsedBike = null;
    /**
     * The last stored filter response, kept apart from the per-category lists; neither clear
     * method touches it.
     */
    private FilterItemResponse filterItemResponse;

    /**
     * Unlike the per-category lists, filterSearchState is not reset by either clear method.
     */
    public ArrayList<FilterItemResponse.Response.FilterMenuData> getFilterSearchState() {
        return filterSearchState;
    }

    public void setFilterSearchState(ArrayList<FilterItemResponse.Response.FilterMenuData> filterSearchState) {
        this.filterSearchState = filterSearchState;
    }

    /**
     * Bike counterpart of getSelectedCarFilterItem; neither clear method resets either of them, so
     * a value stays until it is overwritten.
     */
    public String getSelectedBikeFilterItem() {
        return selectedBikeFilterItem;
    }

    public void setSelectedBikeFilterItem(String selectedBikeFilterItem) {
        this.selectedBikeFilterItem = selectedBikeFilterItem;
    }

    /**
     * Four filter keys, one each for new car, used car, new bike and used bike. clearCarSortKeys
     * resets the two car keys, and clearBikeSortKey resets the two bike keys.
     */
    public String getFilterKeyForUsedCar() {
        return filterKeyForUsedCar;
    }

    public void setFilterKeyForUsedCar(String filterKeyForUsedCar) {
        this.filterKeyForUsedCar = filterKeyForUsedCar;
    }

    public String getFilterKeyForUsedBike() {
        return filterKeyForUsedBike;
    }

    public void setFilterKeyForUsedBike(String filterKeyForUsedBike) {
        this.filterKeyForUsedBike = filterKeyForUsedBike;
    }

    public String getFilterKeyForBike() {
        return filterKeyForBike;
    }

    public void setFilterKeyForBike(String filterKeyForBike) {
        this.filterKeyForBike = filterKeyForBike;
    }

    public String getFilterKeyForCar() {
        return filterKeyForCar;
    }

    public void setFilterKeyForCar(String filterKeyForCar) {
        this.filterKeyForCar = filterKeyForCar;
    }

    private String filterKeyForCar;
    private String filterKeyForUsedCar;
    private String filterKeyForUsedBike;

    private String filterKeyForBike;

    /**
     * Make-to-model maps: each key is a make entry (SubData) and its value is the list of Model
     * entries stored under it. Because the type is LinkedHashMap, iteration follows insertion
     * order, so makes come back in the order the caller put them in.
     */
    public LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> getMakeAndModelMapNewCars() {
        return makeAndModelMapNewCars;
    }

    public void setMakeAndModelMapNewCars(LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapNewCars) {
        this.makeAndModelMapNewCars = makeAndModelMapNewCars;
    }

    public LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> getMakeAndModelMapUsedCars() {
        return makeAndModelMapUsedCars;
    }

    public void setMakeAndModelMapUsedCars(LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapUsedCars) {
        this.makeAndModelMapUsedCars = makeAndModelMapUsedCars;
    }

    public LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> getMakeAndModelMapUsedBikes() {
        return makeAndModelMapUsedBikes;
    }

    public void setMakeAndModelMapUsedBikes(LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapUsedBikes) {
        this.makeAndModelMapUsedBikes = makeAndModelMapUsedBikes;
    }

    public LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> getMakeAndModelMapNewBikes() {
        return makeAndModelMapNewBikes;
    }

    public void setMakeAndModelMapNewBikes(LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapNewBikes) {
        this.makeAndModelMapNewBikes = makeAndModelMapNewBikes;
    }

    /**
     * Each map is null until its setter runs and goes back to null when the clear method for its
     * category runs, so readers must allow for null.
     */
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapNewCars;
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapUsedCars;
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapUsedBikes;
    private LinkedHashMap<FilterItemResponse.Response.FilterMenuData.SubData, ArrayList<FilterItemResponse.Response.FilterMenuData.SubData.Model>> makeAndModelMapNewBikes;

    /**
     * The selected location is shared by all four categories and survives both clear methods.
     */
    public LocationResponse getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(LocationResponse selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    private LocationResponse selectedLocation;

    /**
     * Starts false, is changed only through setMinMaxSelected, and is not reset by either clear
     * method.
     */
    private boolean isMinMaxSelected = false;


    /**
     * Popular and latest selections for new cars and new bikes, each a plain string with a
     * matching ID string declared further down. Setting one does not update the other, so the name
     * and its ID are stored separately.
     */
    public String getSelectedPopularNewCarFilter() {
        return selectedPopularNewCarFilter;
    }

    public void setSelectedPopularNewCarFilter(String popularSelectedUsedCarFilter) {
        this.selectedPopularNewCarFilter = popularSelectedUsedCarFilter;
    }

    public String getSelectedLatestNewCarFilter() {
        return selectedLatestNewCarFilter;
    }

    public void setSelectedLatestNewCarFilter(String latestSelectedUsedCarFilter) {
        this.selectedLatestNewCarFilter = latestSelectedUsedCarFilter;
    }

    public String getSelectedPopularNewBikeFilter() {
        return selectedPopularNewBikeFilter;
    }

    public void setSelectedPopularNewBikeFilter(String popularSelectedUsedBikeFilter) {
        this.selectedPopularNewBikeFilter = popularSelectedUsedBikeFilter;
    }

    public String getSelectedLatestNewBikeFilter() {
        return selectedLatestNewBikeFilter;
    }

    public void setSelectedLatestNewBikeFilter(String latestSelectedUsedBikeFilter) {
        this.selectedLatestNewBikeFilter = latestSelectedUsedBikeFilter;
    }

    private String selectedLatestNewCarFilter;
    private String selectedPopularNewBikeFilter;
    private String selectedLatestNewBikeFilter;
    private String selectedCarFilterItem;
    private String selectedPopularNewCarFilter;


    /**
     * sortKeyState is a general sort key not tied to any category; neither clear method touches
     * it.
     */
    public String getSortKeyState() {
        return sortKeyState;
    }

    public void setSortKeyState(String sortKeyState) {
        this.sortKeyState = sortKeyState;
    }

    /**
     * All three start null, meaning no sort chosen yet; only the two bike keys are reset, by
     * clearBikeSortKey.
     */
    private String sortKeyState = null;
    private String sortKeyForNewBikes = null;
    private String sortKeyForUsedBikes = null;

    public String getSortKeyForUsedBikes() {
        return sortKeyForUsedBikes;
    }

    public void setSortKeyForUsedBikes(String sortKeyForUsedBikes) {
        this.sortKeyForUsedBikes = sortKeyForUsedBikes;
    }

    public String getSortKeyForUsedCars() {
        return sortKeyForUsedCars;
    }

    /**
     * Resets the new-car and used-car slots together, eight fields in all: both car sort keys,
     * filterMenuList, filterMenuListUsedVehicle, both car filter keys and both car make-to-model
     * maps. The location, the min-max flag, the selection strings and IDs, the stored response and
     * all bike fields keep their values.
     */
    public void clearCarSortKeys() {
        this.sortKeyForNewCars = null;
        this.sortKeyForUsedCars = null;
        this.filterMenuList = null;
        this.filterKeyForCar = null;
        this.filterMenuListUsedVehicle = null;
        this.filterKeyForUsedCar = null;
        this.makeAndModelMapNewCars = null;
        this.makeAndModelMapUsedCars = null;
    }

    /**
     * Bike counterpart of clearCarSortKeys, resetting seven fields: both bike sort keys,
     * filterMenuListBike, both bike filter keys and both bike make-to-model maps. Every field not
     * assigned here keeps its value.
     */
    public void clearBikeSortKey() {
        this.sortKeyForNewBikes = null;
        this.sortKeyForUsedBikes = null;
        this.filterMenuListBike = null;
        this.filterKeyForBike = null;
        this.filterKeyForUsedBike = null;
        this.makeAndModelMapNewBikes = null;
        this.makeAndModelMapUsedBikes = null;
    }

    /**
     * Stored as given; passing null leaves this field in the same state that clearCarSortKeys
     * leaves it in.
     */
    public void setSortKeyForUsedCars(String sortKeyForUsedCar) {
        this.sortKeyForUsedCars = sortKeyForUsedCar;
    }

    private String sortKeyForUsedCars = null;

    public String getSortKeyForNewCars() {
        return sortKeyForNewCars;
    }

    public void setSortKeyForNewCars(String sortKeyForNewCar) {
        this.sortKeyForNewCars = sortKeyForNewCar;
    }

    private String sortKeyForNewCars = null;

    public String getSortKeyForNewBikes() {
        return sortKeyForNewBikes;
    }

    public void setSortKeyForNewBikes(String sortKeyForNewBike) {
        this.sortKeyForNewBikes = sortKeyForNewBike;
    }

    public boolean isMinMaxSelected() {
        return isMinMaxSelected;
    }

    public void setMinMaxSelected(boolean minMaxSelected) {
        isMinMaxSelected = minMaxSelected;
    }

    /**
     * Car selection string; only this setter writes it, so it keeps its value through
     * clearCarSortKeys.
     */
    public String getSelectedCarFilterItem() {
        return selectedCarFilterItem;
    }

    public void setSelectedCarFilterItem(String selectedCarFilterItem) {
        this.selectedCarFilterItem = selectedCarFilterItem;
    }

    private String selectedBikeFilterItem;

    /**
     * These getters return the stored list itself, possibly null, so a caller that changes the
     * returned list changes the shared state for every reader.
     */
    public ArrayList<FilterItemResponse.Response.FilterMenuData> getFilterMenuListBike() {
        return filterMenuListBike;
    }

    public void setFilterMenuListBike(ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuListBike) {
        this.filterMenuListBike = filterMenuListBike;
    }


    public ArrayList<FilterItemResponse.Response.FilterMenuData> getFilterMenuListUsedVehicle() {
        return filterMenuListUsedVehicle;
    }

    public void setFilterMenuListUsedVehicle(ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuListUsedVehicle) {
        this.filterMenuListUsedVehicle = filterMenuListUsedVehicle;
    }

    public ArrayList<FilterItemResponse.Response.FilterMenuData> getFilterMenuListUsedBike() {
        return filterMenuListUsedBike;
    }

    public void setFilterMenuListUsedBike(ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuListUsedBike) {
        this.filterMenuListUsedBike = filterMenuListUsedBike;
    }

    public ArrayList<FilterItemResponse.Response.FilterMenuData> getFilterMenuList() {
        return filterMenuList;
    }

    public void setFilterMenuList(ArrayList<FilterItemResponse.Response.FilterMenuData> filterMenuList) {
        this.filterMenuList = filterMenuList;
    }

    /**
     * Synchronized, so two threads that call it for the first time at once still get a single
     * instance. The first call creates it, and every later call returns that same object.
     */
    public static synchronized FilterStateManager getInstance() {
        if (sFilterStateManagerInstance == null) {
            sFilterStateManagerInstance = new FilterStateManager();
        }
        return sFilterStateManagerInstance;
    }

    /**
     * Storing the response does not fill filterMenuList or any other list; callers set those
     * separately.
     */
    public FilterItemResponse getFilterItemResponse() {
        return filterItemResponse;
    }

    public void setFilterItemResponse(FilterItemResponse filterItemResponse) {
        this.filterItemResponse = filterItemResponse;
    }

    /**
     * These getters and setters for the four ID strings follow the same pattern as the name
     * strings above, with no link between a name and its ID beyond what callers store.
     */
    public String getSelectedPopularNewCarFilterID() {
        return selectedPopularNewCarFilterID;
    }

    public void setSelectedPopularNewCarFilterID(String selectedPopularNewCarFilterID) {
        this.selectedPopularNewCarFilterID = selectedPopularNewCarFilterID;
    }

    public String getSelectedLatestNewCarFilterID() {
        return selectedLatestNewCarFilterID;
    }

    public void setSelectedLatestNewCarFilterID(String selectedLatestNewCarFilterID) {
        this.selectedLatestNewCarFilterID = selectedLatestNewCarFilterID;
    }

    public String getSelectedPopularNewBikeFilterID() {
        return selectedPopularNewBikeFilterID;
    }

    public void setSelectedPopularNewBikeFilterID(String selectedPopularNewBikeFilterID) {
        this.selectedPopularNewBikeFilterID = selectedPopularNewBikeFilterID;
    }

    public String getSelectedLatestNewBikeFilterID() {
        return selectedLatestNewBikeFilterID;
    }

    public void setSelectedLatestNewBikeFilterID(String selectedLatestNewBikeFilterID) {
        this.selectedLatestNewBikeFilterID = selectedLatestNewBikeFilterID;
    }

    /**
     * All four start null and are left unchanged by both clear methods, so an ID stays until a
     * setter replaces it.
     */
    private String selectedPopularNewCarFilterID;
    private String selectedLatestNewCarFilterID;
    private String selectedPopularNewBikeFilterID;
    private String selectedLatestNewBikeFilterID;


}
