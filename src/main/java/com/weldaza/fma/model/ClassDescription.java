package com.weldaza.fma.model;

/** What a class is (its name), shared by all its scheduled instances. */
public class ClassDescription {

    private final String name;

    public ClassDescription(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
