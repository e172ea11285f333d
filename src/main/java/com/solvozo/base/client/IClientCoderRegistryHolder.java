/*
 * Gives access to the coder registry that a client uses.
 */
package com.solvozo.base.client;

import com.solvozo.base.shared.CoderRegistry;

public interface IClientCoderRegistryHolder {

    CoderRegistry getClientCoderRegistry();

}
