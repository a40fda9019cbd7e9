/*
 * Holds one row of the city table: a province id and name plus an area code and name, all plain
 * strings with no checks. The area code is the key that CityDao stores rows under and looks them
 * up by.
 */
package com.qh.hy.lib.bean;

public class City {
    private String PROVID;
    private String PROVNAME;
    private String AREA;
    private String AREANAME;

    /**
     * Arguments follow the table's column order, which CityDao.readEntity relies on when it builds
     * a City from a cursor.
     */
    public City(String PROVID, String PROVNAME, String AREA, String AREANAME) {
        this.PROVID = PROVID;
        this.PROVNAME = PROVNAME;
        this.AREA = AREA;
        this.AREANAME = AREANAME;
    }

    public City() {
    }

    public String getPROVID() {
        return PROVID;
    }

    public void setPROVID(String PROVID) {
        this.PROVID = PROVID;
    }

    public String getPROVNAME() {
        return PROVNAME;
    }

    public void setPROVNAME(String PROVNAME) {
        this.PROVNAME = PROVNAME;
    }

    public String getAREA() {
        return AREA;
    }

    public void setAREA(String AREA) {
        this.AREA = AREA;
    }

    public String getAREANAME() {
        return AREANAME;
    }

    public void setAREANAME(String AREANAME) {
        this.AREANAME = AREANAME;
    }
}
