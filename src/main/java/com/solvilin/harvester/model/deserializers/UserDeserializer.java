/*
 * Parses a login response into a UserResponse. It reads the status message and code, then the user
 * id and token from "data", and reads the profile attributes only when the code is "100".
 */
package com.solvilin.harvester.model.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.solvilin.harvester.model.login.UserResponse;

import java.lang.reflect.Type;

public class UserDeserializer  extends BaseDeserializer implements
        JsonDeserializer<UserResponse> {

     @Override
    public UserResponse deserialize(JsonElement json, Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
         UserResponse logInResponse = new UserResponse();
        JsonObject jsonObject = json.getAsJsonObject();

        JsonObject statusObject = jsonObject.get("status").getAsJsonObject();
         logInResponse.setMessage(getString("message", statusObject));
         logInResponse.setCode(getString("code", statusObject));

        // The id and token are read for every response, so "data" must be an object even when the
        // code is not "100".
        JsonObject dataObject =jsonObject.get("data").getAsJsonObject();
         logInResponse.setId(getInt("id",dataObject));
         logInResponse.setToken(getString("token",dataObject));


        // The name, phone numbers, email and trained flag are filled only for code "100", and
        // other codes leave them unset. "attributes" is required only in that case.
        if(logInResponse.getCode().equals("100")){
            JsonObject attributesDataObject  = dataObject.get("attributes").getAsJsonObject();

            logInResponse.setTrained(getBoolean("trained",attributesDataObject));

            logInResponse.setName(getString("name", attributesDataObject));
            logInResponse.setTelephoneNumber(getString("tel", attributesDataObject));
            logInResponse.setMobilephoneNumber(getString("mobile",attributesDataObject));
            logInResponse.setEmail(getString("email", attributesDataObject));
        }
        return logInResponse;
    }

}
