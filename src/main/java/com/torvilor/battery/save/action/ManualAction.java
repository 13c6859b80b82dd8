/*
 * Manual action with type code 64 and no extra fields.
 */
package com.torvilor.battery.save.action;

public class ManualAction extends Action {
    public ManualAction() {
        super(64, "Manual Action");
    }
}
