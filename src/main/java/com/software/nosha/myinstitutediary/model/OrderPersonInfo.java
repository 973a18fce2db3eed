/*
 * Holds an order's institute, principal, customer, location, description and language details in
 * private fields. No accessors are defined, so nothing outside this class can read or set them
 * through its methods.
 */
package com.software.nosha.myinstitutediary.model;

public class OrderPersonInfo {

    private long appId;
    private String instituteName;
    private String principalName;
    private String customerName;
    private String customerEmail;
    private String principalMobile;
    private String principalOfficeNumber;
    private long latitude;
    private long longitude;
    private String descriptions;
    private String language;

    public OrderPersonInfo() {
    }
}
