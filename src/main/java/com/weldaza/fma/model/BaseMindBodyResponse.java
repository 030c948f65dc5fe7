/*
 * Holds the status, error code, message, detail level and paging counts that a server response
 * carries. A parser fills it through the setters and callers read it back through the getters.
 */
package com.weldaza.fma.model;

import com.weldaza.centralymca.R;

public class BaseMindBodyResponse {

    /**
     * isSuccess compares status to this value ignoring case, so "SUCCESS" or "success" also count
     * as success.
     */
    public static final String STATUS_SUCCESS = "Success";
    public static final String XML_DETAIL_FULL = "Full";
    public static final String XML_DETAIL_BASIC = "Basic";
    public static final String XML_DETAIL_BARE = "Bare";

    private String errorCode;
    private String status;
    private String message;
    private String xmlDetail;
    /**
     * The three int fields stay 0 until a setter is called, so a response without paging tags
     * reports zero results and zero pages.
     */
    private int resultCount;
    private int currentPageIndex;
    private int totalPageCount;

    public String getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getXmlDetail() {
        return xmlDetail;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    /**
     * Calling equalsIgnoreCase on the constant rather than on status means a null status returns
     * false instead of throwing.
     */
    public boolean isSuccess() {
        return STATUS_SUCCESS.equalsIgnoreCase(status);
    }

    /**
     * The method is not final, so a subclass can return a more specific string resource than this
     * one.
     */
    public int getHumanizedMessageResource() {
        // This is the default message if nothing else is returned by the server.
        return R.string.empty_message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setXmlDetail(String xmlDetail) {
        this.xmlDetail = xmlDetail;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
