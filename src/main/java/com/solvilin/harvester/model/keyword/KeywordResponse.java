package com.solvilin.harvester.model.keyword;

/**
 * One tag in one language. tagId is the id that taggings use; translationId is the id of the
 * translation record.
 */
public class KeywordResponse {

    private String translationId;
    private String name;
    private String tagId;
    private String locale;

    public void setTranslationId(String translationId) {
        this.translationId = translationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
