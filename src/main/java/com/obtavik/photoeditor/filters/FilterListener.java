/*
 * Callback for a filter pick, with one overload per filter library's enum type.
 */
package com.obtavik.photoeditor.filters;

import ja.obtavik.photoeditor.PhotoFilter;

import net.alhazmy13.imagefilter.ImageFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
    void onFilterSelected(ImageFilter.Filter filter);
}
