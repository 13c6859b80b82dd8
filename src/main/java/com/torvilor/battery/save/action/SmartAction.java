/*
 * Smart action, type code 4; its options carry per-radio settings.
 */
package com.torvilor.battery.save.action;

public class SmartAction extends Action {
    public SmartAction() {
        super(4, "Smart Action");
    }
}
