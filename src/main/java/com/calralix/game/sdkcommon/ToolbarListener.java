/*
 * Empty interface; it adds no methods.
 */
package com.calralix.game.sdkcommon;

public interface ToolbarListener {
}
