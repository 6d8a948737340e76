/*
 * Pairs a grid icon's drawable resource id with the link that is opened when that icon is tapped.
 */
package com.example.admin.demo;

public class AppItem {

    public int iconRes;
    public String url;

    AppItem(int iconRes,String url){
        this.iconRes = iconRes;
        this.url =url;
    }

    public String getUrl() {
        return url;
    }
}
