package com.weldaza.centralymca;

/** What the data binding compiler would generate: the ids of the layouts' variables, as the binding classes use them. */
public class BR {
    public static final int _all = 0;
    public static final int userViewModel = 11;
    public static final int viewModel = 12;
}
