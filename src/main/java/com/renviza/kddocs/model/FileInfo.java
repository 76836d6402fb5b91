/*
 * Mutable holder with a no-argument constructor. Its fields start as 0 and null and accept any
 * value through the setters, with no checks.
 */
package com.renviza.kddocs.model;

/**
 * The id, name and path shared by attachments, child files, tables and groups.
 */
public class FileInfo {
    private int id;
    private String name;
    private String path;

    public FileInfo() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
