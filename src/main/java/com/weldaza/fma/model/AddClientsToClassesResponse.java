package com.weldaza.fma.model;

import com.weldaza.centralymca.R;

import java.util.regex.Pattern;

/** The answer to booking the member into several classes at once. */
public class AddClientsToClassesResponse {

    private static final Pattern CLASS_FULL = Pattern.compile(".*class is full.*", Pattern.CASE_INSENSITIVE);
    private static final Pattern ALREADY_BOOKED = Pattern.compile(".*already booked.*", Pattern.CASE_INSENSITIVE);
    private static final Pattern NO_PRICING_OPTION = Pattern.compile(".*(pricing option|payment).*", Pattern.CASE_INSENSITIVE);

    /**
     * The app's own wording for a message the server gives about one class of the booking, or
     * {@code R.string.empty_message} when there is none (the server's text is then shown as it is).
     */
    public static int convertMessageToStringResource(String message) {
        if (message == null) {
            return R.string.empty_message;
        } else if (CLASS_FULL.matcher(message).matches()) {
            return R.string.class_message_full;
        } else if (ALREADY_BOOKED.matcher(message).matches()) {
            return R.string.class_message_already_booked;
        } else if (NO_PRICING_OPTION.matcher(message).matches()) {
            return R.string.class_message_no_pricing_option;
        }
        return R.string.empty_message;
    }
}
