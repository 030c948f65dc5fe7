/*
 * Wraps a paged class-list reply, offers a comparator that orders classes by start time, and turns
 * the first error text in the reply into a user-facing string resource. The error text comes from
 * the first class's first client, or else from that class itself; the response-level message is
 * used only when there are no classes. Two known texts map to specific resources, and anything
 * else goes to the base class.
 */
package com.weldaza.fma.model;

import com.weldaza.centralymca.R;

import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class GetClassesResponse extends BaseMindBodyResponse {

    private List<ClassData> classes;

    public List<ClassData> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassData> classes) {
        this.classes = classes;
    }

    /**
     * Null start times sort after non-null ones, and two nulls compare equal, so [null, 9:00,
     * 8:00] sorts as [8:00, 9:00, null]. A null ClassData element throws NullPointerException.
     */
    public static Comparator<ClassData> getClassDataComparatorByDate() {
        return new Comparator<ClassData>() {

            @Override
            public int compare(ClassData object1, ClassData object2) {
                // Check for null values
                if (object1.getStartDateTime() == null && object2.getStartDateTime() == null) {
                    return 0;
                } else if (object1.getStartDateTime() == null && object2.getStartDateTime() != null) {
                    return 1;
                } else if (object1.getStartDateTime() != null && object2.getStartDateTime() == null) {
                    return -1;
                } else {
                    return (object1.getStartDateTime().compareTo(object2.getStartDateTime()));
                }
            }
        };
    }

    @Override
    public int getHumanizedMessageResource() {

        // Starts from the response message, using an empty string when it is null so that
        // Pattern.matches is never given null.
        String message = getMessage() != null ? getMessage() : "";
        // Once classes exist, the response-level message is discarded: a first class with no
        // messages yields "" even if getMessage() was set.
        if (getClasses() != null && !getClasses().isEmpty()) {
            ClassData classData = getClasses().get(0);
            // If the first class has clients, only the first client's messages count and the
            // class's own messages are ignored.
            if (classData.getClients() != null && !classData.getClients().isEmpty()) {
                List<String> errors = classData.getClients().get(0).getMessages();
                if (errors != null && !errors.isEmpty()) {
                    message = errors.get(0);
                } else {
                    message = "";
                }
            } else {
                List<String> errors = classData.getMessages();
                if (errors != null && !errors.isEmpty()) {
                    message = errors.get(0);
                } else {
                    message = "";
                }
            }
        }
        // Pattern.matches needs the whole message to match. The first pattern accepts only that
        // exact text, while the leading ".*" of the second accepts any prefix, so "Visit 5:
        // Cancellation is outside allowed window." gives the late-cancel warning.
        if (Pattern.matches("User does not have permisions to cancel visits.", message)) {
            return R.string.class_cancel_not_allowed;
        } else if (Pattern.matches(".*Cancellation is outside allowed window.", message)) {
            return R.string.class_late_cancel_warning_msg;
        }
        return super.getHumanizedMessageResource();
    }

    @Override
    public String toString() {
        return "GetClassesResponse [classes=" + classes + ", getStatus()=" + getStatus()
                + ", getMessage()=" + getMessage() + ", getXmlDetail()=" + getXmlDetail()
                + ", getResultCount()=" + getResultCount() + ", getCurrentPageIndex()="
                + getCurrentPageIndex() + ", getTotalPageCount()=" + getTotalPageCount() + "]";
    }
}
