/*
 * Subclass of MainActivity that hooks AndroidAnnotations view-change notifications into the
 * activity lifecycle, so initSession runs once the content view is set. onCreate installs this
 * instance's notifier, registers the activity as a listener, runs the normal creation, restores
 * the previous notifier, and then sets the layout. Every setContentView overload notifies the
 * listener, which calls back into onViewChanged and therefore into initSession.
 */
package de.evmenia.maumau.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.qualavan.krautmaumau.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // The static registration goes to whichever notifier is installed at that moment, so this
        // must run between the two replaceNotifier calls in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after each content view change, so each setContentView call builds a fresh session.
        initSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which is what first triggers
        // initSession.
        setContentView(R.layout.activity_main_);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
