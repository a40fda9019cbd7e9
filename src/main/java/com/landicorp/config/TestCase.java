package com.landicorp.config;

/**
 * One test case of a case list file (&lt;LTCase&gt;&lt;id/&gt;&lt;name/&gt;&lt;/LTCase&gt;).
 */
public class TestCase {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
