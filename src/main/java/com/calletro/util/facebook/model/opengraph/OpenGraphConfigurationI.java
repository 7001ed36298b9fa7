/*
 * Supplies a configured list of actions that OpenGraphAction.getOpenGraphActions returns instead
 * of its built-in defaults.
 */
package com.calletro.util.facebook.model.opengraph;

import com.calletro.util.facebook.model.opengraph.actions.OpenGraphAction;

import java.util.List;

public interface OpenGraphConfigurationI {
    List<OpenGraphAction> getOpenGraphActions();
}
