/*
 * Screen action with type code 1 and no extra fields.
 */
package com.torvilor.battery.save.action;

public class ScreenAction extends Action {
    public ScreenAction() {
        super(1, "Screen Action");
    }
}
