/*
 * Carries one picture between the camera code and the pending-picture database, with fields filled
 * according to which constructor or setters are used. The four-argument constructor sets exactly
 * the fields addPendingPictures stores. The readers there use the no-argument constructor and fill
 * file name, path, logo flag, row id, market name and listing id through setters.
 */
package com.solvilin.harvester.model.camera;

import android.net.Uri;

public class PictureResult {

    private Uri uri;
    private boolean logofied;
    private boolean uploaded;
    private String path;
    /**
     * Only setters fill this, such as the database readers, which take it from the stored last
     * path segment; no constructor sets it.
     */
    private String fileName;
    /**
     * Stays 0 until set from a read row; deletePendingPicture(PictureResult) deletes by this
     * value.
     */
    private int databaseId;
    private String marketName;
    private String photoId;
    private int listingId;

    public PictureResult() {
    }

    public PictureResult(Uri uri, boolean logofied) {
        this.uri = uri;
        this.logofied = logofied;
        // uploaded is true only from the photoId constructor; the other constructors leave it
        // false, its default.
        this.uploaded = false;
    }

    public PictureResult(String path, boolean logofied, String photoId) {
        this.path = path;
        this.logofied = logofied;
        this.photoId = photoId;
        this.uploaded = true;
    }

    public PictureResult(String path, boolean logofied, String marketName, int listingId) {
        this.path = path;
        this.logofied = logofied;
        this.marketName = marketName;
        this.listingId = listingId;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isLogofied() {
        return logofied;
    }

    public void setLogofied(boolean logofied) {
        this.logofied = logofied;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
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

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
