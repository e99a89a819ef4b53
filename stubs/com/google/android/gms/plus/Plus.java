// Stand-in for the Google+ API: the signed-in person of a connected client is the test user
// (id "1000000001", "Test Player"); signing out disconnects the client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api<PlusOptions> API = new Api<PlusOptions>();

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People();

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class People {

        public Person getCurrentPerson(GoogleApiClient client) {
            return client.isConnected() ? new Person("1000000001", "Test", "Player") : null;
        }
    }

    public static final class Account {

        /**
         * Does nothing here; in Google Play services it clears the client's default account.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        /**
         * Only disconnects; nothing is revoked.
         */
        public void revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
        }
    }

    public static final class PlusOptions {

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
