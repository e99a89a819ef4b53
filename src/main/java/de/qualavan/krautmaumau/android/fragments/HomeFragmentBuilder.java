/*
 * Builds HomeFragmentGenerated rather than plain HomeFragment, passing on the argument bundle
 * collected by the FragmentBuilder base.
 */
package de.qualavan.krautmaumau.android.fragments;

public class HomeFragmentBuilder
    extends org.androidannotations.api.builder.FragmentBuilder<HomeFragmentBuilder, HomeFragment>
{

    @Override
    public HomeFragment build() {
        HomeFragmentGenerated fragment_ = new HomeFragmentGenerated();
        fragment_.setArguments(args);
        return fragment_;
    }

}
