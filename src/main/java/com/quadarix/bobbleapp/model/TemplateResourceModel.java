package com.quadarix.bobbleapp.model;

import com.quadarix.bobbleapp.database.Character;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobblesdk.core.model.BobbleHead;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the story and comic feeds: a template with the actors, characters, faces and heads
 * needed to render it, or a placeholder row (a native ad, or the "no result" row of a search).
 */
public class TemplateResourceModel {
    private Template template;
    private List<TemplateActor> templateActors = new ArrayList<>();
    private List<Character> characters = new ArrayList<>();
    private List<Face> faces = new ArrayList<>();
    private final List<BobbleHead> bobbleHeads = new ArrayList<>();
    private boolean nativeAd;
    private boolean searchResultNotFound;

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public List<TemplateActor> getTemplateActors() {
        return templateActors;
    }

    public void setTemplateActors(List<TemplateActor> templateActors) {
        this.templateActors = templateActors;
    }

    public List<Character> getCharacters() {
        return characters;
    }

    public void setCharacters(List<Character> characters) {
        this.characters = characters;
    }

    public List<Face> getFaces() {
        return faces;
    }

    public void setFaces(List<Face> faces) {
        this.faces = faces;
    }

    public List<BobbleHead> getBobbleHeads() {
        return bobbleHeads;
    }

    public void addBobbleHeads(BobbleHead bobbleHead) {
        bobbleHeads.add(bobbleHead);
    }

    public boolean isNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(boolean nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isSearchResultNotFound() {
        return searchResultNotFound;
    }

    public void setSearchResultNotFound(boolean searchResultNotFound) {
        this.searchResultNotFound = searchResultNotFound;
    }
}
