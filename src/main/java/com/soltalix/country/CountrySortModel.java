package com.soltalix.country;

/**
 * One country: name, dialing code, its sort key (pinyin or Latin spelling of the name) and the
 * index letter it is listed under.
 */
public class CountrySortModel {

    public String countryName;
    public String countryNumber;
    public String sortKey;
    public String sortLetters;

    public CountrySortModel(String countryName, String countryNumber, String sortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.sortKey = sortKey;
    }
}
