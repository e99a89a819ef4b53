/*
 * Exposes a RestClient through a public getter; the field stays null until a subclass assigns it.
 */
package de.evmenia.maumau.android.activity;

import android.support.v7.app.AppCompatActivity;

import de.evmenia.maumau.android.technical.rest.RestClient;

public class BaseActivity extends AppCompatActivity {

protected RestClient restClient;

    public RestClient getRestClient() {
        return restClient;
    }

}
