package de.evmenia.maumau.android.moves;

import com.facebook.Profile;
import com.google.android.gms.plus.model.people.Person;

import de.evmenia.user.User;

/**
 * Turns a signed-in Facebook profile or Google+ person into a user for the backend. The id makes
 * the user count as logged in.
 */
public class SocialUserConverter {

    public static User fromProfile(Profile profile) {
        User user = new User();
        user.setFacebookId(profile.getId());
        user.setFirstName(profile.getFirstName());
        user.setLastName(profile.getLastName());
        return user;
    }

    public static User fromPerson(Person person) {
        User user = new User();
        user.setGooglePlusId(person.getId());
        user.setFirstName(person.getName().getGivenName());
        user.setLastName(person.getName().getFamilyName());
        return user;
    }
}
