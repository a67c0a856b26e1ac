package com.solvilin.harvester.model.add;

import java.util.ArrayList;

/**
 * Process-wide holder for the listing being added. AddActivity writes the text fields as they are
 * typed and the picker results (category, tags, map, camera) as they come back, and reads them all
 * when it creates the listing.
 */
public class AddListingAttributes {
    /**
     * Created lazily by getInstanceAttributes and then reused; clearAll resets it in place instead
     * of replacing it.
     */
    private static AddListingAttributes instanceAttributes = null;

    private int listingId;
    /**
     * The four typed fields start as "" because AddActivity trims them without a null check.
     */
    private String marketName = "";
    private String phoneNumber = "";
    private String email = "";
    private String description = "";

    private int categoryId;
    private int categoryGroupId;
    private String categoryName;
    private boolean categorySet;

    private ArrayList<String> idTagsList;
    private ArrayList<String> nameTagsList;
    private boolean tagSet;

    /**
     * 0, 0 counts as "no position yet" in AddActivity.initMapLocation.
     */
    private double lat;
    private double lng;
    private int regionId;
    private String regionName;

    /**
     * Both stay null until the camera screen returns. AddActivity passes them to the camera screen
     * only when they are not null, and that screen needs the picture list whenever a logo is
     * passed.
     */
    private ArrayList<String> picturesUrl;
    private String logoUrl;
    private boolean cameraSet;

    private AddListingAttributes() {
    }

    /**
     * Puts every field back to its initial value, so the next add screen starts empty. The lists
     * are dropped, not cleared, since they are the picker results' own lists.
     */
    public void clearAll() {
        listingId = 0;
        marketName = "";
        phoneNumber = "";
        email = "";
        description = "";

        categoryId = 0;
        categoryGroupId = 0;
        categoryName = null;
        categorySet = false;

        idTagsList = null;
        nameTagsList = null;
        tagSet = false;

        lat = 0;
        lng = 0;
        regionId = 0;
        regionName = null;

        picturesUrl = null;
        logoUrl = null;
        cameraSet = false;
    }

    public int getListingId() {
        return listingId;
    }

    public void setListingId(int listingId) {
        this.listingId = listingId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryGroupId() {
        return categoryGroupId;
    }

    public void setCategoryGroupId(int categoryGroupId) {
        this.categoryGroupId = categoryGroupId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isCategorySet() {
        return categorySet;
    }

    public void setCategorySet(boolean categorySet) {
        this.categorySet = categorySet;
    }

    public ArrayList<String> getIdTagsList() {
        return idTagsList;
    }

    public void setIdTagsList(ArrayList<String> idTagsList) {
        this.idTagsList = idTagsList;
    }

    public ArrayList<String> getNameTagsList() {
        return nameTagsList;
    }

    public void setNameTagsList(ArrayList<String> nameTagsList) {
        this.nameTagsList = nameTagsList;
    }

    public boolean isTagSet() {
        return tagSet;
    }

    public void setTagSet(boolean tagSet) {
        this.tagSet = tagSet;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public ArrayList<String> getPicturesUrl() {
        return picturesUrl;
    }

    public void setPicturesUrl(ArrayList<String> picturesUrl) {
        this.picturesUrl = picturesUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isCameraSet() {
        return cameraSet;
    }

    public void setCameraSet(boolean cameraSet) {
        this.cameraSet = cameraSet;
    }

    /**
     * Synchronized so that two threads making the first call at the same time still end up with a
     * single instance.
     */
    public synchronized static AddListingAttributes getInstanceAttributes() {
        if (instanceAttributes == null) {
            instanceAttributes = new AddListingAttributes();
        }
        return instanceAttributes;
    }
}
