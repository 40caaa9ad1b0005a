package com.obtavik.photoeditor.model;

import android.util.Pair;

import ja.obtavik.photoeditor.PhotoFilter;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * One filter tile: its asset path paired with either a PhotoFilter or an ImageFilter.Filter, and
 * whether it is selected.
 */
public class FilterData {
    private Pair<String, PhotoFilter> pairs;
    private Pair<String, ImageFilter.Filter> pairImageFilter;
    private boolean selected;

    public FilterData(Pair<String, PhotoFilter> pairs, boolean selected) {
        this.pairs = pairs;
        this.selected = selected;
    }

    /** The trailing string only tells this constructor apart; getPairs() is then null. */
    public FilterData(Pair<String, ImageFilter.Filter> pairImageFilter, boolean selected, String imageFilter) {
        this.pairImageFilter = pairImageFilter;
        this.selected = selected;
    }

    public Pair<String, PhotoFilter> getPairs() {
        return pairs;
    }

    public Pair<String, ImageFilter.Filter> getPairImageFilter() {
        return pairImageFilter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
