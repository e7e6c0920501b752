package com.quadarix.bobbleapp.roomDB.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One keyboard language with the layouts stored for it, as the language screens list them.
 */
public class KeyboardLanguageModel {
    private long id;
    private String name;
    private String code;
    private final List<LayoutsModel> layoutsModelList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<LayoutsModel> getLayoutsModelList() {
        return layoutsModelList;
    }

    public void addLayoutsModel(LayoutsModel layoutsModel) {
        layoutsModelList.add(layoutsModel);
    }

    public int getLayoutCount() {
        return layoutsModelList.size();
    }
}
