/*
 * Declares a package-private interface with two no-argument methods, show and hide.
 */
package com.gardarel.vip.agency.widget;

interface ViewBaseAction {
    void show();
    void hide();
}
