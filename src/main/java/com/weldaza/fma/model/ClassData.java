package com.weldaza.fma.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One class instance as the booking API answers it, with the messages about it and about each client booked. */
public class ClassData {

    /** A client in the class's answer, with the messages about that client's booking. */
    public static class Client {
        private final List<String> messages;

        public Client(List<String> messages) {
            this.messages = messages;
        }

        public List<String> getMessages() {
            return messages;
        }
    }

    private final Long id;
    private final Date startDateTime;
    private final ClassDescription classDescription;
    private final List<String> messages;
    private final List<Client> clients;

    public ClassData(Long id, Date startDateTime, ClassDescription classDescription, List<String> messages, List<Client> clients) {
        this.id = id;
        this.startDateTime = startDateTime;
        this.classDescription = classDescription;
        this.messages = messages;
        this.clients = clients;
    }

    public Long getId() {
        return id;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public ClassDescription getClassDescription() {
        return classDescription;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<Client> getClients() {
        return clients;
    }

    /** The schedule's side of the class (capacity, staff, the asking member's booking); null outside the schedule. */
    private ClassBooking booking;

    public ClassBooking getBooking() {
        return booking;
    }

    public void setBooking(ClassBooking booking) {
        this.booking = booking;
    }

    /** The class's own messages followed by those about each client. */
    public List<String> getMergedMessages() {
        List<String> merged = new ArrayList<>();
        if (messages != null) merged.addAll(messages);
        if (clients != null) {
            for (Client client : clients) {
                if (client.getMessages() != null) merged.addAll(client.getMessages());
            }
        }
        return merged;
    }
}
