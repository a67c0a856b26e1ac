/*
 * Holds, in one process-wide object, the listing data being edited: identity, map position and
 * zoom, region and market names, description, category choice, three flags, and lists of contact
 * values, tag ids and names, picture ids and picture URLs, plus each main contact value with its
 * id. Callers get the single object from getInstanceAttributes, fill it through the setters and
 * read it back through the getters. Before the next edit they call clearAttributes to drop list
 * contents and strings. Getters hand out the live lists rather than copies, so a change one caller
 * makes to a returned list shows up for every other holder of the object.
 */
package com.solvilin.harvester.model.edit;

import java.util.ArrayList;

public class EditListingAttributes {
    /**
     * Created lazily by getInstanceAttributes and, since nothing here resets it, stays the same
     * object for the life of the class.
     */
    private static EditListingAttributes instanceAttributes = null;

    private int listingId;
    private String logoUrl;
    private double lat;
    private double lng;
    private int regionId;
    private float zoom;
    private String regionName;
    private String marketName;
    private String description;
    /**
     * Each list field starts null here, but the constructor replaces it with an empty list, so a
     * fresh object never returns null from its list getters. After clearAttributes they are null
     * again until a setter stores a new list.
     */
    private ArrayList<String> phoneNumbers = null;
    private ArrayList<String> emails = null;
    private ArrayList<String> websites = null;
    private ArrayList<String> faxes = null;
    private ArrayList<String> idTagsList = null;
    private ArrayList<String> nameTagsList = null;
    private ArrayList<String> pictureIdList = null;
    private ArrayList<String> urlExtraLargePictureList = null;
    /**
     * The main*Id fields sit beside the main* value fields further down, but the code keeps no
     * link between them or with the lists. Setting one of a pair leaves the other unchanged.
     */
    private String mainPhoneId;
    private String mainEmailId;
    private String mainWebsiteId;
    private String mainFaxId;
    private int chosenCategoryId;
    private int chosenParentCategoryId;
    private String logoID;
    private boolean isVerified;
    private boolean isPersonal;
    private boolean isEditable;

    private String mainPhone;
    private String mainEmail;
    private String mainWebsite;
    private String mainFax;

    /**
     * Private, so getInstanceAttributes is the only way to obtain an object.
     */
    private EditListingAttributes(){
        phoneNumbers = new ArrayList<>();
        emails = new ArrayList<>();
        websites = new ArrayList<>();
        faxes = new ArrayList<>();
        idTagsList = new ArrayList<>();
        nameTagsList = new ArrayList<>();
        pictureIdList = new ArrayList<>();
        urlExtraLargePictureList = new ArrayList<>();
    }

    /**
     * Empties each list in place before dropping the reference, so any caller still holding a list
     * from a getter also sees it empty, and trimToSize then shrinks its backing array. The null
     * checks matter because a setter may have stored null, or an earlier call already nulled the
     * fields, so a second call is harmless. Listing id, coordinates, zoom, region id, category
     * ids, logoID and the three flags keep their values.
     */
    public void clearAttributes(){
        if(phoneNumbers != null){
            phoneNumbers.clear();
            phoneNumbers.trimToSize();
        }
        if(emails != null){
            emails.clear();
            emails.trimToSize();
        }
        if(websites != null){
            websites.clear();
            websites.trimToSize();
        }
        if(faxes != null){
            faxes.clear();
            faxes.trimToSize();
        }
        if(idTagsList != null){
            idTagsList.clear();
            idTagsList.trimToSize();
        }
        if(nameTagsList != null){
            nameTagsList.clear();
            nameTagsList.trimToSize();
        }
        if(pictureIdList != null){
            pictureIdList.clear();
            pictureIdList.trimToSize();
        }
        if(urlExtraLargePictureList != null){
            urlExtraLargePictureList.clear();
            urlExtraLargePictureList.trimToSize();
        }
        // From here every list getter returns null, so code that reads lists after clearing needs
        // to store new lists through the setters first.
        phoneNumbers = null;
        emails = null;
        websites = null;
        faxes = null;
        idTagsList = null;
        nameTagsList = null;
        pictureIdList = null;
        urlExtraLargePictureList = null;

        regionName = null;
        marketName = null;
        logoUrl = null;
        description = null;

        mainPhoneId = null;
        mainEmailId = null;
        mainWebsiteId = null;
        mainFaxId = null;

        mainPhone = null;
        mainEmail = null;
        mainWebsite = null;
        mainFax = null;
    }

    public int getListingId() {
        return listingId;
    }

    public void setListingId(int listingId) {
        this.listingId = listingId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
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

    public ArrayList<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are visible here,
     * and passing null makes getPhoneNumbers return null. The other list setters behave the same
     * way.
     */
    public void setPhoneNumbers(ArrayList<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public ArrayList<String> getFaxes() {
        return faxes;
    }

    public void setFaxes(ArrayList<String> faxes) {
        this.faxes = faxes;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public ArrayList<String> getWebsites() {
        return websites;
    }

    public void setWebsites(ArrayList<String> websites) {
        this.websites = websites;
    }

    public String getMainEmail() {
        return mainEmail;
    }

    public void setMainEmail(String mainEmail) {
        this.mainEmail = mainEmail;
    }

    public String getMainEmailId() {
        return mainEmailId;
    }

    public void setMainEmailId(String mainEmailId) {
        this.mainEmailId = mainEmailId;
    }

    public String getMainFaxId() {
        return mainFaxId;
    }

    public void setMainFaxId(String mainFaxId) {
        this.mainFaxId = mainFaxId;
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

    public String getLogoID() {
        return logoID;
    }

    public void setLogoID(String logoID) {
        this.logoID = logoID;
    }

    public ArrayList<String> getPictureIdList() {
        return pictureIdList;
    }

    public void setPictureIdList(ArrayList<String> pictureIdList) {
        this.pictureIdList = pictureIdList;
    }

    public boolean isPersonal() {
        return isPersonal;
    }

    public void setPersonal(boolean personal) {
        isPersonal = personal;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public ArrayList<String> getUrlExtraLargePictureList() {
        return urlExtraLargePictureList;
    }

    public void setUrlExtraLargePictureList(ArrayList<String> urlExtraLargePictureList) {
        this.urlExtraLargePictureList = urlExtraLargePictureList;
    }

    /**
     * Synchronized so two threads racing on the first call cannot each build an object. The first
     * call runs the constructor, and every later call returns that same object, including after
     * clearAttributes.
     */
    public synchronized static EditListingAttributes getInstanceAttributes() {
        if(instanceAttributes == null){
            instanceAttributes = new EditListingAttributes();
        }
        return instanceAttributes;
    }
}
