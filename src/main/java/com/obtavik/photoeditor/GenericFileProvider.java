/*
 * Empty FileProvider subclass; all file-sharing behavior is inherited unchanged.
 */
package com.obtavik.photoeditor;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
