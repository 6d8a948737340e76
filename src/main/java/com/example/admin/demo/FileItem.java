package com.example.admin.demo;

/**
 * One scanned image file: its name, formatted date, size in bytes and path, and whether it is
 * selected.
 */
public class FileItem {

    public String name;
    public String date;
    public long size;
    public String path;
    public boolean selected;

    FileItem(String name, String date, long size, String path, boolean selected) {
        this.name = name;
        this.date = date;
        this.size = size;
        this.path = path;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
