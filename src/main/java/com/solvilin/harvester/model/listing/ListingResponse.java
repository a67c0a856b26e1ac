/*
 * Holds one listing as plain fields, and each getter and setter returns or stores the value
 * unchanged, with no checks or conversions. Contact values come in pairs, a value field and a
 * matching id field, and the two are set separately. List setters store the caller's list
 * reference and list getters hand back that same list, so a change made on either side shows on
 * the other. Some fields, such as the user id and the social links, have setters only and cannot
 * be read back through this class.
 */
package com.solvilin.harvester.model.listing;

import java.util.ArrayList;

/**
 * One listing. A page of listings fills only the summary fields (id, name, description, user,
 * state flags, main phone, position, logo URL, region name); a single listing fills everything
 * except the user id and the state flags. personal is set by the app, not by the API.
 */
public class ListingResponse {

    /**
     * 0 until set; the int default is the only unset marker this class offers.
     */
    private int listingId;
    private String marketName;
    private String description;
    /**
     * Write-only here: setUserId stores it but no getter reads it back.
     */
    private int userId;
    /**
     * incomplete, complete and verified are stored independently, so nothing here stops incomplete
     * and complete from both being true or both being false.
     */
    private boolean incomplete;
    private boolean complete;
    private boolean verified;
    private boolean personal;
    /**
     * Each contact value is followed by its id field; the two are set by separate calls, so
     * updating one leaves the other as it was.
     */
    private String mainPhone;
    private String mainPhoneId;
    private String mainMail;
    private String mainMailId;
    private String mainWebsite;
    private String mainWebsiteId;
    private String mainFax;
    private String mainFaxId;
    /**
     * The social link fields and their ids, through googleId, have setters but no getters in this
     * class.
     */
    private String facebook;
    private String facebookId;
    private String twitter;
    private String twitterId;
    private String instagram;
    private String instagramId;
    private String google;
    private String googleId;
    /**
     * Coordinates are kept as text and are null until set; no parsing happens here, so a reader
     * must convert them and handle null or malformed text itself.
     */
    private String latitude;
    private String longitude;
    private String logoURL;
    private String logoId;
    /**
     * regionId and regionName are independent; regionId stays 0 and regionName stays null when
     * unset.
     */
    private int regionId;
    private String regionName;
    /**
     * Both chosen category ids default to 0 and are stored as given, with no check that the parent
     * id belongs to the chosen category.
     */
    private int chosenCategoryId;
    private int chosenParentCategoryId;
    /**
     * Every list starts empty and is only replaced when the API sent the matching part, so none of
     * the list getters returns null.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();
    private ArrayList<String> emails = new ArrayList<>();
    private ArrayList<String> websites = new ArrayList<>();
    private ArrayList<String> fax = new ArrayList<>();
    /**
     * Tag ids and tag names are two separate lists with no size check between them.
     */
    private ArrayList<String> idTagsList = new ArrayList<>();
    private ArrayList<String> nameTagsList = new ArrayList<>();
    private ArrayList<String> photoIdList = new ArrayList<>();
    private ArrayList<String> extraLargePhotoList = new ArrayList<>();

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isIncomplete() {
        return incomplete;
    }

    public void setIncomplete(boolean incomplete) {
        this.incomplete = incomplete;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Returns false unless setPersonal(true) was called, since the field has no initializer.
     */
    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public String getMainPhone() {
        return mainPhone;
    }

    public void setMainPhone(String mainPhone) {
        this.mainPhone = mainPhone;
    }

    public String getMainPhoneId() {
        return mainPhoneId;
    }

    public void setMainPhoneId(String mainPhoneId) {
        this.mainPhoneId = mainPhoneId;
    }

    public String getMainMail() {
        return mainMail;
    }

    public void setMainMail(String mainMail) {
        this.mainMail = mainMail;
    }

    public String getMainMailId() {
        return mainMailId;
    }

    public void setMainMailId(String mainMailId) {
        this.mainMailId = mainMailId;
    }

    public String getMainWebsite() {
        return mainWebsite;
    }

    public void setMainWebsite(String mainWebsite) {
        this.mainWebsite = mainWebsite;
    }

    public String getMainWebsiteId() {
        return mainWebsiteId;
    }

    public void setMainWebsiteId(String mainWebsiteId) {
        this.mainWebsiteId = mainWebsiteId;
    }

    public String getMainFax() {
        return mainFax;
    }

    public void setMainFax(String mainFax) {
        this.mainFax = mainFax;
    }

    public String getMainFaxId() {
        return mainFaxId;
    }

    public void setMainFaxId(String mainFaxId) {
        this.mainFaxId = mainFaxId;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    /**
     * Non-main phones as a flat list alternating value and connection id: [phone1, id1, phone2,
     * id2, ...]. The same layout holds for emails, websites and fax.
     */
    public ArrayList<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show through
     * getPhoneNumbers; passing null makes that getter return null.
     */
    public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    /**
     * Same storing rule as setPhoneNumbers: the caller's list becomes this object's list.
     */
    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public ArrayList<String> getWebsites() {
        return websites;
    }

    public void setWebsites(ArrayList<String> websites) {
        this.websites = websites;
    }

    public ArrayList<String> getFax() {
        return fax;
    }

    public void setFax(ArrayList<String> fax) {
        this.fax = fax;
    }

    /**
     * Returns the raw text as stored, or null when no latitude was set.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Null until set; this class keeps no link between the URL and logoId.
     */
    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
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

    /**
     * Never null unless a caller passed null to setIdTagsList, since the field starts as an empty
     * list.
     */
    public ArrayList<String> getIdTagsList() {
        return idTagsList;
    }

    /**
     * Replaces only the id list reference; nameTagsList is not touched.
     */
    public void setIdTagsList(ArrayList<String> idTagsList) {
        this.idTagsList = idTagsList;
    }

    public ArrayList<String> getNameTagsList() {
        return nameTagsList;
    }

    public void setNameTagsList(ArrayList<String> nameTagsList) {
        this.nameTagsList = nameTagsList;
    }

    public int getChosenCategoryId() {
        return chosenCategoryId;
    }

    public void setChosenCategoryId(int chosenCategoryId) {
        this.chosenCategoryId = chosenCategoryId;
    }

    public int getChosenParentCategoryId() {
        return chosenParentCategoryId;
    }

    public void setChosenParentCategoryId(int chosenParentCategoryId) {
        this.chosenParentCategoryId = chosenParentCategoryId;
    }

    /**
     * Photo ids, index-aligned with getExtraLargePhotoList().
     */
    public ArrayList<String> getPhotoIdList() {
        return photoIdList;
    }

    /**
     * Nothing checks sizes here, so to keep index i naming the same photo in both lists, replace
     * this list and the extra-large list together.
     */
    public void setPhotoIdList(ArrayList<String> photoIdList) {
        this.photoIdList = photoIdList;
    }

    public ArrayList<String> getExtraLargePhotoList() {
        return extraLargePhotoList;
    }

    /**
     * Like setPhotoIdList, stores the caller's list reference unchanged.
     */
    public void setExtraLargePhotoList(ArrayList<String> extraLargePhotoList) {
        this.extraLargePhotoList = extraLargePhotoList;
    }
}
