package de.evmenia.maumau.android.moves;

import com.facebook.Profile;
import com.google.android.gms.plus.model.people.Person;

import de.evmenia.user.User;

/**
 * Turns a signed-in Facebook profile or Google+ person into a user for the backend.
 */
public class SocialUserConverter {

    public static User fromProfile(Profile profile) {
        User user = new User();
        user.setFacebookId(profile.getId());
        user.setFirstName(profile.getFirstName());
        user.setLastName(profile.getLastName());
        user.setImageLink(profile.getProfilePictureUri(200, 200).toString());
        return user;
    }

    public static User fromPerson(Person person) {
        User user = new User();
        user.setGooglePlusId(person.getId());
        if (person.getName() != null) {
            user.setFirstName(person.getName().getGivenName());
            user.setLastName(person.getName().getFamilyName());
        }
        if (person.getImage() != null) {
            user.setImageLink(person.getImage().getUrl());
        }
        return user;
    }
}
