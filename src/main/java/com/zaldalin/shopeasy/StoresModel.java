package com.zaldalin.shopeasy;

/**
 * A store as the stores list shows it; icon is the image file name.
 */
public class StoresModel {
    String name;
    String icon;

    public StoresModel(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
