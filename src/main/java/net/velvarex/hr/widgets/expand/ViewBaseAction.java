/*
 * Contract for views that can be shown and hidden on demand.
 */
package net.velvarex.hr.widgets.expand;

public interface ViewBaseAction {
    void show();

    void hide();
}
