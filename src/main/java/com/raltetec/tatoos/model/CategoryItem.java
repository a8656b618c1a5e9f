/*
 * Plain holder that pairs a category's display name with its image file name;
 * ImageLists.loadCategories fills both fields.
 */
package com.raltetec.tatoos.model;

public class CategoryItem {
    String fileName;
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
