// Stand-in for a Google+ person: an id and a name.
package com.google.android.gms.plus.model.people;

public final class Person {

    private final String id;
    private final Name name;

    /**
     * A concrete constructor exists only here; in Google Play services Person is an interface.
     */
    public Person(String id, String givenName, String familyName) {
        this.id = id;
        this.name = new Name(givenName, familyName);
    }

    public String getId() {
        return id;
    }

    public Name getName() {
        return name;
    }

    public static final class Name {

        private final String givenName;
        private final String familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }
}
