/*
 * Carries the six string values of one entry, set only by the full constructor and read through
 * getters, since there are no setters. AddNoteTest requires key to equal the child key the entry
 * is stored under.
 */
package com.obvolio.mydiary;

/**
 * One diary entry, stored under the signed-in user's uid node by its push key.
 */
public class Note {
    private String mtitle,mdescription,mimageurl,mdate,mtime,key;

    // Firebase needs the empty constructor to map a database child back into a Note.
    public Note() {
    }

    /**
     * Takes the values in declaration order, mtitle through key; because all six are Strings, a
     * swapped pair still compiles.
     */
    public Note(String mtitle, String mdescription, String mimageurl, String mdate, String mtime, String key) {
        this.mtitle = mtitle;
        this.mdescription = mdescription;
        this.mimageurl = mimageurl;
        this.mdate = mdate;
        this.mtime = mtime;
        this.key = key;
    }

    public String getMtitle() {
        return mtitle;
    }

    public String getMdescription() {
        return mdescription;
    }

    public String getMimageurl() {
        return mimageurl;
    }

    public String getMdate() {
        return mdate;
    }

    public String getMtime() {
        return mtime;
    }

    public String getKey() {
        return key;
    }
}
