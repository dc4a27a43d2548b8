/*
 * Holds one local media file with a selection flag that callers set and read; they start as null
 * and false.
 */
package com.norveria.activity.bean;

import java.io.File;

/**
 * One file of the local media grid and whether it is selected.
 */
public class MediaBean {
    private File file;
    private boolean select;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
