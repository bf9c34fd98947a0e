/*
 * Fixed set of five constants, each paired with a lower-case string label that getName() returns;
 * for example, RELEASE_CANDIDATE gives "release_candidate".
 */
package com.ft.news.data.endpoint;

public enum Sandbox {
    LIVE("live"),
    STAGING("staging"),
    RELEASE_CANDIDATE("release_candidate"),
    RELEASE_CANDIDATE_HEROKU("release_candidate_heroku"),
    MAIN("main");

    private String name;

    Sandbox(String name) {
        this.name = name;
    }

    public String getName(){
        return name;
    }

}
