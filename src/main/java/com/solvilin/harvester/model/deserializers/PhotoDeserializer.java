/*
 * Reads an upload response into a PhotoResponse. It copies the status message and code, the whole
 * "data" object as serialized JSON text, its file name, and a folder name cut out of the original
 * image URL.
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.camera.PhotoResponse;

import java.lang.reflect.Type;

public class PhotoDeserializer extends BaseDeserializer implements
        JsonDeserializer<PhotoResponse> {
    @Override
    public PhotoResponse deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
        PhotoResponse pictureResponse = new PhotoResponse();
        JsonObject jsonObject = json.getAsJsonObject();

        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
        pictureResponse.setMessage(getString("message", statusObject));
        pictureResponse.setCode(getString("code", statusObject));

        JsonObject dataObject =jsonObject.get("data").getAsJsonObject();
        // toString serializes the entire data object back to JSON, so fields not mapped below are
        // kept as well.
        pictureResponse.setDataChunk(dataObject.toString());
        pictureResponse.setFileName(getString("filename",dataObject));


        String folderName = getString("original_image_url",dataObject);

        String[] separatedNameArray = folderName.split("/");

        folderName =  separatedNameArray[4];

        pictureResponse.setFolderName(folderName);

        return pictureResponse;
    }

}
