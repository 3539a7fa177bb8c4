/*
 * Declares a FileProvider subclass that adds no members and inherits all behaviour unchanged.
 */
package com.gardarel.vip.agency.widget;

import android.support.v4.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
