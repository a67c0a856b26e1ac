package com.solvilin.harvester.model.camera;

/**
 * Answer of an upload to the imaging host, filled by PhotoDeserializer. dataChunk is the whole
 * "data" object as JSON text; it is sent on to the API as logo_data / image_data.
 */
public class PhotoResponse {

    private String message;
    private String code;
    private String dataChunk;
    private String fileName;
    private String folderName;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataChunk() {
        return dataChunk;
    }

    public void setDataChunk(String dataChunk) {
        this.dataChunk = dataChunk;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
