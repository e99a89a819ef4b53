// Stand-in for the Facebook profile: holds the current profile in memory; a change is reported to every
// ProfileTracker.
package com.facebook;

import java.util.ArrayList;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /**
     * Trackers are called at once and directly here; the Facebook SDK sends the change through a
     * local broadcast.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.TRACKERS)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }
}
