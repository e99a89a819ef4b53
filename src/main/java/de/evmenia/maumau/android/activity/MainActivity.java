/*
 * Holds a NamedListener session that initSession replaces with a new one built from an empty
 * string and null.
 */
package de.evmenia.maumau.android.activity;

import android.support.v7.app.AppCompatActivity;

import de.evmenia.maumau.android.technical.connection.NamedListener;

public class MainActivity  extends AppCompatActivity {

    NamedListener session;

    void initSession(){

        session = new NamedListener("",null);
    }

}
