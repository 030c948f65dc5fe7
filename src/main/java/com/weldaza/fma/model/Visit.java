/*
 * Holds a booked visit for its check-in reminder. Two instances are equal when id, name, start and
 * the time-to-be-decided flag all match.
 */
package com.weldaza.fma.model;

import java.util.Date;
import java.util.Objects;

/** A booked visit (class or appointment) whose check-in reminder is due before it starts. */
public class Visit {

    private final long id;
    private final String name;
    private final Date startDateTime;
    private final boolean visitTimeTBD;

    public Visit(long id, String name, Date startDateTime, boolean visitTimeTBD) {
        this.id = id;
        this.name = name;
        this.startDateTime = startDateTime;
        this.visitTimeTBD = visitTimeTBD;
    }

    public String getName() {
        return name;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public boolean isVisitTimeTBD() {
        return visitTimeTBD;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof Visit)) return false;
        Visit other = (Visit) o;
        return id == other.id && visitTimeTBD == other.visitTimeTBD
                && Objects.equals(name, other.name) && Objects.equals(startDateTime, other.startDateTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal visits hash alike in sets and
        // maps.
        return Objects.hash(id, name, startDateTime, visitTimeTBD);
    }
}
