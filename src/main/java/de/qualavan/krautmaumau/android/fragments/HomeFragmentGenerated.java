/*
 * Subclass of HomeFragment returned by HomeFragmentBuilder. It keeps the inflated view in
 * contentView_ so findViewById can search it, and it drives an AndroidAnnotations view notifier.
 * onCreate makes annotationHelper_ the current notifier only for the duration of super.onCreate,
 * and onViewCreated tells it that the views exist.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class HomeFragmentGenerated
    extends HomeFragment
    implements org.androidannotations.api.view.HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View contentView_;

    public static HomeFragmentBuilder builder() {
        return new HomeFragmentBuilder();
    }

    @Override
    public View findViewById(int resId) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is only set
        // between them.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so only registrations made during this
        // creation go to this fragment's helper.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void injectExtras_(Bundle extras_) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        annotationHelper_.notifyViewChanged(this);
    }

}
