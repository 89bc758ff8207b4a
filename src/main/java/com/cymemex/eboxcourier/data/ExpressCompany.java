package com.cymemex.eboxcourier.data;

import java.io.Serializable;

/**
 * One express company of the registration picker: its display name (R.array.date), its number for
 * the server (R.array.date_no, same index) and its index letter (A-Z or "#").
 */
public class ExpressCompany implements Serializable {
    private String name;
    private String companyNo;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
