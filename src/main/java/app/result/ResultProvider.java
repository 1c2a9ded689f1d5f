/*
 * Single-method contract for anything that can hand back an ActionMessageHandler result.
 */
package app.result;

import action.ActionMessageHandler;

public interface ResultProvider {
    ActionMessageHandler getResult();
}
